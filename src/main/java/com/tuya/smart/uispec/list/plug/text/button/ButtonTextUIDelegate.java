/*
 * Shows ButtonTextBean items with the button layout. Click wiring is delegated to a Clickable,
 * which supplies the operator that binds one shared listener to each row.
 */
package com.tuya.smart.uispec.list.plug.text.button;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;
import com.tuya.smart.uispecs.R;

public class ButtonTextUIDelegate extends BaseUIDelegate<ButtonTextBean, ButtonTextViewHolder> {
    /**
     * Each delegate instance owns its own Clickable, so a listener set here affects only button
     * rows.
     */
    public IClickAble mClickAble = new Clickable();
    public ButtonTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    public IOperator generateOperator() {
        // The Clickable caches its operator, so repeated calls return the same instance.
        return mClickAble.generateOperator();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_button;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean items) {
        return items instanceof ButtonTextBean;
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener){
        mClickAble.setOnTextItemClickListener(listener);
    }

    @Override
    public ButtonTextViewHolder generateViewHolder(View view) {
        return new ButtonTextViewHolder(view);
    }

    @Override
    public void updateViewHolder(ButtonTextViewHolder buttonTextViewHolder, ButtonTextBean item) {
        // Passes the inherited holder listener on every bind, before update, so a recycled holder
        // always carries this delegate's current listener.
        buttonTextViewHolder.setHoldViewInterface(mHolderViewListener);
        buttonTextViewHolder.update(item);
    }
}
