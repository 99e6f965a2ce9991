/*
 * Provides the rename-device entry: one clickable row whose title is the device name and which
 * carries the icon URL, placed at START. The names are kept in public fields updated through
 * setters. Each call to getDisplayableItemClassType builds the row from the current field values.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncModifyDevName extends DevFunc {

    public String mDevName;
    public String mRoomName;

    public String mIConUrl;

    /**
     * _msgWhat is passed to the DevFunc constructor as its identity.
     */
    public FuncModifyDevName(String _devName, String _iconUrl, String _roomName, int _msgWhat) {
        super(_msgWhat);
        mDevName = _devName;
        mIConUrl = _iconUrl;
        mRoomName = _roomName;
    }

    @Override
    public int getNameResId() {
        return R.string.rename_device;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> basicDevNameItems = new ArrayList<>();
        // The value text is empty. Calling setDeviceName before the list is rebuilt changes the
        // title shown next time.
        IDisplayableItem devNameItem = DelegateUtil.generateClickItem(getId(), mDevName, "", mIConUrl, NormaItem.LOCATE.START, true);
        basicDevNameItems.add(devNameItem);
        return basicDevNameItems;
    }

    public void setDeviceName(String _name) {
        mDevName = _name;
    }

    public void setRoomName(String _name) {
        mRoomName = _name;
    }
}
