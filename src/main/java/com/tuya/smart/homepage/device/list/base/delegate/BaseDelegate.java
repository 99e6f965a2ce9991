/*
 * Base for the home list's adapter delegates: it keeps the inflater subclasses build rows with,
 * the presenter given through setPresenter, and a shared long-press listener.
 */
package com.tuya.smart.homepage.device.list.base.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.AdapterDelegate;

public abstract class BaseDelegate extends AdapterDelegate<List<IHomeUIItem>> {
    public HomePagePresenter mPresenter;
    public LayoutInflater mLayoutInflater;

    /**
     * Needs a HomeItemUIBean as the pressed view's tag and a presenter already set; returning
     * false leaves the long press unconsumed.
     */
    public View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            HomeItemUIBean item = (HomeItemUIBean) v.getTag();
            mPresenter.onItemLongPressed(item);
            return false;
        }
    };

    public BaseDelegate(LayoutInflater inflater, Context context) {
        mLayoutInflater = inflater;
    }

    public void setPresenter(BasePresenter presenter) {
        // Throws ClassCastException for any presenter that is not a HomePagePresenter.
        mPresenter = (HomePagePresenter) presenter;
    }

    public void clear() {

    }

}
