package com.tuya.smart.homepage.device.list.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick data points of a card, one chip each (name and current value).
 */
public class BaseFuncFlowAdapter extends FlowAdapter {
    private final LayoutInflater mInflater;
    private final List<ClientDpUiBean> mData = new ArrayList<>();

    public BaseFuncFlowAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    public void updateData(List<ClientDpUiBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        TextView view = (TextView) mInflater.inflate(R.layout.homepage_item_func_chip, parent, false);
        ClientDpUiBean bean = mData.get(position);
        view.setText(bean.getName() + " " + bean.getStatus());
        view.setSelected(bean.isBoolDp() && bean.isSwitchStatus());
        return view;
    }
}
