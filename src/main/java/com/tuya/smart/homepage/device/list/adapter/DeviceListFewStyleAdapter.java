/*
 * Device and group list adapter whose rows are rendered by the few-style delegate list; everything
 * else comes from BaseDevListAdapter.
 */
package com.tuya.smart.homepage.device.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.device.list.base.adapter.BaseDevListAdapter;
import com.tuya.smart.homepage.device.list.base.delegate.BaseDelegate;

import java.util.List;

/**
 * Des device and group list UI
 **/
public final class DeviceListFewStyleAdapter extends BaseDevListAdapter {

    public DeviceListFewStyleAdapter(Context context) {
        super(context);
    }

    /**
     * Returns a new list from the factory on each call.
     */
    @Override
    public List<BaseDelegate> generateDelegateList(Context context, LayoutInflater inflater) {
        return AdapterDelegateFactory.generateNaFewStyleDelegateList(context, inflater);
    }

}
