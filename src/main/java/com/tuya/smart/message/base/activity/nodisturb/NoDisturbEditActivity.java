/*
 * Edits one do-not-disturb schedule and saves it to the cloud. It saves as a new schedule when the
 * intent has no EXTRA_ID, and as an edit of that id otherwise. onCreate fills the day checkboxes,
 * the time fields and mCheckedDeviceIds from the extras, then loads the devices grouped by home
 * into NodisturbDeviceAdapter. save rebuilds loops from the checkboxes, joins the checked ids with
 * commas and closes the screen once the cloud accepts. The static days helper turns a loops string
 * into the text the schedule list shows.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.nodisturb.NodisturbDeviceAdapter;
import com.tuya.smart.message.base.business.NoDisturbBusiness;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A do-not-disturb schedule, new or opened for editing: start and end time (HH:mm), the days it
 * repeats on (loops: seven 0/1 flags, Monday first) and the devices it covers, chosen per home.
 */
public class NoDisturbEditActivity extends AppCompatActivity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_START = "startTime";
    public static final String EXTRA_END = "endTime";
    public static final String EXTRA_LOOPS = "loops";
    public static final String EXTRA_DEVICES = "devIds";

    private final NoDisturbBusiness mBusiness = new NoDisturbBusiness();
    /**
     * The same set object is given to the adapter, and save reads only this set; LinkedHashSet
     * drops duplicate ids and keeps first-seen order.
     */
    private final Set<String> mCheckedDeviceIds = new LinkedHashSet<>();
    private NodisturbDeviceAdapter mAdapter;
    private EditText mStart;
    private EditText mEnd;
    private LinearLayout mDays;

    /** The days a loops string names ("Mon, Tue"), or every day / none. */
    public static String days(Context context, String loops) {
        // Position i of loops maps to names[i], and positions beyond either length are ignored;
        // "1010000" gives names[0] and names[2] joined by ", ".
        String[] names = context.getResources().getStringArray(R.array.message_nodisturb_days);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; loops != null && i < loops.length() && i < names.length; i++) {
            if (loops.charAt(i) == '1') {
                sb.append(sb.length() == 0 ? "" : ", ").append(names[i]);
            }
        }
        // Only an exact seven-'1' string gives the every-day text instead of the day list.
        if ("1111111".equals(loops)) {
            return context.getString(R.string.message_nodisturb_every_day);
        }
        // A null loops string, or one with no '1', gives the once text.
        return sb.length() == 0 ? context.getString(R.string.message_nodisturb_once) : sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_nodisturb_edit);
        setTitle(R.string.message_nodisturb_title);
        mStart = findViewById(R.id.nodisturb_start);
        mEnd = findViewById(R.id.nodisturb_end);
        mDays = findViewById(R.id.nodisturb_days);
        String loops = getIntent().getStringExtra(EXTRA_LOOPS);
        for (int i = 0; i < mDays.getChildCount(); i++) {
            ((CheckBox) mDays.getChildAt(i)).setChecked(loops == null || (i < loops.length() && loops.charAt(i) == '1'));
        }
        // Times are set only when passed, so a new schedule keeps the layout's initial field
        // contents.
        if (getIntent().hasExtra(EXTRA_START)) {
            mStart.setText(getIntent().getStringExtra(EXTRA_START));
            mEnd.setText(getIntent().getStringExtra(EXTRA_END));
        }
        String devIds = getIntent().getStringExtra(EXTRA_DEVICES);
        if (!TextUtils.isEmpty(devIds)) {
            // "a,b" adds a and b; the empty check keeps a lone empty id out of the set.
            mCheckedDeviceIds.addAll(Arrays.asList(devIds.split(",")));
        }
        ExpandableListView devices = findViewById(R.id.nodisturb_devices);
        // The adapter starts with no homes and fills when noDisturbDeviceList answers.
        mAdapter = new NodisturbDeviceAdapter(this, new ArrayList<>(), mCheckedDeviceIds);
        devices.setAdapter(mAdapter);
        mBusiness.noDisturbDeviceList(new Answer<ArrayList<NodisturbDevicesBean>>() {
            @Override
            void onAnswer(ArrayList<NodisturbDevicesBean> homes) {
                mAdapter.refresh(homes);
                // Expands every home so all devices are visible once loaded.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    devices.expandGroup(i);
                }
            }
        });
        findViewById(R.id.nodisturb_save).setOnClickListener(v -> save());
    }

    private void save() {
        // A schedule must cover at least one device; otherwise nothing is sent.
        if (mCheckedDeviceIds.isEmpty()) {
            Toast.makeText(this, R.string.message_nodisturb_no_device, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder loops = new StringBuilder();
        // One char per checkbox in child order, so the first child is the first char of loops.
        for (int i = 0; i < mDays.getChildCount(); i++) {
            loops.append(((CheckBox) mDays.getChildAt(i)).isChecked() ? '1' : '0');
        }
        // Times are only trimmed here; a time in the wrong format is left for the cloud to reject.
        String start = mStart.getText().toString().trim();
        String end = mEnd.getText().toString().trim();
        String devIds = TextUtils.join(",", mCheckedDeviceIds);
        // -1 is the default when no id was passed, and it selects add over edit.
        long id = getIntent().getLongExtra(EXTRA_ID, -1);
        if (id == -1) {
            mBusiness.noDisturbAddAlarm(start, end, devIds, loops.toString(), new Answer<Long>() {
                @Override
                void onAnswer(Long result) {
                    // The screen closes only on success; on failure it stays open with the input
                    // kept.
                    finish();
                }
            });
        } else {
            mBusiness.editNodisturbAlarm(id, start, end, devIds, loops.toString(), new Answer<Boolean>() {
                @Override
                void onAnswer(Boolean result) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        mBusiness.onDestroy();
        super.onDestroy();
    }

    /** A cloud answer; a failure (a time not written HH:mm ...) shows the cloud's message. */
    abstract class Answer<T> implements Business.ResultListener<T> {
        abstract void onAnswer(T result);

        @Override
        public void onFailure(BusinessResponse response, T result, String apiName) {
            Toast.makeText(NoDisturbEditActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(BusinessResponse response, T result, String apiName) {
            onAnswer(result);
        }
    }
}
