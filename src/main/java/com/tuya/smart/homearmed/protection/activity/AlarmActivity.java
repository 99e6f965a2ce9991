/*
 * Shows the current home's alarm page. On create it starts three ArmedRepository observations,
 * keyed by SecurityHome.gid(): the abnormal sensors, the bypassed sensors and the alarm state.
 * Buttons cancel the alarm, pick an emergency contact to dial, or open the SOS dialog. A
 * successful cancel and the SOS dismiss both reload the alarm state. Each observer acts only on a
 * finished, successful resource with data, and SecurityHome.succeeded shows a toast on failure.
 */
package com.tuya.smart.homearmed.protection.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.homearmed.base.BusinessBaseActivity;
import com.tuya.smart.homearmed.data.repository.AlarmRepository;
import com.tuya.smart.homearmed.data.repository.ArmedRepository;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.homearmed.protection.dialog.CallEmergencyDialog;
import com.tuya.smart.homearmed.protection.dialog.ProtectionSosDialog;
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean;

import java.util.List;

/**
 * The home's alarm page: the alarm going on, the sensors in trouble and those left out when the
 * mode was armed (ArmedRepository), cancelling the alarm (AlarmRepository), calling an emergency
 * contact (CallEmergencyDialog) and raising an SOS (ProtectionSosDialog).
 */
public class AlarmActivity extends BusinessBaseActivity {
    /** The gateway state that ends the alarm (tuya.m.security.gw.state.update). */
    public static final int STATE_CANCEL_ALARM = 2;

    /**
     * Both repositories are created with the page and released in onDestroy.
     */
    public final ArmedRepository mArmedRepository = new ArmedRepository();
    public final AlarmRepository mAlarmRepository = new AlarmRepository();
    public TextView mAlarmTv;
    public LinearLayout mAbnormalLl;
    public LinearLayout mBypassLl;
    /**
     * A new dialog is made on each SOS tap, replacing the previous reference.
     */
    public ProtectionSosDialog mSosDialog;
    public CallEmergencyDialog mCallDialog;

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
        findViewById(R.id.protection_alarm_call_tv).setOnClickListener(v -> callForHelp());
        findViewById(R.id.protection_alarm_sos_tv).setOnClickListener(v -> {
            mSosDialog = new ProtectionSosDialog(this);
            // The state is reloaded on dismiss, whatever the dialog did, so the text follows any
            // change made while it was open.
            mSosDialog.setOnDismissListener(dialog -> loadState());
            mSosDialog.show();
        });
        long gid = SecurityHome.gid();
        mArmedRepository.getDpAbnormalDevices(gid).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                // The rows are cleared before redrawing, so a repeated emission replaces the list
                // instead of appending to it.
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
        // A null or empty room leaves just the name; otherwise the row reads, for example, "Door
        // (Hall)".
        row.setText(TextUtils.isEmpty(room) ? name : name + " (" + room + ")");
        list.addView(row);
    }

    /**
     * Called on create, after a successful cancel and after the SOS dialog closes. A null or empty
     * alarm type shows the no-alarm text; any other type is formatted into the alarm-on string.
     */
    public void loadState() {
        mArmedRepository.getHomeAlarmState(SecurityHome.gid()).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                String alarm = resource.getData().getAlarmType();
                mAlarmTv.setText(TextUtils.isEmpty(alarm) ? getString(R.string.protection_alarm_none)
                        : getString(R.string.protection_alarm_on, alarm));
            }
        });
    }

    /** Lists the home's emergency contacts; the one chosen is called and the call is logged. */
    private void callForHelp() {
        mAlarmRepository.getAlarmEmergencyConnectWithHomeId(SecurityHome.gid()).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                mCallDialog = new CallEmergencyDialog(this);
                mCallDialog.setITuyaCallEmergencyListener(contact -> {
                    // With an area code the number gets a leading plus: area 86 and phone 1234
                    // give +861234. Without one, the phone is dialled as stored.
                    String number = TextUtils.isEmpty(contact.getAreaCode()) ? contact.getPhone()
                            : "+" + contact.getAreaCode() + contact.getPhone();
                    // ACTION_DIAL only fills in the dialler; the user still places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    mCallDialog.dismiss();
                    // The mark sends the phone without its area code. Its result is used only to
                    // show a toast on failure.
                    mAlarmRepository.makeCallEmergencyPhoneMarkWithHomeId(SecurityHome.gid(), contact.getPhone()).observe(this, logged -> {
                        SecurityHome.succeeded(this, logged);
                    });
                });
                mCallDialog.show();
                mCallDialog.showCallEmergencyContacts(resource.getData());
            }
        });
    }

    private void cancelAlarm() {
        // Sends state 2. On success the state is reloaded from the repository rather than set
        // locally, so the text shows what the request reports.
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
