/*
 * Lists the push-setting rows taken from NoDisturbMoreSettingModel and links to the do-not-disturb
 * screen. Toggling the row tagged TAG_OTHER asks the model to switch marketing push. The model
 * answers through a SafeHandler, and handle then redraws every row from the model's current list,
 * showing a failure toast first when the message code is -100.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.MenuList2Adapter;
import com.tuya.smart.message.base.model.nodisturb.NoDisturbMoreSettingModel;
import com.tuya.smart.sdk.bean.push.PushType;

/**
 * The push settings (route push_setting, from the push row of the personal settings): the push
 * switches per kind of message, and the way to the do-not-disturb schedules.
 */
public class PushSettingActivity extends AppCompatActivity {

    private NoDisturbMoreSettingModel mModel;
    private MenuList2Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_push_setting);
        setTitle(R.string.message_push_setting_title);
        RecyclerView list = findViewById(R.id.push_setting_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MenuList2Adapter(this);
        list.setAdapter(mAdapter);
        // The model posts its answers to this handler; handle returns true for each message.
        mModel = new NoDisturbMoreSettingModel(this, new SafeHandler(msg -> handle(msg)));
        mAdapter.setOnSwitchCheckedListener((MenuBean bean, boolean isChecked) -> {
            // Only the TAG_OTHER row is wired, so toggling any other row sends nothing to the
            // model.
            if (bean != null && "TAG_OTHER".equals(bean.getTag())) {
                mModel.switchPushStatusByType(PushType.PUSH_MARKETING, isChecked);
            }
        });
        // The first rows come straight from the model, before any switch is toggled.
        mAdapter.setData(mModel.getNoDisturbMoreSettingList());
        findViewById(R.id.push_setting_nodisturb).setOnClickListener(v ->
                startActivity(new Intent(this, NoDisturbActivity.class)));
    }

    private boolean handle(Message msg) {
        if (msg.what == -100) {
            Toast.makeText(this, R.string.message_push_setting_failed, Toast.LENGTH_SHORT).show();
        }
        // the rows show what is stored now: the new value, or the old one after a failure
        mAdapter.setData(mModel.getNoDisturbMoreSettingList());
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the model along with the screen.
        mModel.onDestroy();
        super.onDestroy();
    }
}
