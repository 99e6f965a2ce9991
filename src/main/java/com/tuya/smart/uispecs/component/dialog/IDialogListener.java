package com.tuya.smart.uispecs.component.dialog;

/**
 * Marker of the listeners a dialog part reports to.
 */
public interface IDialogListener {
}
