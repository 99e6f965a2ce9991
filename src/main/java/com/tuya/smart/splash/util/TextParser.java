/*
 * Builds one styled, partly clickable line of text from separate segments. Each append call stores
 * a segment's text, pixel size, color and optional click listener in order. parse joins the
 * segments, puts spans over each segment's own character range, and sets the result on a TextView.
 * MyClickableSpan passes a tap to the segment's listener and then reports the click to
 * ClickTracker.
 */
package com.tuya.smart.splash.util;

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
     * The order of entries here sets each segment's character offsets in parse.
     */
    public List<TextBean> textList = new LinkedList<>();

    public TextParser append(String text, int dip, int color) {
        // A null text adds no segment, and the chain of calls goes on.
        if (text == null) return this;
        TextBean textBean = new TextBean();
        textBean.text = text;
        // The dip value is turned into pixels once, here, because AbsoluteSizeSpan in parse takes
        // a size in pixels.
        textBean.size = DensityUtil.dip2px(MicroContext.getApplication(), dip);
        textBean.color = color;
        textList.add(textBean);
        return this;
    }

    /**
     * 可点击
     */
    public TextParser append(String text, int dip, int color, View.OnClickListener listener) {
        // Works like the other overload and also keeps the listener. In parse, that listener makes
        // this segment clickable and underlined.
        if (text == null) return this;
        TextBean textBean = new TextBean();
        textBean.text = text;
        textBean.size = DensityUtil.dip2px(MicroContext.getApplication(), dip);
        textBean.color = color;
        textBean.onClickListener = listener;
        textList.add(textBean);
        return this;
    }

    public void parse(TextView textView) {
        StringBuilder stringBuilder = new StringBuilder();
        for (TextBean bean :
                textList) {
            stringBuilder.append(bean.text);
        }
        String text = stringBuilder.toString();

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // i is the start offset of the current segment. Example: the segments "Agree to " (9
        // chars) and "Terms" give the ranges 0 to 9 and 9 to 14.
        int i = 0;
        for (TextBean bean :
                textList) {
            if (bean.onClickListener != null) {
                // Clickable segments get a separate UnderlineSpan, because MyClickableSpan does
                // not change the paint.
                ssb.setSpan(new MyClickableSpan(bean.onClickListener), i, i + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new UnderlineSpan(), i, i + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // With EXCLUSIVE_INCLUSIVE, text inserted later at a segment's end takes on that
            // segment's styles.
            ssb.setSpan(new ForegroundColorSpan(bean.color), i, i + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), i, i + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(bean.size), i, i + bean.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            i += bean.text.length();
        }

        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb);
    }

    public static class TextBean {
        public String text;
        public int color;
        public int size;
        public View.OnClickListener onClickListener;

        /**
         * The constructor is private, so code outside TextParser can only create segments through
         * the append methods.
         */
        private TextBean() {
        }
    }

    /**
     * 可点击的Span
     */
    public static class MyClickableSpan extends ClickableSpan {
        public View.OnClickListener mOnClickListener;
        public MyClickableSpan(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public void onClick(View widget) {
            // A null listener is skipped, but the click is still tracked.
            if (mOnClickListener != null) {
                mOnClickListener.onClick(widget);
            }
            ClickTracker.trackClick(widget);
        }

        /**
         * This override is left empty, so ClickableSpan's default link color and underline are not
         * applied. The segment keeps the colors set in parse.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
