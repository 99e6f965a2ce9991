package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's message dialog (title, message and up to three buttons) that DialogUtil builds.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
