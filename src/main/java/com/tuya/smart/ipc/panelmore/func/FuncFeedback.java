/*
 * Supplies the help-and-feedback label for a device-level entry and leaves identity and item
 * building to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class FuncFeedback extends DevFunc {

    @Override
    public int getNameResId() {
        return R.string.help_and_feedback;
    }


    public FuncFeedback(int _identity) {
        super(_identity);
    }

    /**
     * This override only delegates, so the rows are whatever DevFunc builds for this identity.
     */
    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        return super.getDisplayableItemClassType(context);
    }
}
