/*
 * Device-function entry whose only behaviour here is to supply the share menu title, with the id
 * stored through DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * 分享设备
 */
public class FuncShare extends DevFunc {

    public FuncShare(int id) {
        super(id);
    }

    @Override
    public int getNameResId() {
        return R.string.menu_title_share;
    }
}
