/*
 * Points the caller's intent at the effective-period activity and starts it for a result. The
 * answer comes back to the caller under requestCode.
 */
package com.tuya.smart.scene.precondition;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.scene.precondition.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.precondition.api.PreconditionService;

import unnamed.ActivityLauncher;

/** Opens the effective-period page of the scene being edited. */
public class PreconditionServiceImpl extends PreconditionService {
    @Override
    public void gotoEffectivePeriod(Activity activity, Intent intent, int requestCode) {
        // setClass changes the caller's own intent, and its extras carry over.
        intent.setClass(activity, EffectivePeriodActivity.class);
        ActivityLauncher.startActivityForResult(activity, intent, requestCode, 0, false);
    }
}
