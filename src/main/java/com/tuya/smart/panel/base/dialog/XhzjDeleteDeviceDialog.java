/*
 * A plain Dialog subclass whose three constructors pass their arguments unchanged to Dialog;
 * XhzjDeleteDialogUtils creates it with the ResetDialog theme and fills its content.
 */
package com.tuya.smart.panel.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class XhzjDeleteDeviceDialog  extends Dialog {

    public XhzjDeleteDeviceDialog(Context context) {
        super(context);
    }

    public XhzjDeleteDeviceDialog(Context context, int theme) {
        super(context, theme);
    }

    public XhzjDeleteDeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
