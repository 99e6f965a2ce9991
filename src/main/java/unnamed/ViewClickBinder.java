/*
 * Static helpers whose three methods each hand the listener straight to the view's own
 * setOnClickListener, so they behave identically; the private constructor blocks instantiation.
 */
package unnamed;

import android.view.View;

/**
 * Sets a view's click listener.
 */
public final class ViewClickBinder {

    private ViewClickBinder() {
    }

    public static void bind(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void bindClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
