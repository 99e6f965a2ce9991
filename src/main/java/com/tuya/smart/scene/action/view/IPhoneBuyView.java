package com.tuya.smart.scene.action.view;

/**
 * The phone/SMS package purchase page as PhoneBuyPresenter drives it.
 */
public interface IPhoneBuyView {
    void showSuc();
}
