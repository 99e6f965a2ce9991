/*
 * Displays ClickableTextBean rows with the clickable text layout. Taps go through its own
 * Clickable, whose operator binds a shared listener that forwards the row's bean to the listener
 * given to setOnTextItemClickListener.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispecs.R;

public class ClickableTextUIDelegate extends BaseUIDelegate<ClickableTextBean, ClickableTextViewHolder> {

   public IClickAble mClickable = new Clickable();

    public ClickableTextUIDelegate(Context context) {
            super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_clickable;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean items) {
        return items instanceof ClickableTextBean;
    }


    @Override
    public ClickableTextViewHolder generateViewHolder(View view) {
        return new ClickableTextViewHolder(view);
    }

    @Override
    public void updateViewHolder(ClickableTextViewHolder clickableTextViewHolder, ClickableTextBean item) {
        // Unlike the button delegate, this passes no holder listener to the holder; update only
        // sets the tag, title and red dot.
        clickableTextViewHolder.update(item);

    }

    @Override
    public IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    /**
     * Works before or after rows are bound, because the shared click listener reads the current
     * value on each click.
     */
    public void setOnTextItemClickListener(OnTextItemClickListener clickListener) {
        mClickable.setOnTextItemClickListener(clickListener);
    }
}
