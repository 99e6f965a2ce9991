/*
 * Scene screen that wires in a SceneCreatePresenter and reports the page name and type code 4 to
 * its base activity.
 */
package com.tuya.smart.scene.edit.activity;

import com.tuya.smart.scene.edit.presenter.SceneCreatePresenter;

public class HomeAddActivity extends BaseSceneActivity {

    @Override
    public void initPresenter() {
        mPresenter = new SceneCreatePresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "HomeAddActivity";
    }

    @Override
    public int getType() {
        return 4;
    }
}
