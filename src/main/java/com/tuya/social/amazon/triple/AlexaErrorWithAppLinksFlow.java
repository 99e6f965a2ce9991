/*
 * Handles a bind-redirect app link that carries an error parameter. An access_denied error just
 * closes the activity. Any other error opens AmazonBindProcessActivity as a bind result with the
 * error code and description.
 */
package com.tuya.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

import com.tuya.social.amazon.activity.AmazonBindProcessActivity;
import com.tuya.social.amazon.constant.Constants;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;

public class AlexaErrorWithAppLinksFlow extends AbsFlow {

    public static final String TAG = "AlexaErrorWithAppLinksFlow";

    public IAppLinks mAppLinks;

    public Uri mAppLinkData;

    public String mErrorCode;

    public AlexaErrorWithAppLinksFlow(BaseActivity activity, Intent inComingIntent) {
        super(activity, inComingIntent);
        mAppLinks = new AlexaBindRedirectAppLinks();
        mAppLinkData = null != mInComingIntent ? mInComingIntent.getData() : null;
        initQueryParams();
    }

    private void initQueryParams() {
        mErrorCode = null != mAppLinkData ? mAppLinkData.getQueryParameter(Constants.Alexa.BIND_ERROR_PARAMETER_KEY_ERROR_CODE) : null;
    }


    @Override
    public boolean conditionMatch() {
        // isAppLinks returns false for a null intent, so a match needs the intent, a view action
        // on the bind redirect host and path, and a non-null error parameter.
        return (null != mInComingIntent || null != mAppLinkData)
                && mAppLinks.isAppLinks(mInComingIntent)
                && null != mErrorCode;
    }

    @Override
    public void access() {
        // The description is the error_description parameter, which is null when the link lacks
        // it; the empty string is used only when there is no link data.
        String errorDesc = null != mAppLinkData ?
                mAppLinkData.getQueryParameter(Constants.Alexa.BIND_ERROR_PARAMETER_KEY_ERROR_DESC) : "";
        boolean isAuthDeny = Constants.Alexa.ERROR_CODE_ACCESS_DENIED
                .equals(mErrorCode);
        if (isAuthDeny) {
            mActivity.finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this.mActivity, AmazonBindProcessActivity.class);
            intent.putExtra(Constants.KEY_TYPE, Constants.TYPE_BIND_RESULT);
            intent.putExtra(Constants.KEY_ERROR, mErrorCode);
            intent.putExtra(Constants.KEY_ERROR_DESC, errorDesc);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.startActivity(this.mActivity, intent, 0, true);
        }
    }
}
