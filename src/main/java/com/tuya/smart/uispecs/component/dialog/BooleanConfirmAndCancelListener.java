package com.tuya.smart.uispecs.component.dialog;

/**
 * Told of a footer button press with the content's data; returning true closes the dialog.
 */
public interface BooleanConfirmAndCancelListener extends IDialogListener {

    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
