package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.widget.CompoundButton;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A row with an on/off switch; mButton is the switch last toggled.
 */
public class SwitchTextBean extends TextBean {
    public boolean isOpen;
    public CompoundButton mButton;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public CompoundButton getmButton() {
        return mButton;
    }

    public void setmButton(CompoundButton button) {
        mButton = button;
    }
}
