/*
 * Entry for the home-page display introduction. It uses DevFunc's default rows with only a fixed
 * title resource supplied.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * 首页展示介绍
 */

public class FuncShowIntroduce extends DevFunc {
    public FuncShowIntroduce(int id) {
        super(id);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Adds nothing beyond the parent's row list.
        return super.getDisplayableItemClassType(context);
    }

    @Override
    public int getNameResId() {
        return R.string.xhzj_text_show_introduce;
    }
}
