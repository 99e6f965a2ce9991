/*
 * Binds a button row: after the base holder's update, the bean's text goes onto the item view, and
 * the holder and bean are then handed to the inherited holder view listener.
 */
package com.tuya.smart.uispec.list.plug.text.button;

import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

/**
 * Shows a button row; its view is the button's text.
 */
public class ButtonTextViewHolder extends AbsTextViewHolder<ButtonTextBean> {

    public ButtonTextViewHolder(View view) {
        super(view);
    }

    @Override
    public void update(ButtonTextBean bean) {
        super.update(bean);
        // The cast is guarded, so a layout whose root is not a text view shows no text.
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(bean.getText());
        }
        if (holderViewListener != null) {
            holderViewListener.onGetHolder(this, bean);
        }
    }
}
