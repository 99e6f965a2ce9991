package com.tuya.smart.uispec.list.plug.text.switchbt;

/**
 * Told when the switch of a row is toggled (the bean holds the new state).
 */
public interface OnSwitchListener {
    void onSwitchChanged(SwitchTextBean bean);
}
