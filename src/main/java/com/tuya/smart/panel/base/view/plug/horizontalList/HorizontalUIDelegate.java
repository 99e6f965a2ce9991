/*
 * Renders the row of third-party control services. Each bind clears the row's LinearLayout and
 * adds one TextView per ThirdControlBean, labelled with its remark. A tap on an item opens the
 * "tuyaweb" route with that service's URL and remark as title. The holder keeps no views of its
 * own, and the delegate builds no operator; all click handling is per item.
 */
package com.tuya.smart.panel.base.view.plug.horizontalList;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;

/**
 * The third-party control services of one device in a row; a tap opens the service's page.
 */
public class HorizontalUIDelegate extends BaseUIDelegate<HorizontalListBean, HorizontalUIDelegate.Holder> {
    public final String mDevId;

    public HorizontalUIDelegate(Context context, String devId) {
        super(context);
        mDevId = devId;
    }

    /**
     * Holds nothing beyond itemView; updateViewHolder rebuilds the row's children directly on
     * every bind.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.panelmore_item_horizontal;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof HorizontalListBean;
    }

    @Override
    public Holder generateViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public void updateViewHolder(Holder holder, HorizontalListBean bean) {
        // The cast needs the root of panelmore_item_horizontal to be a LinearLayout; any other
        // root throws ClassCastException here.
        LinearLayout row = (LinearLayout) holder.itemView;
        // A recycled holder still has the previous bean's items, so without this they would pile
        // up behind the new ones.
        row.removeAllViews();
        // bean.list is iterated directly, so it must be non-null; an empty list leaves the row
        // empty.
        for (final ThirdControlBean control : bean.list) {
            TextView item = new TextView(mContext);
            item.setText(control.getRemark());
            // control is captured per iteration, so each item opens its own service: Uri is its
            // URL and Title its remark.
            item.setOnClickListener(v -> UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb")
                    .putString("Uri", control.getUrl()).putString("Title", control.getRemark())));
            row.addView(item);
        }
    }

    @Override
    public IOperator generateOperator() {
        // No operator, because taps are handled by the per-item click listeners added in
        // updateViewHolder.
        return null;
    }
}
