/*
 * Builds styled text for a TextView from ordered pieces. Each append call records one piece with
 * its text, pixel size, color and optional click listener. parse joins the pieces into one
 * SpannableStringBuilder and lays color, transparent background and size spans over each piece's
 * character range, adding click and underline spans for clickable pieces. Both append methods
 * return the parser so calls chain, and parse must run after the appends whose pieces it should
 * include.
 */
package com.tuya.smart.login.base.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.utils.DensityUtil;

import java.util.LinkedList;
import java.util.List;

import unnamed.ClickTracker;

public class TextParser {
    /**
     * Pieces in append order. parse walks this list twice, so the offsets from the second pass
     * line up with the text joined in the first. The list is never cleared, so a repeated parse
     * renders every piece appended so far.
     */
    public List<TextBean> textList = new LinkedList<>();

    /**
     * Adds a plain, non-clickable piece. The size is read as sp and converted to pixels through
     * the application from MicroContext. Null text is skipped without error.
     */
    public TextParser append(String text, int size, int color) {

        if (text == null) {
            return this;
        }

        TextBean bean = new TextBean();
        bean.text = text;

        bean.size = DensityUtil.sp2px(MicroContext.getApplication(), size);
        bean.color = color;
        textList.add(bean);

        return this;
    }

    /**
     * Adds a piece whose listener runs when its range is tapped. Here the size is converted from
     * dp, not sp, before it is stored.
     */
    public TextParser append(String text, int size, int color, View.OnClickListener onClickListener) {

        if (text == null) {
            return this;
        }

        TextBean bean = new TextBean();
        bean.text = text;

        bean.size = DensityUtil.dip2px(MicroContext.getApplication(), size);
        bean.color = color;
        bean.onClickListener = onClickListener;
        textList.add(bean);

        return this;
    }

    public void parse(TextView textView) {

        StringBuilder stringBuilder = new StringBuilder();
        for (TextBean bean : textList) {
            stringBuilder.append(bean.text);
        }

        SpannableStringBuilder spanBuffer = new SpannableStringBuilder(stringBuilder);

        // Offset of the current piece in the joined text. For example, the pieces "Agree to " and
        // "Terms" get the ranges 0-9 and 9-14.
        int start = 0;
        for (TextBean bean : textList) {

            // Only pieces with a listener get click handling and an underline; the others are
            // styled but do not respond to taps.
            if (bean.onClickListener != null) {
                MyClickableSpan clickableSpan = new MyClickableSpan(bean.onClickListener);
                spanBuffer.setSpan(clickableSpan, start, start + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spanBuffer.setSpan(new UnderlineSpan(), start, start + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            spanBuffer.setSpan(new ForegroundColorSpan(bean.color), start, start + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            spanBuffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), start, start + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // false means bean.size is taken as pixels, which matches the conversion done in
            // append.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(bean.size, false);
            spanBuffer.setSpan(absoluteSizeSpan, start, start + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            start += bean.text.length();
        }

        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // taps on links would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanBuffer);
    }

    /**
     * Forwards a tap on a span range to the stored listener, then to ClickTracker.trackClick
     * whether or not a listener is set.
     */
    public static class MyClickableSpan extends ClickableSpan {
        public View.OnClickListener mOnClickListener;

        public MyClickableSpan(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        /**
         * Left empty so that ClickableSpan's default link color and underline are not applied; the
         * piece's own color span and UnderlineSpan decide how it looks.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // keep the styling set by the other spans
        }

        @Override
        public void onClick(View widget) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(widget);
            }
            ClickTracker.trackClick(widget);
        }
    }

    /**
     * One appended piece, with its size already in pixels. The private constructor allows only
     * TextParser to create it.
     */
    public static class TextBean {
        public String text;
        public int size;
        public int color;
        public View.OnClickListener onClickListener;

        private TextBean() {}
    }
}
