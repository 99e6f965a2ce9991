/*
 * Plugs the subtitle row into the list delegate framework. Items that are SubTitleBean instances
 * get the subtitle layout and a SubTitleViewHolder, and updating copies the bean into the holder.
 * Click handling is handed to one Clickable instance.
 */
package com.tuya.com.personal_setting.delegate;

import android.content.Context;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

public class SubTitleUIDelegate extends BaseUIDelegate<SubTitleBean,SubTitleViewHolder> {
    /**
     * Both the operator returned by generateOperator and the listener set through
     * setOnTextItemClickListener go through this single instance.
     */
    public IClickAble mClickable = new Clickable();
    public SubTitleUIDelegate(Context context) {
        super(context);
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean iuiItemBean) {
        // Only SubTitleBean instances, including subclasses, are claimed by this delegate.
        return (iuiItemBean instanceof SubTitleBean);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.personal_subtitle_item;
    }

    @Override
    public SubTitleViewHolder generateViewHolder(View view) {
        return new SubTitleViewHolder(view);
    }

    @Override
    public void updateViewHolder(SubTitleViewHolder subTitleViewHolder, SubTitleBean subTitleBean) {
        subTitleViewHolder.update(subTitleBean);
    }

    @Override
    public IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    public void setOnTextItemClickListener(OnTextItemClickListener mTextItemClickListener) {
        mClickable.setOnTextItemClickListener(mTextItemClickListener);
    }
}
