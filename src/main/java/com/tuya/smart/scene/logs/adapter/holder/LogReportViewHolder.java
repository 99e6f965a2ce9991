/*
 * Row holder for one scene execution log entry, with a time, a message, a result text made into a
 * clickable span, a result icon and a connector line. bindView works out color, underline and icon
 * from getExecuteResult: 1 and 2 count as success, and every other value counts as a failure. For
 * a failure, tapping the result text passes the bean to the adapter's listener to open its detail
 * view.
 */
package com.tuya.smart.scene.logs.adapter.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.IconView;

import unnamed.ClickTracker;

public class LogReportViewHolder extends RecyclerView.ViewHolder {

    public TextView mTvTime;     //时间
    public TextView mTvContent;
    public final TextView mExecResult; // 执行结果
    public IconView mIvTag;  //执行结果标志
    public View mViewLine;

    public LogReportViewHolder(View itemView) {
        super(itemView);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mIvTag = itemView.findViewById(R.id.iv_tag);
        mViewLine = itemView.findViewById(R.id.view_line);
        mExecResult = itemView.findViewById(R.id.tv_exec_result);
    }

    public static LogReportViewHolder create(ViewGroup parent) {
        return new LogReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_log_report, parent, false));
    }

    /**
     * isHideLine uses INVISIBLE rather than GONE, so the line keeps its space and the row layout
     * does not shift; the listener is called without a null check when a failure row's text is
     * tapped.
     */
    public void bindView(final LogStatusBean bean, boolean isHideLine, final LogsListAdapter.OnItemClickListener execResultClickListener) {
        if (bean == null) {
            return;
        }

        if (isHideLine) {
            mViewLine.setVisibility(View.INVISIBLE);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
        }

        mTvContent.setText(bean.getExecuteMessage());
        mTvTime.setText(bean.getDate());

        // Holds the resolved color int returned by getColor, not a resource id.
        int colorResId;
        boolean isUnderLineText = true;
        final int executeResult = bean.getExecuteResult();
        // Example: result 0 gives m2 colored, underlined text that opens the detail; result 1
        // gives b3_n3 colored text with no underline.
        if (executeResult != 1 && executeResult != 2) {
            colorResId = itemView.getContext().getResources().getColor(R.color.ty_theme_color_m2);
        } else {
            isUnderLineText = false;
            colorResId = itemView.getContext().getResources().getColor(R.color.ty_theme_color_b3_n3);
        }

        // Final copies so the anonymous span can capture them.
        final int colorResource = colorResId;
        final boolean finalIsUnderLineText = isUnderLineText;
        // A null message becomes "", and the span then runs from length minus tips length, which
        // is 0, to the end, covering the whole text.
        String tips = bean.getExecResultMsg() == null ? "" : bean.getExecResultMsg();
        SpannableString spannableString = new SpannableString(tips);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(colorResource);
                ds.setUnderlineText(finalIsUnderLineText);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Success rows still get the span and the click tracking, but the tap is not
                // forwarded.
                if (executeResult != 1 && executeResult != 2) {
                    execResultClickListener.onClickCheckLogDetail(bean);
                }
                ClickTracker.track(widget);
            }
        }, spannableString.length() - tips.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExecResult.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps in the TextView.
        mExecResult.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置图标
        if (bean.getExecuteResult() == 0) {
            mIvTag.setData(IconView.IconType.WARN, TyTheme.INSTANCE.getM2());
        } else if (bean.getExecuteResult() == 1 || bean.getExecuteResult() == 2) {
            mIvTag.setData(IconView.IconType.TICK, TyTheme.INSTANCE.getM3());
        } else {
            // Values other than 0, 1 and 2 get the same warning icon and M2 color as 0, in line
            // with the failure coloring above.
            mIvTag.setData(IconView.IconType.WARN, TyTheme.INSTANCE.getM2());
        }
    }
}
