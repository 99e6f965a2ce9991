package com.tuya.smart.scene.action.view;

/**
 * The "choose scenes" action page as ChooseSmartPresenter drives it.
 */
public interface IChooseSmartView {
    void finishActivity();
}
