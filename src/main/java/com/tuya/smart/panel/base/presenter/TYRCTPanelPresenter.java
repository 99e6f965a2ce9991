package com.tuya.smart.panel.base.presenter;

import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * Presenter of a React Native panel activity: the launch options the panel's JS app starts with.
 */
public abstract class TYRCTPanelPresenter extends BasePresenter {

    public abstract Bundle getLaunchOptions();
}
