/*
 * Shows the lines that DevInfoPresenter loads as a list of title and subtitle pairs, and a tap
 * copies one. The adapter is bound to mItems itself, so updateData refills that list in place and
 * only has to notify the adapter. In onCreate the presenter is created last, after the list and
 * its click handler, and is then asked for the data.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.DevInfoPresenter;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.BaseActivity2;

/**
 * Route "device_info" (extra "intent_devid"): a device's id, IP, MAC, signal and time zone; tapping
 * a line copies it.
 */
public class DevInfoActivity extends BaseActivity2 implements IDevInfoView {
    public DevInfoPresenter mPresenter;
    public ListView mListView;
    public final ArrayList<MenuBean> mItems = new ArrayList<>();
    public ArrayAdapter<MenuBean> mAdapter;

    @Override
    public String getPageName() {
        return "DevInfoActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_info);
        initToolbar();
        setTitle(getString(R.string.panel_device_info));
        setDisplayHomeAsUpEnabled();
        mListView = findViewById(R.id.lv_dev_info);
        // Built on tv_title so the base adapter inflates the row. The base class writes only
        // toString into that one view, so getView overwrites it with the title and sets the
        // subtitle by hand.
        mAdapter = new ArrayAdapter<MenuBean>(this, R.layout.panel_item_dev_info, R.id.tv_title, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                MenuBean item = getItem(position);
                ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
                ((TextView) view.findViewById(R.id.tv_sub_title)).setText(item.getSubTitle());
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuBean item = mItems.get(position);
                // The subtitle, which holds the value itself, is copied; a null subtitle becomes
                // the text "null". The toast follows every tap.
                mPresenter.clipDevInfo(String.valueOf(item.getSubTitle()));
                ToastUtil.shortToast(DevInfoActivity.this, getString(R.string.panel_device_info_copied));
            }
        });
        mPresenter = new DevInfoPresenter(this, this);
        mPresenter.getData();
    }

    @Override
    public void updateData(ArrayList<MenuBean> menuBeans) {
        mItems.clear();
        // The adapter holds this same list, so it has to be refilled in place, not replaced.
        mItems.addAll(menuBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
