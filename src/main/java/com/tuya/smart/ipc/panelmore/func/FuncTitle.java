/*
 * Turns a caller-configured section header into one title row for the settings list. The caller
 * picks the string resource with setNameResId and controls visibility with setSupport.
 * getDisplayableItemClassType then builds a single title item keyed by the id given at
 * construction.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A section header; shown only while its section has something (setSupport).
 */
public class FuncTitle extends DevFunc {

    /**
     * Starts true, so the header shows until a caller turns it off with setSupport(false).
     */
    public boolean isSupport = true;
    /**
     * Stays 0 until setNameResId runs, and must be set first, because getDisplayableItemClassType
     * resolves it through context.getString.
     */
    public int nameResId;

    public FuncTitle(int id) {
        super(id);
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    public boolean isSupport() {
        return isSupport;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // The title item takes the id passed to the constructor, so each section header must get
        // its own id.
        list.add(DelegateUtil.generateTitleItem(getId(), context.getString(nameResId)));
        return list;
    }
}
