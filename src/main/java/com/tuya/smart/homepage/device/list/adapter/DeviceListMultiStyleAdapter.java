/*
 * Multi-style device list adapter that uses the multi-style delegates and also supplies a grid
 * span lookup, so home item beans take one span and every other row takes two.
 */
package com.tuya.smart.homepage.device.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tuya.smart.homepage.device.list.base.adapter.BaseDevListAdapter;
import com.tuya.smart.homepage.device.list.base.adapter.IMultiStyleAdapter;
import com.tuya.smart.homepage.device.list.base.delegate.BaseDelegate;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/**
 * Des multiple device and group list UI
 **/
public final class DeviceListMultiStyleAdapter extends BaseDevListAdapter implements IMultiStyleAdapter {

    /**
     * Looks each position up in the inherited items list. Example: with a HomeItemUIBean at
     * position 0 and some other IHomeUIItem at position 1, it returns 1 and then 2.
     */
    public GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (null == items) {
                return 2;
            }

            // A null list or an out-of-range position falls back to 2 instead of throwing.
            if (position < 0 || position >= ((List) items).size()) {
                return 2;
            }
            if (!((IHomeUIItem) ((List) items).get(position) instanceof HomeItemUIBean)) {
                return 2;
            }
            return 1;
        }
    };

    public DeviceListMultiStyleAdapter(Context context) {
        super(context);
    }

    @Override
    public List<BaseDelegate> generateDelegateList(Context context, LayoutInflater inflater) {
        return AdapterDelegateFactory.generateNaMultiStyleDelegateList(context, inflater);
    }

    @Override
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookupo() {
        return mSpanSizeLookup;
    }
}
