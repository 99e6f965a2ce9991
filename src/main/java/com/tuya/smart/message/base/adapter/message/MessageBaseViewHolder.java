/*
 * Base for message rows that share a selection checkbox and a content container. Subclasses such
 * as the advert holder call bindView first and then fill their own views.
 */
package com.tuya.smart.message.base.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.weiget.anim.AnimUtils;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

public abstract class MessageBaseViewHolder extends RecyclerView.ViewHolder {

    public CheckBoxWithAnim mCbSelect;
    public ViewGroup mView;

    public MessageBaseViewHolder(View itemView) {
        super(itemView);
        mCbSelect = itemView.findViewById(R.id.cb_select);
        // Not clickable, so taps go to the row rather than toggling the box; its state comes only
        // from the bean in bindView.
        mCbSelect.setClickable(false);
        mView = itemView.findViewById(R.id.cl_content);
    }

    public void bindView(MessageStatusBean messageStatusBean, int pos, boolean isAnim, MessageListAdapter.OnItemClickListener onItemClickListener) {
        // The checkbox shows only in edit mode, animated when isAnim is true, and its checked
        // state is set from the bean on every bind.
        AnimUtils.showVisibility(mCbSelect, messageStatusBean.isEdit(), isAnim);
        if (messageStatusBean.isChecked()) {
            mCbSelect.setChecked(true, false);
        } else {
            mCbSelect.setChecked(false, false);
        }

        // 无障碍适配
        mCbSelect.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_choose_item));

    }
}
