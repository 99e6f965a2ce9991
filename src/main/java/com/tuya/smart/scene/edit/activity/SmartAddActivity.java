/*
 * Configures the shared scene editor for a new automation: SceneCreatePresenter drives it, and
 * getType reports 1.
 */
package com.tuya.smart.scene.edit.activity;

import com.tuya.smart.scene.edit.presenter.SceneCreatePresenter;

/**
 * The scene editor for a automation being created.
 */
public class SmartAddActivity extends BaseSceneActivity {

    @Override
    public void initPresenter() {
        mPresenter = new SceneCreatePresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "SmartAddActivity";
    }

    @Override
    public int getType() {
        // 1 marks automation creation, while the tap-to-run create page uses 0.
        return 1;
    }
}
