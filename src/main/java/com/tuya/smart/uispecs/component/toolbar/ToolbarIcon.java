/*
 * Maps each toolbar icon name to a drawable resource id. Because enum constants are process-wide
 * singletons, setResId or a write to the public resId changes the icon for every user of that
 * constant.
 */
package com.tuya.smart.uispecs.component.toolbar;

import androidx.annotation.DrawableRes;

import com.tuya.smart.uispecs.R;

public enum ToolbarIcon {
    ADD(R.drawable.uispecs_menu_add),
    VOICE(R.drawable.uispecs_menu_voice),
    SCAN(R.drawable.uispecs_menu_scan),
    SETTING(R.drawable.uispecs_menu_setting),
    BACK(R.drawable.uispecs_menu_back),
    BACK_WHITE(R.drawable.uispecs_menu_back_white),
    CLOSE(R.drawable.uispecs_menu_close),
    EDIT(R.drawable.uispecs_menu_edit),
    ADD_PRIMARY_COLOR(R.drawable.uispecs_svg_add_26),
    IPC(R.drawable.uispecs_menu_ipc),
    SECURITY(R.drawable.uispecs_menu_security),
    ENERGY(R.drawable.uispecs_menu_energy);


    /**
     * Public and mutable, so it can be reassigned without going through setResId.
     */
    public int resId;

    ToolbarIcon(@DrawableRes int iconResId) {
        resId = iconResId;
    }

    @DrawableRes
    public int getResId() {
        return resId;
    }

    public void setResId(@DrawableRes int resId) {
        this.resId = resId;
    }
}
