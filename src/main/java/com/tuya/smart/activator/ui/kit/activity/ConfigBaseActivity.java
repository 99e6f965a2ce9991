/*
 * Fixes the setup order for configuration screens. onCreate sets the layout from getLayoutId and
 * then runs a chain of hooks that subclasses override as needed, with a transparent system bar set
 * via CommonUtil.
 */
package com.tuya.smart.activator.ui.kit.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.tuya.smart.utils.CommonUtil;

import unnamed.BaseActivity2;

public abstract class ConfigBaseActivity extends BaseActivity2 {
    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, Color.TRANSPARENT, true, true);
    }

    /**
     * The order matters: the content view must exist before any hook looks up views, and the
     * presenter is created before initData, which typically relies on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initToolbar();
        initTitle();
        initMenu();
        initView();
        initAdapter();
        initPresenter();
        initData();
    }

    @Override
    public boolean isDefaultScreenOrientation() {
        return false;
    }

    public void initMenu() {
    }


    public void initTitle() {

    }

    public void initView() {

    }


    /**
     * Must return a valid layout resource, because onCreate inflates it before every hook runs.
     */
    public abstract int getLayoutId();

    public void initAdapter() {

    }

    public void initPresenter() {

    }

    public void initData() {

    }
}
