/*
 * Bundles click handling for text rows. One operator, created on first request, attaches a single
 * shared listener to each holder's row view, and that listener reports the row's tagged bean to
 * the registered item listener.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.view.View;

import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;

import unnamed.ClickTracker;

public class Clickable implements IClickAble {

    public IOperator<AbsTextViewHolder> mOperator;

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener field is read at click time, so it may be set after rows are bound;
            // with none set, the click is only tracked.
            if(mOnTextItemClickListener != null){
                mOnTextItemClickListener.onItemClick((TextBean) v.getTag());
            }

            ClickTracker.track(v);
        }
    };


    public OnTextItemClickListener mOnTextItemClickListener = null;
    @Override
    public IOperator generateOperator() {
        // Created lazily once and then reused, so every holder gets the same listener.
        if(mOperator == null){
            mOperator = new IOperator<AbsTextViewHolder>() {
                @Override
                public void listenerBind(AbsTextViewHolder holder) {
                    holder.itemView.setOnClickListener(mOnClickListener);
                }
            };
        }
        return mOperator;
    }

    @Override
    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mOnTextItemClickListener = onTextItemClickListener;
    }
}
