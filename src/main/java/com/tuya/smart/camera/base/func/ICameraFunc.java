package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * One function of a camera settings list: whether the camera has it, the rows it shows and what
 * a tap, switch or check on its rows does.
 */
public interface ICameraFunc {

    enum OPERATE_TYPE {
        CLICK, SWITCH, CHECK
    }

    String getId();

    int getNameResId();

    boolean isSupport();

    void onOperate(String action, OPERATE_TYPE operateType, boolean isChecked, Handler handler);

    List<IDisplayableItem> getDisplayableItemClassType(Context context);
}
