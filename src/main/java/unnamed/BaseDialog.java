package unnamed;

import android.content.Context;

/**
 * Base of the camera pages' dialogs that set their own layout in onCreate.
 */
public class BaseDialog extends AlertDialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
