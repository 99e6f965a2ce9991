/*
 * Base RecyclerView adapter that draws home items through a list of delegates, one per view kind,
 * built by the subclass. Incoming HomeItemUIBean lists are turned into displayed IHomeUIItem rows
 * by ItemUIUtil.generateShownData, both for setData and for diffing old against new lists. The
 * presenter and teardown are passed on to every delegate.
 */
package com.tuya.smart.homepage.device.list.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.device.list.base.delegate.BaseDelegate;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.DataLoader;
import unnamed.DelegateAdapter;

public abstract class BaseDevListAdapter extends DelegateAdapter<List<IHomeUIItem>> implements IHomeAdapter<HomeItemUIBean> {

    public abstract List<BaseDelegate> generateDelegateList(Context context, LayoutInflater layoutInflater);

    public BaseDevListAdapter(Context context) {
        // generateDelegateList runs inside the base constructor, before subclass field
        // initializers, so it must not rely on subclass instance fields; it must return a mutable
        // list because onDestroy clears it.
        mDelegateList = generateDelegateList(context, LayoutInflater.from(context));
        for (BaseDelegate delegate : mDelegateList) {
            delegatesManager.addDelegate(delegate);
        }
    }

    @Override
    public DataLoader.DiffResult calcDiffResult(List<HomeItemUIBean> oldItems, List<HomeItemUIBean> newItems) {
         // Both lists go through the same transformation as setData, so the diff positions match
         // the displayed rows rather than the raw beans.
         List<IHomeUIItem> oldShownData = ItemUIUtil.generateShownData(oldItems);
         List<IHomeUIItem> newShownData = ItemUIUtil.generateShownData(newItems);

        HomeUIBeanDiffCallBack callBack = new HomeUIBeanDiffCallBack(oldShownData, newShownData);

        return DataLoader.calculateDiff(callBack);
    }


    @Override
    public void onDestroy() {
        for (BaseDelegate delegate : mDelegateList) {
            delegate.clear();
        }
        mDelegateList.clear();
    }

    public List<BaseDelegate> mDelegateList;


    @Override
    public void setData(List<HomeItemUIBean> list) {
        setItems(ItemUIUtil.generateShownData(list));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Throws ClassCastException unless the presenter is a HomePagePresenter.
        HomePagePresenter homePagePresenter = (HomePagePresenter) presenter;
        for (BaseDelegate delegate : mDelegateList) {
            delegate.setPresenter(homePagePresenter);
        }
    }

}
