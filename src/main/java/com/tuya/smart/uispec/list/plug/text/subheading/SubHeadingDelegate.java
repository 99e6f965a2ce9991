/*
 * Binds sub-heading rows of a list. It claims items that are SubHeadingTextBean, inflates the
 * sub-heading layout, wraps each view in a SubHeadingViewHolder, and forwards each bean to that
 * holder together with the stored context.
 */
package com.tuya.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispecs.R;

public class SubHeadingDelegate extends BaseUIDelegate<SubHeadingTextBean,SubHeadingViewHolder> {

    /**
     * Kept so updateViewHolder can pass it to the view holder, which needs a context to convert dp
     * padding to pixels.
     */
    public Context mContext;
    public SubHeadingDelegate(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_subheading;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean iuiItemBean) {
        return iuiItemBean instanceof SubHeadingTextBean;
    }

    @Override
    public SubHeadingViewHolder generateViewHolder(View view) {
        return new SubHeadingViewHolder(view);
    }

    @Override
    public void updateViewHolder(SubHeadingViewHolder subHeadingViewHolder, SubHeadingTextBean subHeadingTextBean) {
        subHeadingViewHolder.update(mContext,subHeadingTextBean);
    }

    @Override
    public IOperator generateOperator() {
        return null;
    }

}
