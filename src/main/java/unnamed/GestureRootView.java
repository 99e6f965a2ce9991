/*
 * Extends a React Native root view so that touch events go first to a GestureHandlerOrchestrator,
 * with normal dispatch used when it does not consume them. startReactApplication must run before
 * initGestureHandler, because the orchestrator is built from the stored instance manager's current
 * React context.
 */
package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

public class GestureRootView extends ReactRootView {

    public ReactInstanceManager reactInstanceManager;
    public GestureHandlerOrchestrator gestureHandler;

    public void initGestureHandler() {
        // Initializing twice throws, so call releaseGestureHandler first to rebuild the handler.
        if (this.gestureHandler != null) {
            throw new IllegalStateException("GestureHandler already initialized for root view " + this);
        }

        this.gestureHandler = new GestureHandlerOrchestrator(this.reactInstanceManager.getCurrentReactContext(), this);
    }

    public void releaseGestureHandler() {
        // tearDown runs before the field is cleared, and a call with no handler set does nothing.
        if(this.gestureHandler != null) {
            this.gestureHandler.tearDown();
            this.gestureHandler = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(this.gestureHandler != null && this.gestureHandler.dispatchTouchEvent(ev)) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if(this.gestureHandler != null) {
            this.gestureHandler.requestDisallowInterceptTouchEvent(disallowIntercept);
        }

        // The flag goes to the orchestrator and still travels up the parent chain through super.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        super.startReactApplication(reactInstanceManager, moduleName, initialProperties);
        this.reactInstanceManager = reactInstanceManager;
    }

    protected GestureRootView() {
        super(null);
    }
}
