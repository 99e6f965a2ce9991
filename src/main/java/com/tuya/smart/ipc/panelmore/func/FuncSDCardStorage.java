/*
 * Builds the SD-card capacity section of a settings list: a title row, then total, used and
 * remaining rows. Support and the raw value both come from mISyteNoCamera, held by DpFunc. The
 * value is a pipe-separated string of whole numbers that is parsed and formatted on each call to
 * getDisplayableItemClassType. Remaining capacity is not read from the device; it is the first
 * figure minus the second.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FuncSDCardStorage extends DpFunc {
    /**
     * Slot in the formatted array that receives the derived remaining capacity.
     */
    public static final int STRING_MAX_INDEX = 2;
    /**
     * One display slot each for total, used and remaining.
     */
    public static final int STRING_LENGTH = 3;
    public static final int CONVERSION_RATIO = 1024;
    /**
     * Scale for rounding each figure to two decimal places.
     */
    public static final int SHOW_RATIO = 100;

    public FuncSDCardStorage(ITuyaMqttCameraDeviceManager iTuyaMqttCameraDeviceManager) {
        super(iTuyaMqttCameraDeviceManager);
    }

    @Override
    public String getId() {
        return "FuncSDCardStorage";
    }

    @Override
    public void onOperate(String s, ICameraFunc.OPERATE_TYPE operate_type, boolean b, Handler handler) {

    }

    @Override
    public int getNameResId() {
        return (R.string.ipc_sdcard_capacity);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public boolean isSupport() {
        if (mISyteNoCamera != null) {
            return mISyteNoCamera.isSupportStorage();
        }
        return false;
    }

    @Override
    public Object getCurrentValue() {
        if (mISyteNoCamera != null) {
            return mISyteNoCamera.getSDCardStorageValue();
        }
        return null;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();


        list.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        // The parts are split on '|' and kept in order, so the first is total and the second is
        // used.
        String totalStr = (String) getCurrentValue();
        String[] totalArr = totalStr.split("\\|");
        String[] stringArr = new String[STRING_LENGTH];
        for (int i = 0; i < totalArr.length; i++) {
            try {
                // Divides the raw number by 1024 twice, then rounds to hundredths: 1572864 gives
                // 1.5, times 100 is 150, and that divided back by 100 prints as 1.50.
                float temp = Math.round(Long.parseLong(totalArr[i]) * 1.0f / 1024 / 1024 * SHOW_RATIO) * 1.0f / SHOW_RATIO;
                stringArr[i] = String.format(Locale.US, "%.2f", temp);

            } catch (Exception e) {
                // A part that is not a whole number shows as the literal None.
                stringArr[i] = "None";
            }

        }

        // For example, "2097152|1048576" yields 2.00 GB, 1.00 GB and 1.00 GB remaining. If this
        // block is skipped or parsing fails, no suffix is added and slot 2 keeps whatever the loop
        // stored, possibly null.
        if (!"None".equals(stringArr[0]) && !"None".equals(stringArr[1])) {
            try {
                // The GB suffix is appended only after the subtraction, because parseFloat needs
                // the bare numbers.
                stringArr[STRING_MAX_INDEX] = (String.format(Locale.US, "%.2f", Float.parseFloat(stringArr[0]) - Float.parseFloat(stringArr[1])) + " GB");
                stringArr[1] = stringArr[1] + " GB";
                stringArr[0] = stringArr[0] + " GB";

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        list.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_total), stringArr[0], NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false));
        list.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_used), stringArr[1], NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, false));
        list.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_residue), stringArr[2], NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));

        return list;
    }
}
