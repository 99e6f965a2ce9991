/*
 * Lists a device's or group's timers for one data point and lets the user add, edit, switch and
 * delete them. Every change goes to AlarmPresenter, which onCreate builds from the intent extras
 * and refreshes at once. Results come back through showTimers, which replaces the mTimers list
 * that the adapter renders. Both the rows and the dialog read a timer's on or off action from its
 * JSON value, keyed by mDpId.
 */
package com.tuya.smart.panel.alarm.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAlarmView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BaseActivity2;

/**
 * Routes "alarm" (extra "extra_devid", "extra_dp": the data point the timers set, default "1") and
 * "groupAlarm" (extra "extra_group_id"): a device's or group's timers; "newAlarm" with
 * "extra_task_name": the timers of one data point (per-DP timers). Add with the button, tap a
 * timer to edit it, its switch turns it on/off, a long press deletes it.
 */
public class AlarmActivity extends BaseActivity2 implements IAlarmView {
    /**
     * Seven-character loop masks. All zeros shows as a single run and all ones as every day, and
     * the dialog only ever writes one of these two.
     */
    public static final String LOOPS_ONCE = "0000000";
    public static final String LOOPS_EVERY_DAY = "1111111";

    public AlarmPresenter mPresenter;
    /**
     * Backing list of mAdapter. In this class it changes only in showTimers, which notifies the
     * adapter after each replacement.
     */
    public final List<AlarmTimerBean> mTimers = new ArrayList<>();
    public ArrayAdapter<AlarmTimerBean> mAdapter;
    public TextView mEmpty;
    /**
     * The key read from each timer's JSON value; it is set once in onCreate.
     */
    public String mDpId;
    /**
     * The last add or edit dialog shown, kept so that onDestroy can dismiss it.
     */
    public AlertDialog mDialog;

    @Override
    public String getPageName() {
        return "AlarmActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        initToolbar();
        setTitle(getString(R.string.panel_alarm_title));
        setDisplayHomeAsUpEnabled();
        String devId = getIntent().getStringExtra("extra_devid");
        // Stays -1 when no group id is passed.
        long groupId = getIntent().getLongExtra("extra_group_id", -1L);
        // Resolved before any row is bound, because bind and the dialog both read it.
        mDpId = dpId(getIntent().getStringExtra("extra_dp"));
        mEmpty = findViewById(R.id.tv_alarm_empty);
        ListView list = findViewById(R.id.lv_alarm);
        // The stock ArrayAdapter writes each timer's toString into tv_alarm_time. bind then
        // overwrites that text and fills the row's other views.
        mAdapter = new ArrayAdapter<AlarmTimerBean>(this, R.layout.panel_item_alarm, R.id.tv_alarm_time, mTimers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                bind(view, getItem(position));
                return view;
            }
        };
        list.setAdapter(mAdapter);
        // The position indexes mTimers directly, which works because the adapter renders that same
        // list and the list has no header rows.
        list.setOnItemClickListener((parent, view, position, id) -> showTimerDialog(mTimers.get(position)));
        // The timer is taken at the moment of the press, so the confirm deletes that timer even if
        // the list is replaced meanwhile. Returning true consumes the press, so no click follows.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            final AlarmTimerBean timer = mTimers.get(position);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.panel_alarm_delete_confirm)
                    .setPositiveButton(R.string.panel_alarm_delete, (d, w) -> mPresenter.deleteTimer(timer))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        });
        findViewById(R.id.btn_alarm_add).setOnClickListener(v -> showTimerDialog(null));
        // Created last, after the views and mDpId are ready, because refresh can lead to
        // showTimers, which needs mAdapter and mEmpty.
        mPresenter = new AlarmPresenter(this, this, devId, groupId, getIntent().getStringExtra("extra_task_name"));
        mPresenter.refresh();
    }

    /** "extra_dp" is a data point id or JSON with "dpId". */
    private static String dpId(String extra) {
        // A null or empty extra falls back to data point "1". For example, "3" stays "3",
        // {"dpId":"20"} gives "20", and {} gives "1".
        if (TextUtils.isEmpty(extra)) {
            return "1";
        }
        // Leading whitespace is ignored only for this JSON check; a plain id is returned
        // untrimmed.
        if (extra.trim().startsWith("{")) {
            String id = JSON.parseObject(extra).getString("dpId");
            return TextUtils.isEmpty(id) ? "1" : id;
        }
        return extra;
    }

    /**
     * True only when the timer's JSON value holds boolean true under mDpId. An empty value, a
     * missing key or false all count as off; for example, {"1":true} with mDpId "1" is on.
     */
    private boolean turnsOn(AlarmTimerBean timer) {
        JSONObject dps = TextUtils.isEmpty(timer.getValue()) ? null : JSON.parseObject(timer.getValue());
        return dps != null && Boolean.TRUE.equals(dps.getBoolean(mDpId));
    }

    private void bind(View view, final AlarmTimerBean timer) {
        ((TextView) view.findViewById(R.id.tv_alarm_time)).setText(timer.getTime());
        // An all-ones mask reads as every day, all zeros or empty as once, and any other mask,
        // such as 1000001, is shown raw.
        String loops = LOOPS_EVERY_DAY.equals(timer.getLoops()) ? getString(R.string.panel_alarm_every_day)
                : LOOPS_ONCE.equals(timer.getLoops()) || TextUtils.isEmpty(timer.getLoops()) ? getString(R.string.panel_alarm_once)
                : timer.getLoops();
        ((TextView) view.findViewById(R.id.tv_alarm_loops)).setText(loops);
        ((TextView) view.findViewById(R.id.tv_alarm_action)).setText(turnsOn(timer) ? R.string.panel_alarm_on : R.string.panel_alarm_off);
        Switch status = view.findViewById(R.id.sw_alarm_status);
        // Recycled row views keep the previous row's listener. Clearing it before setChecked stops
        // that call from sending a switch for the wrong timer. Status 1 means on.
        status.setOnCheckedChangeListener(null);
        status.setChecked(timer.getStatus() == 1);
        // Re-attached with this row's timer, so only the user's own toggles reach the presenter.
        status.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> mPresenter.switchTimer(timer, checked));
    }

    /** The add (timer null) or edit dialog. */
    public void showTimerDialog(final AlarmTimerBean timer) {
        View content = LayoutInflater.from(this).inflate(R.layout.panel_dialog_alarm, null, false);
        final TimePicker picker = content.findViewById(R.id.tp_alarm_time);
        final Switch action = content.findViewById(R.id.sw_alarm_action);
        final CheckBox repeat = content.findViewById(R.id.cb_alarm_repeat);
        final CheckBox notify = content.findViewById(R.id.cb_alarm_notify);
        // The 24-hour view matches the %02d:%02d format saved below.
        picker.setIs24HourView(true);
        // A new timer defaults to turning the data point on.
        action.setChecked(true);
        if (timer != null) {
            // The stored time is split at the colon into hour and minute; for example, 07:30 gives
            // 7 and 30.
            String[] hm = timer.getTime().split(":");
            picker.setHour(Integer.parseInt(hm[0]));
            picker.setMinute(Integer.parseInt(hm[1]));
            action.setChecked(turnsOn(timer));
            // Repeat is checked only for the every-day mask. Any other mask starts unchecked and,
            // if saved as is, becomes once.
            repeat.setChecked(LOOPS_EVERY_DAY.equals(timer.getLoops()));
            notify.setChecked(timer.isIsAppPush());
        }
        mDialog = new AlertDialog.Builder(this)
                .setTitle(timer == null ? R.string.panel_alarm_add : R.string.panel_alarm_edit)
                .setView(content)
                .setPositiveButton(R.string.panel_alarm_save, (d, w) -> {
                    // Locale.ENGLISH keeps the digits ASCII, so hour 7 and minute 5 become 07:05
                    // whatever the device locale.
                    String time = String.format(Locale.ENGLISH, "%02d:%02d", picker.getHour(), picker.getMinute());
                    String loops = repeat.isChecked() ? LOOPS_EVERY_DAY : LOOPS_ONCE;
                    // A null timer means add. Otherwise the edited timer is passed along with the
                    // new values.
                    if (timer == null) {
                        mPresenter.addTimer(time, loops, mDpId, action.isChecked(), notify.isChecked());
                    } else {
                        mPresenter.editTimer(timer, time, loops, mDpId, action.isChecked(), notify.isChecked());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showTimers(List<AlarmTimerBean> timers) {
        // Replaces the contents rather than the list object, because the adapter holds this same
        // list.
        mTimers.clear();
        mTimers.addAll(timers);
        mAdapter.notifyDataSetChanged();
        // The empty text shows only when no timers remain.
        mEmpty.setVisibility(mTimers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity goes, so its window does not
        // outlive the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
        // The presenter is released after super.onDestroy.
        mPresenter.onDestroy();
    }
}
