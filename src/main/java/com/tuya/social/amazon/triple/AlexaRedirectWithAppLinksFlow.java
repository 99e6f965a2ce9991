/*
 * Handles a successful bind-redirect app link. When the link carries both code and state, both are
 * forwarded with type bind_result to AmazonBindProcessActivity, which is brought up with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.tuya.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

import com.tuya.social.amazon.activity.AmazonBindProcessActivity;
import com.tuya.social.amazon.constant.Constants;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;

public class AlexaRedirectWithAppLinksFlow extends AbsFlow {

    public IAppLinks mAppLinks;

    public Uri mAppLinkData;

    public String code = "";

    public String state = "";

    public AlexaRedirectWithAppLinksFlow(BaseActivity activity, Intent inComingIntent) {
        super(activity, inComingIntent);
        mAppLinks = new AlexaBindRedirectAppLinks();
        mAppLinkData = null != mInComingIntent ? mInComingIntent.getData() : null;
        initQueryParams();
    }

    private void initQueryParams() {
        // These assignments replace the empty-string defaults, so a missing parameter or missing
        // link data leaves the field null and conditionMatch false.
        code = null != mAppLinkData ? mAppLinkData.getQueryParameter(Constants.Alexa.REDIRECT_PARAMETER_KEY_CODE) : null;
        state = null != mAppLinkData ? mAppLinkData.getQueryParameter(Constants.Alexa.REDIRECT_PARAMETER_KEY_STATE) : null;
    }

    @Override
    public boolean conditionMatch() {
        // Unlike AlexaRedirectWithWebFlow, this flow does not require scope; for example, a link
        // with only code and state still matches.
        return (null != mInComingIntent || null != mAppLinkData)
                && mAppLinks.isAppLinks(mInComingIntent)
                && null != code
                && null != state;
    }

    @Override
    public void access() {
        Intent intent = new Intent();
        intent.setClass(this.mActivity, AmazonBindProcessActivity.class);
        intent.putExtra(Constants.Alexa.REDIRECT_PARAMETER_KEY_CODE, code);
        intent.putExtra(Constants.Alexa.REDIRECT_PARAMETER_KEY_STATE, state);
        intent.putExtra(Constants.KEY_TYPE, Constants.TYPE_BIND_RESULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityLauncher.startActivity(this.mActivity, intent, 0, true);
    }
}
