/*
 * The delay action page: three pickers for hours, minutes and seconds, whose values go to
 * DelayPresenter on save. The presenter can preset the pickers through showTime. The page
 * registers on the SDK event bus so a close event of type 999 finishes it, and it unregisters in
 * onDestroy.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.widget.NumberPicker;

import com.tuya.smart.scene.action.presenter.DelayPresenter;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseActivity2;

/**
 * The delay action: hours, minutes and seconds to wait before the next action.
 */
public class DelayActivity extends BaseActivity2 implements IDelayView, ScenePageCloseEvent {
    public DelayPresenter mPresenter;
    public NumberPicker mHour;
    public NumberPicker mMinute;
    public NumberPicker mSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_delay);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mHour = findViewById(R.id.np_hour);
        mMinute = findViewById(R.id.np_minute);
        mSecond = findViewById(R.id.np_second);
        // Minimum values stay at NumberPicker's default of 0, so hours run 0–5 and minutes and
        // seconds 0–59; the longest delay is 5:59:59.
        mHour.setMaxValue(5);
        mMinute.setMaxValue(59);
        mSecond.setMaxValue(59);
        // Paired with the unregister in onDestroy; a page left registered would keep receiving
        // close events after it is gone.
        TuyaSdk.getEventBus().register(this);
        mPresenter = new DelayPresenter(this, this);
        findViewById(R.id.btn_delay_save).setOnClickListener(v ->
                mPresenter.saveDelay(mHour.getValue(), mMinute.getValue(), mSecond.getValue()));
    }

    @Override
    public String getPageName() {
        return "DelayActivity";
    }

    @Override
    public void showTime(int hour, int minute, int second) {
        // The presenter's values are expected to fall inside the ranges set in onCreate.
        mHour.setValue(hour);
        mMinute.setValue(minute);
        mSecond.setValue(second);
    }

    /** The action is saved: the pages before the editor close. */
    @Override
    public void onEvent(ScenePageCloseModel model) {
        // Only type 999 closes this page; any other close event is ignored.
        if (model.getType() == 999) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered before the presenter is destroyed, so no close event reaches a torn-down
        // page.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }
}
