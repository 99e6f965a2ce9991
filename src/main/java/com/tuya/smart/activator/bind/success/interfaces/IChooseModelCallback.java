/*
 * Callback for a model-choice prompt, with one method for confirm and one for cancel.
 */
package com.tuya.smart.activator.bind.success.interfaces;

public interface IChooseModelCallback {
    public void onConfirm();

    public void onCancel();
}
