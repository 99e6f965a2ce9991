/*
 * Base holder for text rows that stores the bound bean on the row view, so that a shared click
 * listener can read it back.
 */
package com.tuya.smart.uispec.list.plug.text;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

public abstract class AbsTextViewHolder<T extends TextBean> extends RecyclerView.ViewHolder {

    public BaseUIDelegate.HolderViewListener holderViewListener;

    public AbsTextViewHolder(View itemView) {
        super(itemView);
    }

    public void setHoldViewInterface(BaseUIDelegate.HolderViewListener holdViewInterface) {
        this.holderViewListener = holdViewInterface;
    }

    public void update(T bean){
        // Clickable's listener casts this tag to TextBean when the row is tapped.
        itemView.setTag(bean);
    }
}
