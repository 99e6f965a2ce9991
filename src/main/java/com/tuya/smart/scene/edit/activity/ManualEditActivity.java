package com.tuya.smart.scene.edit.activity;

import com.tuya.smart.scene.edit.presenter.SceneEditPresenter;

/**
 * The scene editor for a tap-to-run scene (new from the create page, or saved).
 */
public class ManualEditActivity extends BaseSceneActivity {

    @Override
    public void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "ManualEditActivity";
    }

    @Override
    public int getType() {
        return 2;
    }
}
