package com.tuya.smart.homepage.device.list.base.adapter;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

import unnamed.DataLoader;

/**
 * The list adapter of one room page.
 */
public interface IHomeAdapter<T> {
    DataLoader.DiffResult calcDiffResult(List<T> oldItems, List<T> newItems);

    void setData(List<T> list);

    void setPresenter(BasePresenter presenter);

    void onDestroy();
}
