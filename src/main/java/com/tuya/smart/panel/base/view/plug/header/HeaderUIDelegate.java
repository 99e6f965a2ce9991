/*
 * Defines the list delegate for the "more" page's header row. It claims only HeaderBean items,
 * inflates panelmore_item_header and hands each bind to HeaderViewHolder.update. Taps go through
 * the operator built by one Clickable. setOnTextItemClickListener passes its listener to that same
 * Clickable, so generateOperator and the listener meet in one object.
 */
package com.tuya.smart.panel.base.view.plug.header;

import android.content.Context;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;

/**
 * The "more" page's header row (HeaderBean); a tap reaches the click listener.
 */
public class HeaderUIDelegate extends BaseUIDelegate<HeaderBean, HeaderViewHolder> {
    /**
     * Shared by generateOperator and setOnTextItemClickListener, so both calls reach the same
     * instance.
     */
    public final Clickable mClickable = new Clickable();

    public HeaderUIDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.panelmore_item_header;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean bean) {
        // The list asks each delegate this question to pick the one that renders an item, so only
        // HeaderBean instances land here.
        return bean instanceof HeaderBean;
    }

    @Override
    public HeaderViewHolder generateViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void updateViewHolder(HeaderViewHolder holder, HeaderBean bean) {
        holder.update(bean);
    }

    @Override
    public IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mClickable.setOnTextItemClickListener(listener);
    }
}
