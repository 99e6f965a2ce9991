package com.tuya.smart.homearmed.protection.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.homearmed.base.BusinessBaseActivity;
import com.tuya.smart.homearmed.data.repository.AlarmRepository;
import com.tuya.smart.homearmed.data.repository.ArmedRepository;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.homearmed.protection.dialog.ProtectionSosDialog;
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean;

import java.util.List;

/**
 * The home's alarm page: the alarm going on, the sensors in trouble and those left out when the
 * mode was armed (ArmedRepository), cancelling the alarm (AlarmRepository) and raising an SOS
 * (ProtectionSosDialog).
 */
public class AlarmActivity extends BusinessBaseActivity {
    /** The gateway state that ends the alarm (tuya.m.security.gw.state.update). */
    public static final int STATE_CANCEL_ALARM = 2;

    public final ArmedRepository mArmedRepository = new ArmedRepository();
    public final AlarmRepository mAlarmRepository = new AlarmRepository();
    public TextView mAlarmTv;
    public LinearLayout mAbnormalLl;
    public LinearLayout mBypassLl;
    public ProtectionSosDialog mSosDialog;

    @Override
    public String getPageName() {
        return "AlarmActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protection_activity_alarm);
        initToolbar();
        setTitle(getString(R.string.protection_alarm_title));
        mAlarmTv = findViewById(R.id.protection_alarm_state_tv);
        mAbnormalLl = findViewById(R.id.protection_alarm_abnormal_ll);
        mBypassLl = findViewById(R.id.protection_alarm_bypass_ll);
        findViewById(R.id.protection_alarm_cancel_tv).setOnClickListener(v -> cancelAlarm());
        findViewById(R.id.protection_alarm_sos_tv).setOnClickListener(v -> {
            mSosDialog = new ProtectionSosDialog(this);
            mSosDialog.setOnDismissListener(dialog -> loadState());
            mSosDialog.show();
        });
        long gid = SecurityHome.gid();
        mArmedRepository.getDpAbnormalDevices(gid).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                mAbnormalLl.removeAllViews();
                for (DpAbnormalBean device : resource.getData()) {
                    addRow(mAbnormalLl, device.getDeviceName(), device.getRoomName());
                }
            }
        });
        mArmedRepository.getBypassDevices(gid).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                mBypassLl.removeAllViews();
                for (BypassDetailBean device : resource.getData()) {
                    addRow(mBypassLl, device.getDeviceName(), device.getRoomName());
                }
            }
        });
        loadState();
    }

    private void addRow(LinearLayout list, String name, String room) {
        TextView row = new TextView(this);
        row.setText(TextUtils.isEmpty(room) ? name : name + " (" + room + ")");
        list.addView(row);
    }

    public void loadState() {
        mArmedRepository.getHomeAlarmState(SecurityHome.gid()).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                String alarm = resource.getData().getAlarmType();
                mAlarmTv.setText(TextUtils.isEmpty(alarm) ? getString(R.string.protection_alarm_none)
                        : getString(R.string.protection_alarm_on, alarm));
            }
        });
    }

    private void cancelAlarm() {
        mAlarmRepository.updateLocationAlarmStatusWithHomeId(SecurityHome.gid(), STATE_CANCEL_ALARM).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource)) {
                loadState();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mArmedRepository.onDestroy();
        mAlarmRepository.onDestroy();
    }
}
