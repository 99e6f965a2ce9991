/*
 * Shows a date divider in the message list. create inflates the row; bindView writes the day text
 * directly and passes the month string to setMonth, which maps it to a localized month name.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;

public class DayViewHolder extends RecyclerView.ViewHolder {
    public TextView mTvDay;
    public TextView mTvMonth;

    public DayViewHolder(View itemView) {
        super(itemView);
        mTvDay = itemView.findViewById(R.id.tv_day);
        mTvMonth = itemView.findViewById(R.id.tv_month);
    }

    public static DayViewHolder create(ViewGroup parent) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_data, parent, false));
    }

    public void bindView(MessageStatusBean messageStatusBean, int position, boolean isPayloadBind) {

        // Both texts are cleared when either part is missing, so a recycled holder never keeps an
        // earlier row's date. This also keeps a null month away from the switch, where switching
        // on a null String throws NullPointerException.
        if (messageStatusBean.getDay() == null || messageStatusBean.getMonth() == null) {
            mTvDay.setText("");
            mTvMonth.setText("");
            return;
        }

        // The day string is shown as is, with no parsing or padding.
        mTvDay.setText(messageStatusBean.getDay());
        setMonth(itemView.getContext(), mTvMonth, messageStatusBean.getMonth());
    }

    /**
     * Expects a two-digit, zero-padded month: "03" gives message_center_mar, while "3", "13" or ""
     * match no case and leave the month empty.
     */
    public void setMonth(Context mContext, TextView month, String monthStr) {
        switch (monthStr) {
            case "01":
                month.setText(mContext.getString(R.string.message_center_jan));
                break;
            case "02":
                month.setText(mContext.getString(R.string.message_center_feb));
                break;
            case "03":
                month.setText(mContext.getString(R.string.message_center_mar));
                break;
            case "04":
                month.setText(mContext.getString(R.string.message_center_apr));
                break;
            case "05":
                month.setText(mContext.getString(R.string.message_center_may));
                break;
            case "06":
                month.setText(mContext.getString(R.string.message_center_jun));
                break;
            case "07":
                month.setText(mContext.getString(R.string.message_center_jul));
                break;
            case "08":
                month.setText(mContext.getString(R.string.message_center_aug));
                break;
            case "09":
                month.setText(mContext.getString(R.string.message_center_sep));
                break;
            case "10":
                month.setText(mContext.getString(R.string.message_center_oct));
                break;
            case "11":
                month.setText(mContext.getString(R.string.message_center_nov));
                break;
            case "12":
                month.setText(mContext.getString(R.string.message_center_dec));
                break;
            default:
                month.setText("");
        }
    }
}
