/*
 * Binds title rows: items that are TitleTextBean get the title layout and a TitleTextViewHolder,
 * and each bean is passed to that holder's update.
 */
package com.tuya.smart.uispec.list.plug.text.title;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispecs.R;

public class TitleTextUIDelegate extends BaseUIDelegate<TitleTextBean, TitleTextViewHolder> {

    public TitleTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_title;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean iuiItemBean) {
        return iuiItemBean instanceof TitleTextBean;
    }

    @Override
    public TitleTextViewHolder generateViewHolder(View view) {
        return new TitleTextViewHolder(view);
    }

    @Override
    public void updateViewHolder(TitleTextViewHolder titleTextViewHolder, TitleTextBean titleTextBean) {
        titleTextViewHolder.update(titleTextBean);
    }

    /**
     * Supplies no operator; unlike the clickable and switch delegates, nothing here attaches
     * listeners to title holders.
     */
    @Override
    public IOperator generateOperator() {
        return null;
    }
}
