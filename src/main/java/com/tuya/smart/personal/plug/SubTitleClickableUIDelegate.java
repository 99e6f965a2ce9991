/*
 * Renders SubTitleClickableBean list items with the personal_delegate_text_clickable_subtitle
 * layout inside the BaseUIDelegate list framework. It matches only that bean type, wraps inflated
 * views in SubTitleViewHolder, and lets the holder bind each bean. Click handling is handed to one
 * Clickable: the listener given through setOnTextItemClickListener and the operator from
 * generateOperator both come from it.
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
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder;

public class SubTitleClickableUIDelegate extends BaseUIDelegate<SubTitleClickableBean, SubTitleViewHolder> {

    /**
     * Shared by setOnTextItemClickListener and generateOperator, so the click listener and the
     * list operator belong to one object per delegate.
     */
    public IClickAble mClickable = new Clickable();

    public SubTitleClickableUIDelegate(Context context) {
        super(context);
    }

    /**
     * Beans of other types are left for other delegates.
     */
    @Override
    public boolean isUIItemBeanYouT(IUIItemBean iuiItemBean) {
        return iuiItemBean instanceof SubTitleClickableBean;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.personal_delegate_text_clickable_subtitle;
    }

    @Override
    public SubTitleViewHolder generateViewHolder(View view) {
        return new SubTitleViewHolder(view);
    }

    @Override
    public void updateViewHolder(SubTitleViewHolder subTitleViewHolder, SubTitleClickableBean subTitleClickableBean) {
        subTitleViewHolder.update(subTitleClickableBean);
    }

    /**
     * Forwarded to the shared Clickable, which dispatches clicks from items rendered by this
     * delegate.
     */
    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }

    /**
     * The operator comes from the same Clickable that holds the listener, rather than being built
     * here.
     */
    @Override
    public IOperator generateOperator() {
        return mClickable.generateOperator();
    }
}
