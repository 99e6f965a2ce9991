/*
 * Wraps the settings pages' sound detection model, which shares the page's handler. Rows are
 * converted into this list's row types, and operations are passed on with the operate type matched
 * by name.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.old.panelmore.adapter.item.DisplayableItems;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

/**
 * The sound detection page of the old settings list, over the settings pages' sound detection model
 * (ipc.panelmore.model.SoundCheckModel, which posts 1678-1680).
 */
public class SoundCheckModel extends BaseModel implements ISoundCheckModel {
    public final com.tuya.smart.ipc.panelmore.model.SoundCheckModel mSound;

    public SoundCheckModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        // The same handler is passed on, so messages the inner model posts reach the page.
        mSound = new com.tuya.smart.ipc.panelmore.model.SoundCheckModel(context, handler, devId);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Converts on every call, returning a new list.
        return DisplayableItems.from(mSound.getListShowData());
    }

    @Override
    public void onOperate(String key, ICameraFunc.OPERATE_TYPE type, boolean isChecked) {
        // The type is matched by enum name, so CLICK, SWITCH and CHECK must exist in the other
        // enum or valueOf throws IllegalArgumentException.
        mSound.onOperate(key, com.tuya.smart.camera.base.func.ICameraFunc.OPERATE_TYPE.valueOf(type.name()), isChecked);
    }

    @Override
    public void onDestroy() {
        // The inner model is destroyed before this one.
        mSound.onDestroy();
        super.onDestroy();
    }
}
