/*
 * Scene screen that wires in a SceneEditPresenter and reports the page name and type code 5 to its
 * base activity.
 */
package com.tuya.smart.scene.edit.activity;

import com.tuya.smart.scene.edit.presenter.SceneEditPresenter;

public class HomeEditActivity extends BaseSceneActivity {

    @Override
    public void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "HomeEditActivity";
    }

    @Override
    public int getType() {
        return 5;
    }
}
