/*
 * Renders EmptyBean items as blank spacer rows. It claims only EmptyBean instances, inflates the
 * empty layout, and hands each bean to EmptyViewHolder, which sizes and colors the row; no click
 * handling is supplied.
 */
package com.tuya.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispecs.R;

/**
 * Func: 空白占位区域 ，有助于布局
 */
public class EmptyDelegate extends BaseUIDelegate<EmptyBean, EmptyViewHolder> {

    /**
     * Kept so EmptyViewHolder can convert dp heights to pixels on each bind.
     */
    public Context mContext;

    public EmptyDelegate(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_empty;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean items) {
        return items instanceof EmptyBean;
    }


    @Override
    public EmptyViewHolder generateViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public void updateViewHolder(EmptyViewHolder emptyViewHolder, EmptyBean item) {
        emptyViewHolder.update(mContext, item);

    }

    @Override
    public IOperator generateOperator() {
        // Returns no operator, so spacer rows bind no listeners here.
        return null;
    }
}
