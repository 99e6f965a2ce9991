/*
 * The activity is the view half of the effective-period editor. EffectivePeriodPresenter reads and
 * writes the form through the IEffectivePeriodView getters and setters. The radio group maps to
 * the interval strings "allDay", "daytime", "night" and "custom". save checks custom times before
 * handing off to the presenter. The activity registers on the SDK event bus in onCreate and
 * unregisters in onDestroy. Any ScenePageCloseModel event closes it. Activity results are
 * forwarded to the presenter, which owns the city and repeat sub-pages.
 */
package com.tuya.smart.scene.precondition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syteno.stencil.bean.PlaceFacadeBean;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.precondition.presenter.EffectivePeriodPresenter;
import com.tuya.smart.scene.precondition.view.IEffectivePeriodView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.TimeZone;

import unnamed.BaseActivity2;

/**
 * When an automation may run: all day, daytime, night (by the city's sunrise and sunset) or a custom
 * span ("HH:mm" to "HH:mm"), the week days, and the city.
 */
public class EffectivePeriodActivity extends BaseActivity2 implements IEffectivePeriodView, ScenePageCloseEvent {
    public EffectivePeriodPresenter mPresenter;
    public RadioGroup mRgInterval;
    public EditText mEtStart;
    public EditText mEtEnd;
    public TextView mTvCity;
    public TextView mTvRepeat;
    /**
     * Null or empty means getTimeZone falls back to the device's default zone.
     */
    public String mTimeZoneId;
    /**
     * True once the home is found to have no location. A city tap then sets the home position
     * instead of picking a city.
     */
    public boolean mNoHomePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_effective_period);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_effective_period);
        mRgInterval = findViewById(R.id.rg_interval);
        mEtStart = findViewById(R.id.et_start);
        mEtEnd = findViewById(R.id.et_end);
        mTvCity = findViewById(R.id.tv_city);
        mTvRepeat = findViewById(R.id.tv_repeat);
        // Only the custom option enables the start and end fields. The listener is set before the
        // presenter exists, so a later initChooseState check also updates the fields.
        mRgInterval.setOnCheckedChangeListener((group, id) -> {
            boolean custom = id == R.id.rb_custom;
            mEtStart.setEnabled(custom);
            mEtEnd.setEnabled(custom);
        });
        // Registered before the presenter is built, and unregistered in onDestroy.
        TuyaSdk.getEventBus().register(this);
        mPresenter = new EffectivePeriodPresenter(this, this);
        mTvRepeat.setOnClickListener(v -> mPresenter.gotoOptionActivity());
        mTvCity.setOnClickListener(v -> {
            if (mNoHomePosition) {
                mPresenter.setFamilyPosition();
            } else {
                mPresenter.gotoSelectLocation();
            }
        });
        findViewById(R.id.btn_locate).setOnClickListener(v -> mPresenter.getLocation());
        findViewById(R.id.btn_period_save).setOnClickListener(v -> save());
    }

    public void save() {
        // Times are checked only for "custom". Other intervals save even if the fields hold
        // leftover text.
        if ("custom".equals(getTimeInterval()) && (!isTime(getStartTime()) || !isTime(getEndTime()))) {
            ToastUtil.shortToast(this, getString(R.string.scene_effective_period_time_invalid));
            return;
        }
        mPresenter.saveCondition();
    }

    private static boolean isTime(String text) {
        // Accepts one or two hour digits and exactly two minute digits. The pattern admits only
        // digits, so parseInt cannot fail. Examples: "7:05" passes, "24:00" fails the range check,
        // and "7:5" fails the pattern.
        if (!text.matches("\\d{1,2}:\\d{2}")) {
            return false;
        }
        String[] parts = text.split(":");
        // The hour must be 0 to 23 and the minutes 0 to 59.
        return Integer.parseInt(parts[0]) < 24 && Integer.parseInt(parts[1]) < 60;
    }

    @Override
    public String getPageName() {
        return "EffectivePeriodActivity";
    }

    @Override
    public void setLocationCityName(String city) {
        mTvCity.setText(city);
        // Showing a city clears the no-position state, so the next tap opens city selection.
        mNoHomePosition = false;
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean place) {
        setLocationCityName(place.getCity());
    }

    @Override
    public String getLocationCityName() {
        return mTvCity.getText().toString();
    }

    @Override
    public void showGotoSetFamilyPosition() {
        // Sets only the hint. Any text already shown stays.
        mTvCity.setHint(R.string.scene_set_home_location);
        mNoHomePosition = true;
    }

    @Override
    public void setStartTime(String start) {
        mEtStart.setText(start);
    }

    @Override
    public void setEndTime(String end) {
        mEtEnd.setText(end);
    }

    @Override
    public String getStartTime() {
        return mEtStart.getText().toString().trim();
    }

    @Override
    public String getEndTime() {
        return mEtEnd.getText().toString().trim();
    }

    @Override
    public void setTimeZoneId(String timeZoneId) {
        mTimeZoneId = timeZoneId;
    }

    @Override
    public String getTimeZone() {
        // Example: when mTimeZoneId is null or "", the ID of TimeZone.getDefault() is returned.
        return TextUtils.isEmpty(mTimeZoneId) ? TimeZone.getDefault().getID() : mTimeZoneId;
    }

    @Override
    public void initChooseState(String timeInterval) {
        // A null or unknown value selects all day.
        int id = R.id.rb_all_day;
        if ("daytime".equals(timeInterval)) {
            id = R.id.rb_daytime;
        } else if ("night".equals(timeInterval)) {
            id = R.id.rb_night;
        } else if ("custom".equals(timeInterval)) {
            id = R.id.rb_custom;
        }
        mRgInterval.check(id);
    }

    @Override
    public String getTimeInterval() {
        // With nothing checked, the id is -1 and the result is "allDay".
        int id = mRgInterval.getCheckedRadioButtonId();
        if (id == R.id.rb_daytime) {
            return "daytime";
        } else if (id == R.id.rb_night) {
            return "night";
        } else if (id == R.id.rb_custom) {
            return "custom";
        }
        return "allDay";
    }

    @Override
    public void setRepeateTime(String loops) {
        // CommonUtil turns the loops string into readable week-day text.
        mTvRepeat.setText(CommonUtil.getRepeatString(this, loops));
    }

    @Override
    public void onEvent(ScenePageCloseModel model) {
        // Every close event finishes the page, whatever its content.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after super so the presenter handles results from the pages it opened.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // The presenter is released after the bus unregistration, so no event reaches the page
        // while it shuts down.
        mPresenter.onDestroy();
    }
}
