package unnamed;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the touches of a React root view to the gesture handlers attached to it, before React's own
 * dispatch. A handler that takes a touch consumes it; while a child asks not to be intercepted, no
 * handler sees touches.
 */
public class GestureHandlerOrchestrator {
    public interface Handler {
        boolean onTouchEvent(MotionEvent event);
    }

    public final ReactContext context;
    public final ViewGroup rootView;
    public final List<Handler> handlers = new ArrayList<>();
    public boolean disallowIntercept;

    public GestureHandlerOrchestrator(ReactContext context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if (disallowIntercept) {
            return false;
        }
        boolean consumed = false;
        for (Handler handler : handlers) {
            consumed |= handler.onTouchEvent(event);
        }
        return consumed;
    }

    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public void tearDown() {
        handlers.clear();
    }
}
