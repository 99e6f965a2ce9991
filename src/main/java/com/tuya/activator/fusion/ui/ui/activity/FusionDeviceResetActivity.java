/*
 * Hosts ResetDeviceStepModeFragment in fl_place_holder below a cancel button. Both the cancel
 * button and the system back key go through onBackPressed. onBackPressed sends a close-other-page
 * event that names "activity_wifi_choose", then finishes with a transition.
 */
package com.tuya.activator.fusion.ui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.ui.fragment.ResetDeviceStepModeFragment;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity2;
import unnamed.ClickTracker;

public class FusionDeviceResetActivity extends BaseActivity2 {
    public TextView tvCancel;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FusionDeviceResetActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                ClickTracker.track(view);
            }
        });
        switchFragment(ResetDeviceStepModeFragment.getFragment());
    }

    /**
     * super is not called, so the default back handling is fully replaced by the close event plus
     * the transition finish.
     */
    @Override
    public void onBackPressed() {
        List<String> modeIds = new ArrayList<>();
        modeIds.add("activity_wifi_choose");
        TuyaConfigEventSender.sentCloseOtherPageEvent(modeIds);
        ActivityNavigator.finishWithTransition(this);
    }

    /**
     * replace keeps a single fragment in the container; commit is asynchronous, so the fragment is
     * attached after this method returns.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_place_holder, fragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activator_fusion_activity_reset_device);
        initViews();
    }


    @Override
    public String getPageName() {
        // This page name differs from the class name; anything that looks pages up by name must
        // use this string.
        return "DeviceResetActivity";
    }
}
