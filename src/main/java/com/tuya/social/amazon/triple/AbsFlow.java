/*
 * Base for the Alexa entry flows, keeping the hosting activity and incoming intent that each
 * subclass's match and access steps read.
 */
package com.tuya.social.amazon.triple;

import android.content.Intent;

import unnamed.BaseActivity;

public abstract class AbsFlow implements IFlow {

    public BaseActivity mActivity;
    public Intent mInComingIntent;

    public AbsFlow(BaseActivity activity, Intent inComingIntent) {
        mActivity = activity;
        mInComingIntent = inComingIntent;
    }
}
