/*
 * Wraps a click listener and counts rapid repeat clicks. Each click within timems of the previous
 * one raises count and reports it to IAgain. The click is then recorded with ClickTracker and
 * passed on to the wrapped listener, if one is set.
 */
package com.tuya.smart.perosnal_about.utils;

import android.view.View;

import unnamed.ClickTracker;

/**
 * Function：点击代理类，与控件OnClickListener绑定，可获得上次点击时间和当前是连续点击多少次了
 */
public class CustomClickProxy implements View.OnClickListener {

    public View.OnClickListener onClickListener;

    public IAgain mIAgain;

    public long lastclick = 0;

    public long timems = 500;

    public int count = 0;

    /**
     * @param timems          两次点击时间间隔毫秒数
     */
    public CustomClickProxy(View.OnClickListener onClickListener, long timems, IAgain iAgain) {
        super();
        this.onClickListener = onClickListener;
        this.mIAgain = iAgain;
        this.timems = timems;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // With timems 500, a first click goes to the else branch and sets count to 0. A click 300
        // ms later gives onAgain(v, 1), and a further click 200 ms after that gives onAgain(v, 2).
        if (now - lastclick <= timems) {
            int clickCount = ++count;
            IAgain iAgain = mIAgain;
            if (iAgain != null) {
                iAgain.onAgain(v, clickCount);
            }
        } else if (null != mIAgain) { // 大于设置的毫秒数 重置再用。
            count = 0; // 再开始之后为1
        }
        // The time is stored on every click, so the interval is always measured from the last
        // click rather than from the first click of a run.
        lastclick = now;
        ClickTracker.trackClick(v);
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }


    public interface IAgain {
        void onAgain(View v, int count);
    }
}
