package com.tuya.smart.scene.action.presenter;

/**
 * A presenter of an action page: loads what the page shows and saves the action the user built.
 */
public interface IActionPresenter {
    void initData();

    void saveAction();

    void onDestroy();
}
