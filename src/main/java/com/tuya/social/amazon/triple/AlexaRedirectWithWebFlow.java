/*
 * Forwards a redirect that arrives as intent extras rather than as an app link. When the code,
 * state, scope and type extras are all present, every extra of the incoming intent is copied to
 * AmazonBindProcessActivity.
 */
package com.tuya.social.amazon.triple;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.social.amazon.activity.AmazonBindProcessActivity;
import com.tuya.social.amazon.constant.Constants;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;

public class AlexaRedirectWithWebFlow extends AbsFlow {

    public AlexaRedirectWithWebFlow(BaseActivity activity, Intent inComingIntent) {
        super(activity, inComingIntent);
    }

    @Override
    public boolean conditionMatch() {
        // Only the presence of each key is checked, so an extra holding null or an empty value
        // still matches.
        return null != mInComingIntent
                && mInComingIntent.hasExtra(Constants.Alexa.REDIRECT_PARAMETER_KEY_CODE)
                && mInComingIntent.hasExtra(Constants.Alexa.REDIRECT_PARAMETER_KEY_STATE)
                && mInComingIntent.hasExtra(Constants.Alexa.REDIRECT_PARAMETER_KEY_SCOPE)
                && mInComingIntent.hasExtra(Constants.KEY_TYPE);
    }

    @Override
    public void access() {
        Intent intent = new Intent();
        intent.setClass(this.mActivity, AmazonBindProcessActivity.class);
        // The empty Bundle covers a call to access without a prior match, when the intent or its
        // extras may be missing.
        intent.putExtras(null != mInComingIntent && null != mInComingIntent.getExtras() ?
                mInComingIntent.getExtras() : new Bundle());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityLauncher.startActivity(this.mActivity, intent, 0, true);
    }
}
