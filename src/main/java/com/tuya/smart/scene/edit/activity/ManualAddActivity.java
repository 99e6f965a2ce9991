/*
 * Configures the shared scene editor for a new tap-to-run scene: SceneCreatePresenter drives it,
 * and getType reports 0.
 */
package com.tuya.smart.scene.edit.activity;

import com.tuya.smart.scene.edit.presenter.SceneCreatePresenter;

/**
 * The scene editor for a tap-to-run scene being created.
 */
public class ManualAddActivity extends BaseSceneActivity {

    @Override
    public void initPresenter() {
        mPresenter = new SceneCreatePresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "ManualAddActivity";
    }

    @Override
    public int getType() {
        // Create pages use 0 and 1, and edit pages use 2 and 3.
        return 0;
    }
}
