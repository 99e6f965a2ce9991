/*
 * Shows and saves a mode's two delays for the current home. The mode comes from the "mode" extra,
 * falling back to arm. The stored delays fill the two fields, and save checks both as whole
 * numbers before sending them together. A successful save shows a toast and closes the page.
 */
package com.tuya.smart.homearmed.protection.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.homearmed.base.BusinessBaseActivity;
import com.tuya.smart.homearmed.data.repository.ModeSettingRepository;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean;
import com.tuya.smart.uispecs.component.toast.TYToast;

/**
 * A mode's delays (ModeSettingRepository): the countdown before the mode is armed and the delay
 * before an alarm goes off, in seconds.
 */
public class ModeDelayActivity extends BusinessBaseActivity {
    public final ModeSettingRepository mRepository = new ModeSettingRepository();
    public EditText mEnableDelayEt;
    public EditText mAlarmDelayEt;
    public String mMode;

    @Override
    public String getPageName() {
        return "ModeDelayActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protection_activity_mode_delay);
        initToolbar();
        setTitle(getString(R.string.protection_mode_delay_title));
        // SecurityModeActivity.open passes arm or home here; a missing extra falls back to arm.
        mMode = getIntent().getStringExtra("mode");
        if (mMode == null) {
            mMode = SecurityModeActivity.MODE_ARM;
        }
        ((TextView) findViewById(R.id.protection_delay_mode_tv)).setText(mMode);
        mEnableDelayEt = findViewById(R.id.protection_delay_enable_et);
        mAlarmDelayEt = findViewById(R.id.protection_delay_alarm_et);
        findViewById(R.id.protection_delay_save_tv).setOnClickListener(v -> save());
        mRepository.getDelayTimeWithMode(SecurityHome.gid(), mMode).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                DelayTimeBean delay = resource.getData();
                mEnableDelayEt.setText(String.valueOf(delay.getEnableDelayTime()));
                mAlarmDelayEt.setText(String.valueOf(delay.getAlarmDelayTime()));
            }
        });
    }

    private void save() {
        String enable = mEnableDelayEt.getText().toString().trim();
        String alarm = mAlarmDelayEt.getText().toString().trim();
        // Both fields must be non-empty digit strings. isDigitsOnly is true for an empty string,
        // which is why the separate empty checks are needed. Signs, dots and inner spaces are
        // rejected.
        if (!TextUtils.isDigitsOnly(enable) || !TextUtils.isDigitsOnly(alarm) || enable.isEmpty() || alarm.isEmpty()) {
            TYToast.show(this, getString(R.string.protection_delay_not_number));
            return;
        }
        int enableDelay;
        int alarmDelay;
        // A string of digits can still exceed int, for example "99999999999". parseInt then throws
        // NumberFormatException, and that case gets the same toast.
        try {
            enableDelay = Integer.parseInt(enable);
            alarmDelay = Integer.parseInt(alarm);
        } catch (NumberFormatException e) {
            TYToast.show(this, getString(R.string.protection_delay_not_number));
            return;
        }
        // Both delays go in one request, so an unchanged field is resent with its loaded value.
        mRepository.saveDelayTimeWithDelayRule(SecurityHome.gid(), mMode, enableDelay, alarmDelay)
                .observe(this, resource -> {
                    if (SecurityHome.succeeded(this, resource)) {
                        TYToast.show(this, getString(R.string.protection_saved));
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRepository.onDestroy();
    }
}
