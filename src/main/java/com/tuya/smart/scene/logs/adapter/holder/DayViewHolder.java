/*
 * Row holder for a date header in the logs list, showing the day, a localized month name and the
 * weekday taken from a LogStatusBean. create inflates the row layout into the parent. bindView
 * either clears all three texts or fills them, handing the month to setMonth, which maps two-digit
 * month strings to string resources.
 */
package com.tuya.smart.scene.logs.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class DayViewHolder extends RecyclerView.ViewHolder {
    public TextView mTvWeekend;      //星期
    public TextView mTvDay;  //日期
    public TextView mTvMonth;  //月份

    public DayViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvWeekend = itemView.findViewById(R.id.tv_weekend);
        mTvDay = itemView.findViewById(R.id.tv_day);
        mTvMonth = itemView.findViewById(R.id.tv_month);
    }

    public static DayViewHolder create(ViewGroup parent) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_log_data, parent, false));
    }

    /**
     * A missing day or month clears all three texts, weekday included, so a recycled header never
     * shows a stale date; a null bean is not checked and would throw here.
     */
    public void bindView(LogStatusBean item) {
        // TextUtils.isEmpty also returns true for null, so the month checks reject both null and
        // "".
        if (item.getDay() == null || item.getMonth() == null || TextUtils.isEmpty(item.getMonth())) {
            mTvDay.setText("");
            mTvMonth.setText("");
            mTvWeekend.setText("");
        } else {
            mTvDay.setText(item.getDay());
            setMonth(itemView.getContext(), mTvMonth, item.getMonth());
            mTvWeekend.setText(item.getWeekend());
        }
    }

    /**
     * Month strings must be zero-padded, from "01" to "12"; "03" gives message_center_mar, while
     * "3" or "13" falls to default and shows empty text. A null month would throw in the switch,
     * but bindView rejects null before calling.
     */
    public void setMonth(Context context, TextView mMonthTextView, String month) {
        String monthStr;
        switch (month) {
            case "01":
                monthStr = context.getString(R.string.message_center_jan);
                break;
            case "02":
                monthStr = context.getString(R.string.message_center_feb);
                break;
            case "03":
                monthStr = context.getString(R.string.message_center_mar);
                break;
            case "04":
                monthStr = context.getString(R.string.message_center_apr);
                break;
            case "05":
                monthStr = context.getString(R.string.message_center_may);
                break;
            case "06":
                monthStr = context.getString(R.string.message_center_jun);
                break;
            case "07":
                monthStr = context.getString(R.string.message_center_jul);
                break;
            case "08":
                monthStr = context.getString(R.string.message_center_aug);
                break;
            case "09":
                monthStr = context.getString(R.string.message_center_sep);
                break;
            case "10":
                monthStr = context.getString(R.string.message_center_oct);
                break;
            case "11":
                monthStr = context.getString(R.string.message_center_nov);
                break;
            case "12":
                monthStr = context.getString(R.string.message_center_dec);
                break;
            default:
                monthStr = "";
        }
        mMonthTextView.setText(monthStr);
    }
}
