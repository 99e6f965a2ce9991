package com.tuya.smart.panel.webview.presenter;

import com.syteno.stencil.bean.GWDetailMenuBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * The top bar of a device's web (H5) panel as its page sets it: title, colours, full screen and
 * the left and right buttons.
 */
public class SmartDevicePresenter extends BasePresenter {
    public String mTitle;
    public Integer[] mColors;
    public boolean mFullScreen;
    public String mLeftText;
    public boolean mLeftShown = true;
    public String mLeftAction;
    public ArrayList<GWDetailMenuBean> mRightMenu = new ArrayList<>();

    public void setTitle(String title) {
        mTitle = title;
    }

    public void colorChange(Integer[] colors) {
        mColors = colors;
    }

    public void setFullScreen(Boolean fullScreen) {
        mFullScreen = Boolean.TRUE.equals(fullScreen);
    }

    public void setLeftButton(String text, Boolean isShow, String action) {
        mLeftText = text;
        mLeftShown = !Boolean.FALSE.equals(isShow);
        mLeftAction = action;
    }

    public void setRightButton(ArrayList<GWDetailMenuBean> items) {
        mRightMenu = items == null ? new ArrayList<GWDetailMenuBean>() : items;
    }
}
