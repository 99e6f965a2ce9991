package com.tuya.smart.scene.condition.view;

/**
 * The timer condition page as ConditionTimerPresenter drives it.
 */
public interface IConditionTimerView {
    enum TIME_MODE {
        MODE_12, MODE_24
    }

    void updateTimeMode(TIME_MODE mode, boolean isAdd, String time);

    void setRepeatShowTime(String mode);

    Integer getHour();

    Integer getMinute();
}
