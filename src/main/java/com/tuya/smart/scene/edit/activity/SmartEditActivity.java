package com.tuya.smart.scene.edit.activity;

import com.tuya.smart.scene.edit.presenter.SceneEditPresenter;

/**
 * The scene editor for a automation (new from the create page, or saved).
 */
public class SmartEditActivity extends BaseSceneActivity {

    @Override
    public void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "SmartEditActivity";
    }

    @Override
    public int getType() {
        return 3;
    }
}
