/*
 * Keeps a swappable set of item delegates registered with the inherited delegatesManager, and
 * pushes new item lists to the list view.
 */
package com.tuya.smart.uispec.list.adapter;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDelegateAdapter;

/**
 * 列表adapter
 * 可以随时插拔delegate
 */
public class ListAdapter extends BaseDelegateAdapter<List<IUIItemBean>> {

    public List<BaseUIDelegate> mDelegates = new ArrayList<>();


    /**
     * Unregisters every delegate tracked in mDelegates before clearing that list, so only the new
     * set stays registered afterwards.
     */
    public void reloadDelegates(List<BaseUIDelegate> delegates) {
        //移除旧的delegates
        for (BaseUIDelegate delegate : mDelegates) {
            delegatesManager.removeDelegate(delegate);
        }

        mDelegates.clear();

        setDelegates(delegates);

    }

    public void setDelegates(List<BaseUIDelegate> delegates) {
        // Appends to the tracked list, which reloadDelegates later uses to know what to
        // unregister.
        mDelegates.addAll(delegates);
        for (BaseUIDelegate delegate : mDelegates) {
            delegatesManager.addDelegate(delegate);
        }
    }

    public void updateDataNotify(List<IUIItemBean> data) {
        setItems(data);
        notifyDataSetChanged();
    }
}
