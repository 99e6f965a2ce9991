package unnamed;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * A web panel's native plugin: the page calls its actions by name.
 */
public abstract class BasePlugin {
    public Context mContext;

    public void initialize(Context context, TuyaWebView view, Object[] data) {
        mContext = context;
    }

    /** Runs the page's action; false when this plugin has no such action. */
    public boolean execute(String action, String args, CallbackContext callBack) {
        return false;
    }

    public void onDestroy() {
    }
}
