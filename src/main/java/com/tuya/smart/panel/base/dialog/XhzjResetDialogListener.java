/*
 * Callbacks from the code dialog: confirm after a matching code, and cancel from its cancel
 * button.
 */
package com.tuya.smart.panel.base.dialog;

public interface XhzjResetDialogListener {
    void onConfirmClick(boolean boo);
    void onCancleClick();
}
