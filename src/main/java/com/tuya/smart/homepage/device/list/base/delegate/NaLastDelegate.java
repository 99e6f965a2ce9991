/*
 * Renders the closing tip row for any HomeUILastTip item, using the inherited plain holder and
 * no-op bind so the row only shows its fixed layout.
 */
package com.tuya.smart.homepage.device.list.base.delegate;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public class NaLastDelegate extends NaTipDelegate {
    public NaLastDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.homepage_item_last;
    }

    @Override
    public boolean isForViewType(List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeUILastTip;
    }

}
