/*
 * Shows a screen with two rows, each opening a different join screen (JoinFamilyActivity or
 * SelectAddFamilyActivity) through ActivityLauncher with the same request code. In onCreate it
 * sets up the layout, toolbar and row listeners, then registers on the Tuya SDK event bus. It
 * unregisters in onDestroy. While registered, the screen finishes itself as soon as an
 * ApplyAddHouseFinishEventModel is delivered.
 */
package com.tuya.smart.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.family.event.ApplyAddHouseFinishEvent;
import com.tuya.smart.family.event.ApplyAddHouseFinishEventModel;
import com.tuya.smart.family.host.R;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;
import unnamed.ClickTracker;

public class SelectJoinFamilyActivity extends BaseActivity2 implements ApplyAddHouseFinishEvent {
    public String TAG = "SelectJoinFamilyActivity";
    public static final int REQUEST_FAMILY_MANAGE = 5;
    /**
     * Holds this activity so the anonymous click listeners can pass it as the Context and
     * launcher. It is assigned in onCreate before initView attaches those listeners.
     */
    public Activity mActivity;
    public RelativeLayout rlEnterHouseCodeJoin;
    public RelativeLayout rlSelectHouseJoin;

    /**
     * Called from onCreate after setContentView, so both rows are in the view tree when they are
     * looked up here.
     */
    private void initView() {
        this.setDisplayHomeAsUpEnabled();
        setTitle(R.string.xhzj_join_family);
        hideTitleBarLine();
        rlEnterHouseCodeJoin = (RelativeLayout) findViewById(R.id.rl_enter_house_code_join);
        rlSelectHouseJoin = (RelativeLayout) findViewById(R.id.rl_select_house_join);
        rlEnterHouseCodeJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, JoinFamilyActivity.class);
                // Both rows launch with REQUEST_FAMILY_MANAGE. This class does not override
                // onActivityResult, so the two launches cannot be told apart by their result.
                ActivityLauncher.launch(mActivity, intent, REQUEST_FAMILY_MANAGE, 0, false);
                ClickTracker.onViewClicked(view);
            }
        });
        rlSelectHouseJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SelectAddFamilyActivity.class);
                ActivityLauncher.launch(mActivity, intent, REQUEST_FAMILY_MANAGE, 0, false);
                ClickTracker.onViewClicked(view);
            }
        });

    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_select_join_family);
        initToolbar();
        initView();
        // Registration comes last in onCreate and is paired with the unregister in onDestroy,
        // which keeps the bus from delivering to, or holding, a destroyed activity.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Finishes the screen for any event of this type; the model's contents are not read.
     */
    @Override
    public void onEvent(ApplyAddHouseFinishEventModel applyAddHouseFinishEventModel) {
        finish();
    }
}
