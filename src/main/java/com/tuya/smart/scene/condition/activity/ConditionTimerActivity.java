/*
 * Edits the timer condition's time of day on a TimePicker and its repeat days on a separate option
 * page. ConditionTimerPresenter pushes the start state through updateTimeMode and
 * setRepeatShowTime, reads the time back through getHour and getMinute when Save calls
 * saveCondition, and handles the option page's result that onActivityResult forwards. The page
 * listens on the SDK event bus from creation to destruction.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.presenter.ConditionTimerPresenter;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.CommonUtil;

import unnamed.BaseActivity2;

/**
 * The timer condition: a time of day and the week days it repeats on.
 */
public class ConditionTimerActivity extends BaseActivity2 implements IConditionTimerView, ScenePageCloseEvent {
    public ConditionTimerPresenter mPresenter;
    public TimePicker mTimePicker;
    public TextView mTvRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer);
        initToolbar();
        setTitle(getString(R.string.timer));
        setDisplayHomeAsUpEnabled();
        mTimePicker = findViewById(R.id.tp_timer);
        mTvRepeat = findViewById(R.id.tv_timer_repeat);
        // Registered before the presenter is built and unregistered in onDestroy, so a close event
        // can reach the page for its whole lifetime.
        TuyaSdk.getEventBus().register(this);
        mPresenter = new ConditionTimerPresenter(this, this);
        mTvRepeat.setOnClickListener(v -> mPresenter.gotoOptionActivity());
        findViewById(R.id.btn_timer_save).setOnClickListener(v -> mPresenter.saveCondition());
    }

    @Override
    public String getPageName() {
        return "ConditionTimerActivity";
    }

    @Override
    public void updateTimeMode(TIME_MODE mode, boolean isAdd, String time) {
        mTimePicker.setIs24HourView(mode == TIME_MODE.MODE_24);
        // time must be text with at least two colon-separated numbers, hour first; e.g. "19:05"
        // sets hour 19 and minute 5, which a 12-hour view shows as 7:05 PM.
        String[] parts = time.split(":");
        mTimePicker.setHour(Integer.parseInt(parts[0]));
        mTimePicker.setMinute(Integer.parseInt(parts[1]));
    }

    @Override
    public void setRepeatShowTime(String mode) {
        mTvRepeat.setText(CommonUtil.getRepeatString(this, mode));
    }

    @Override
    public Integer getHour() {
        return mTimePicker.getHour();
    }

    @Override
    public Integer getMinute() {
        return mTimePicker.getMinute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /** The condition is saved: the pages before the editor close. */
    @Override
    public void onEvent(ScenePageCloseModel model) {
        if (model.getType() == 999) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }
}
