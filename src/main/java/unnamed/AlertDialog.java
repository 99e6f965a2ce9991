package unnamed;

import android.content.Context;

/**
 * A themed dialog the camera pages build their own content into.
 */
public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
