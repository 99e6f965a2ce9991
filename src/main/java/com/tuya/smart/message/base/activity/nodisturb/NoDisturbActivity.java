/*
 * Shows the do-not-disturb switch and the list of schedules, all loaded and changed through one
 * NoDisturbBusiness. onCreate reads the stored switch state once and only then attaches the change
 * listener, so showing the stored value never sends a setting back. onResume reloads the schedules
 * on every return, which picks up changes saved in NoDisturbEditActivity. Each cloud call reports
 * through an Answer, which hands success results to onAnswer and shows the cloud's message on
 * failure. A row opens the editor with the schedule's fields as extras, and its remove button
 * deletes the schedule and then reloads.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.message.base.business.NoDisturbBusiness;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;

/**
 * Do not disturb: the switch, and the schedules (time span, days, devices) during which device
 * alarms are not pushed; a schedule opens for editing, can be removed, and new ones added.
 */
public class NoDisturbActivity extends AppCompatActivity {

    /**
     * Serves every request of this screen and is released in onDestroy.
     */
    private final NoDisturbBusiness mBusiness = new NoDisturbBusiness();
    private SwitchButton mSwitch;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_nodisturb);
        setTitle(R.string.message_nodisturb_title);
        mSwitch = findViewById(R.id.nodisturb_switch);
        mList = findViewById(R.id.nodisturb_list);
        // No extras are passed, so the editor treats this as a new schedule: no id, every day
        // checked, empty times.
        findViewById(R.id.nodisturb_add).setOnClickListener(v ->
                startActivity(new Intent(this, NoDisturbEditActivity.class)));
        mBusiness.noDisturbStatus(new Answer<Boolean>() {
            @Override
            void onAnswer(Boolean open) {
                // A null answer counts as off; setCheckedImmediatelyNoEvent does not fire the
                // listener, which is attached only after this.
                mSwitch.setCheckedImmediatelyNoEvent(Boolean.TRUE.equals(open));
                mSwitch.setOnCheckedChangeListener(NoDisturbActivity.this::onSwitch);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so schedules added, edited or removed elsewhere show when the
        // screen returns.
        mBusiness.getNodisturbList(new Answer<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            void onAnswer(ArrayList<DeviceAlarmNotDisturbVO> schedules) {
                show(schedules);
            }
        });
    }

    private void onSwitch(CompoundButton button, boolean open) {
        mBusiness.noDisturbSetting(open, new Answer<Boolean>() {
            @Override
            void onAnswer(Boolean result) {
                // Anything but true (false or null) puts the switch back without an event, so the
                // revert sends no second request.
                if (!Boolean.TRUE.equals(result)) {
                    mSwitch.setCheckedImmediatelyNoEvent(!open);
                }
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                super.onFailure(response, result, apiName);
                // A failed call also reverts, after the base Answer has shown the error message.
                mSwitch.setCheckedImmediatelyNoEvent(!open);
            }
        });
    }

    private void show(ArrayList<DeviceAlarmNotDisturbVO> schedules) {
        // The old rows are cleared first, so a reload does not add duplicates.
        mList.removeAllViews();
        for (final DeviceAlarmNotDisturbVO schedule : schedules) {
            View row = LayoutInflater.from(this).inflate(R.layout.message_item_nodisturb, mList, false);
            // Counts comma-separated ids: "a,b,c" gives 3, while null or empty gives 0.
            int devices = TextUtils.isEmpty(schedule.getDevIds()) ? 0 : schedule.getDevIds().split(",").length;
            ((TextView) row.findViewById(R.id.nodisturb_item_time)).setText(
                    getString(R.string.message_nodisturb_span, schedule.getStartTime(), schedule.getEndTime()));
            ((TextView) row.findViewById(R.id.nodisturb_item_detail)).setText(
                    getString(R.string.message_nodisturb_detail, NoDisturbEditActivity.days(this, schedule.getLoops()), devices));
            // Passing EXTRA_ID makes the editor save with an edit instead of an add.
            row.setOnClickListener(v -> startActivity(new Intent(this, NoDisturbEditActivity.class)
                    .putExtra(NoDisturbEditActivity.EXTRA_ID, schedule.getId())
                    .putExtra(NoDisturbEditActivity.EXTRA_START, schedule.getStartTime())
                    .putExtra(NoDisturbEditActivity.EXTRA_END, schedule.getEndTime())
                    .putExtra(NoDisturbEditActivity.EXTRA_LOOPS, schedule.getLoops())
                    .putExtra(NoDisturbEditActivity.EXTRA_DEVICES, schedule.getDevIds())));
            row.findViewById(R.id.nodisturb_item_remove).setOnClickListener(v ->
                    mBusiness.removeNodisturbList(schedule.getId(), new Answer<Boolean>() {
                        @Override
                        void onAnswer(Boolean result) {
                            // Reloads by calling onResume directly once the call succeeds,
                            // whatever boolean comes back.
                            onResume();
                        }
                    }));
            mList.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        mBusiness.onDestroy();
        super.onDestroy();
    }

    /** A cloud answer; a failure shows the cloud's message. */
    abstract class Answer<T> implements Business.ResultListener<T> {
        abstract void onAnswer(T result);

        @Override
        public void onFailure(BusinessResponse response, T result, String apiName) {
            android.widget.Toast.makeText(NoDisturbActivity.this, response.getErrorMsg(), android.widget.Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(BusinessResponse response, T result, String apiName) {
            // Only forwards the result, which may be false; each caller decides what false means.
            onAnswer(result);
        }
    }
}
