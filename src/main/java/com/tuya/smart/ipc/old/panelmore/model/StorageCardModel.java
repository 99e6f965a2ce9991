/*
 * Wraps the settings pages' SD card model. Each call goes straight to it with the same arguments.
 * Only getListShowData changes anything, converting the inner model's rows into this list's row
 * types. Results of the card requests and of formatting come back as handler messages, not as
 * return values.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.old.panelmore.adapter.item.DisplayableItems;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The SD card page of the old settings list, over the settings pages' SD card model
 * (ipc.panelmore.model.StorageCardModel), which posts its results to the same handler.
 */
public class StorageCardModel extends BaseModel implements IStorageCardModel {
    public final com.tuya.smart.ipc.panelmore.model.StorageCardModel mCard;

    public StorageCardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        // The page's handler is passed on, so messages the inner model posts reach the page
        // listening on that handler.
        mCard = new com.tuya.smart.ipc.panelmore.model.StorageCardModel(context, handler, devId);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Converts on each call, returning a new list.
        return DisplayableItems.from(mCard.getListShowData());
    }

    @Override
    public void requestSDStorage() {
        mCard.requestSDStorage();
    }

    @Override
    public void requestSDFormatPercent() {
        mCard.requestSDFormatPercent();
    }

    @Override
    public void isExistSDCard() {
        mCard.isExistSDCard();
    }

    @Override
    public void formatSDCard() {
        mCard.formatSDCard();
    }

    @Override
    public void onOperateClick(String key) {
        // Keys are passed on unchanged, so they must be the inner model's row ids.
        mCard.onOperateClick(key);
    }

    @Override
    public void onOperateSwitch(String key, boolean isChecked) {
        mCard.onOperateSwitch(key, isChecked);
    }

    @Override
    public void onOperateCheck(String key, boolean isChecked) {
        mCard.onOperateCheck(key, isChecked);
    }

    @Override
    public void onDestroy() {
        // The inner model is destroyed before this one's own teardown.
        mCard.onDestroy();
        super.onDestroy();
    }
}
