/*
 * Abstract base screen for the log pages: onCreate sets the shared logs layout, hides the title
 * bar line, then sets up the toolbar and turns on its home-as-up button, in that order.
 */
package com.tuya.smart.scene.logs.activity;

import android.os.Bundle;

import com.tuya.smart.scene.biz.ui.R;

import unnamed.BaseToolbarActivity;

public abstract class BaseLogsActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_logs);
        hideTitleBarLine();
        initToolbar();
        initMenu();
        initView();
    }

    private void initView() {

    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }
}
