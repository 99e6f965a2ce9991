package com.tuya.smart.scene.action.view;

/**
 * The delay action page as DelayPresenter drives it.
 */
public interface IDelayView {
    void showTime(int hour, int minute, int second);
}
