package unnamed;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;

/**
 * Hands the touches of a React root view to its gesture handlers before React's own dispatch. The
 * gesture-handler library's handlers are not in this tree, so none is attached and every touch goes
 * on to React.
 */
public class GestureHandlerOrchestrator {
    public final ReactContext context;
    public final ViewGroup rootView;
    public boolean disallowIntercept;

    public GestureHandlerOrchestrator(ReactContext context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public void tearDown() {
        disallowIntercept = false;
    }
}
