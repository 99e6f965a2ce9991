/*
 * Row showing the panel version. The version is taken once at construction, and the name resource
 * and visibility are settable fields rather than fixed values.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 面板版本
 */
public class FuncSubTitle extends DevFunc {
    public String mPanelVersion;
    /**
     * Visible by default until setSupport changes it.
     */
    public boolean isSupport = true;
    /**
     * Stays 0 until setNameResId is called.
     */
    public int nameResId;

    public FuncSubTitle(int id, String panelVersion) {
        super(id);
        this.mPanelVersion = panelVersion;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();


        // "1.2.3" is shown as "V1.2.3", while null or empty shows nothing rather than a bare "V".
        String panelVersion = TextUtils.isEmpty(mPanelVersion) ? "" : "V" + mPanelVersion;
        list.add(DelegateUtil.generateCheckClickItem(
                String.valueOf(R.string.ty_panel_version),
                context.getString(R.string.ty_panel_version),
                panelVersion,
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                false,
                false));
        return list;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }
}
