/*
 * Renders a mixed List<IDisplayableItem> by registering one delegate per item class. Each delegate
 * shown claims a position with an instanceof check on the item there. Delegates built with the
 * listener pass taps, checks and progress back to the OnItemOperateListener. UpdatingDelegate,
 * SpaceItemDelegate and TitleItemDelegate receive only the context and get no way to report
 * events.
 */
package com.tuya.smart.ipc.old.panelmore.adapter;

import android.content.Context;

import com.tuya.smart.ipc.old.panelmore.adapter.delegate.BottonUpdateDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ButtonItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ButtonMessageDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.CheckItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ClickStatusItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.SeekBarItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.SpaceItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.SwitchItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.TextItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.TitleItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.UpdatingDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.BaseDelegateAdapter;

/**
 * @Description 针对所有IDisplayable的adapter
 */

public class CameraSettingCommonRecycleAdapter extends BaseDelegateAdapter<List<IDisplayableItem>> {

    /**
     * In BaseListActivity, the same activity is passed as both context and listener, so every
     * delegate reports to that screen.
     */
    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        delegatesManager.addDelegate(new ClickStatusItemDelegate(context, listener));
        delegatesManager.addDelegate(new CheckItemDelegate(context, listener));
        delegatesManager.addDelegate(new ButtonMessageDelegate(context, listener));
        delegatesManager.addDelegate(new UpdatingDelegate(context));
        delegatesManager.addDelegate(new BottonUpdateDelegate(context, listener));
        delegatesManager.addDelegate(new SpaceItemDelegate(context));
        delegatesManager.addDelegate(new SwitchItemDelegate(context, listener));
        delegatesManager.addDelegate(new TitleItemDelegate(context));
        delegatesManager.addDelegate(new ButtonItemDelegate(context, listener));




        delegatesManager.addDelegate(new TextItemDelegate(context, listener));
        delegatesManager.addDelegate(new SeekBarItemDelegate(context, listener));

    }

}
