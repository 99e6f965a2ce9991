/*
 * Lists three chime kinds (mechanical, digital, none) as check rows and reports the doorbell's
 * current chime as value text. Rows are keyed by getId() plus the kind's data-point value.
 * onOperate strips that prefix, looks the suffix up in KINDS, and calls setChimeMode on the
 * manager inherited from DpFunc. KINDS fixes both the order of the rows and which kinds can be
 * set.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;


/**
 * The chime kinds, one check row each (id = this func's id + the kind's data-point value); checking
 * one tells the doorbell.
 */
public class FuncChimeChoose extends DpFunc {

    public FuncChimeChoose(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * The order here is the row order. A ChimeMode left out of this array gets no row, and
     * onOperate ignores its value.
     */
    private static final ChimeMode[] KINDS = {ChimeMode.MECHIANEL, ChimeMode.DIGITAL, ChimeMode.WITHOUT};

    /**
     * Package-visible label lookup. Any value other than the three known ones, including "null",
     * yields an empty string.
     */
    static String modeName(Context context, String dpValue) {
        if (ChimeMode.MECHIANEL.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_chime_mechanical);
        } else if (ChimeMode.DIGITAL.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_chime_digital);
        } else if (ChimeMode.WITHOUT.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_chime_none);
        }
        return "";
    }

    @Override
    public String getId() {
        return "FuncChimeChoose";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_chime;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportChime();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getChimeValue();
    }

    @Override
    public String getDescribe(Context context) {
        return modeName(context, String.valueOf(getCurrentValue()));
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // For "FuncChimeChoose" + v, the first 15 characters are dropped, leaving v.
        String value = action.substring(getId().length());
        // Every kind is checked against the suffix, so a value that matches none sets nothing and
        // an unknown suffix is silently ignored.
        for (ChimeMode kind : KINDS) {
            if (kind.getDpValue().equals(value)) {
                mISyteNoCamera.setChimeMode(kind);
            }
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        String current = String.valueOf(getCurrentValue());
        ChimeMode[] modes = KINDS;
        for (int i = 0; i < modes.length; i++) {
            String value = modes[i].getDpValue();
            // With three kinds, the rows are START, MIDDLE and END.
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : i == modes.length - 1 ? NormaItem.LOCATE.END : NormaItem.LOCATE.MIDDLE;
            list.add(DelegateUtil.generateCheckClickItem(getId() + value, modeName(context, value), "", locate,
                    value.equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK, true, false));
        }
        return list;
    }
}
