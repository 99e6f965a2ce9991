/*
 * Renders ClickableTextBean list items with the personal_delegate_text_clickable layout inside the
 * BaseUIDelegate list framework. isUIItemBeanYouT claims only beans of that type,
 * generateViewHolder wraps the inflated view, and updateViewHolder passes each bean to the holder.
 * Click handling goes through one Clickable, which both the listener setter and generateOperator
 * use.
 */
package com.tuya.smart.personal.plug;

import android.content.Context;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

public class ClickableTextUIDelegate extends BaseUIDelegate<ClickableTextBean, ClickableTextViewHolder> {

    public ClickableTextUIDelegate(Context context) {
        super(context);
    }

    /**
     * Set after the superclass constructor returns, since Java runs field initializers after
     * super(). One instance serves both the listener and the operator.
     */
    public IClickAble mClickable = new Clickable();

    /**
     * Any other bean type is left for other delegates to render.
     */
    @Override
    public boolean isUIItemBeanYouT(IUIItemBean iuiItemBean) {
        return iuiItemBean instanceof ClickableTextBean;
    }

    @Override
    public IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.personal_delegate_text_clickable;
    }

    @Override
    public ClickableTextViewHolder generateViewHolder(View view) {
        return new ClickableTextViewHolder(view);
    }

    @Override
    public void updateViewHolder(ClickableTextViewHolder viewHolder, ClickableTextBean data) {
        viewHolder.update(data);
    }

    /**
     * Stored on the shared Clickable rather than on this delegate, so it reaches the operator that
     * generateOperator returns.
     */
    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }

}
