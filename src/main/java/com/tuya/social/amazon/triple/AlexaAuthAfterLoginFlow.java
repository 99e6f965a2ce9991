/*
 * Resumes Alexa authorization after the user returns from login. When the incoming intent says it
 * came from login, it reloads the auth parameters that AlexaAuthWithAppLinksFlow saved in
 * ParamsStorage before sending the user to log in. It then shows AmazonAlexaAuthFragment with
 * those parameters.
 */
package com.tuya.social.amazon.triple;

import android.content.Intent;

import com.tuya.social.amazon.FragmentManagerUtil;
import com.tuya.social.amazon.constant.Constants;
import com.tuya.social.amazon.fragment.AmazonAlexaAuthFragment;
import com.tuya.test.service.amazon_login.R;

import unnamed.BaseActivity;

public class AlexaAuthAfterLoginFlow extends AbsFlow {

    public static final String TAG = "AlexaAuthAfterLoginFlow";

    public boolean isFromLogin = false;

    public String mClientId;
    public String mResponseType;
    public String mState;
    public String mScope;
    public String mRedirectUri;

    public AlexaAuthAfterLoginFlow(BaseActivity activity, Intent inComingIntent) {
        super(activity, inComingIntent);
        initData(inComingIntent);
    }

    private void initData(Intent inComingIntent) {
        if (null == inComingIntent) {
            return;
        }
        isFromLogin = inComingIntent.getBooleanExtra(
                Constants.Alexa.ALEXA_AUTH_IS_FROM_LOGIN, false);
        // Without the from-login extra the fields stay null and conditionMatch returns false, so
        // the stored parameters are left untouched.
        if (!isFromLogin) {
            return;
        }
        mClientId = ParamsStorage.getFromAlexaAuthParamsClientId();
        // Each value is cleared right after it is read, so a later entry through this flow cannot
        // reuse parameters from an earlier login.
        ParamsStorage.clearFromAlexaAuthParamsClientId();

        mResponseType = ParamsStorage.getFromAlexaAuthParamsResponseType();
        ParamsStorage.clearFromAlexaAuthParamsResponseType();

        mState = ParamsStorage.getFromAlexaAuthParamsState();
        ParamsStorage.clearFromAlexaAuthParamsState();

        mScope = ParamsStorage.getFromAlexaAuthParamsScope();
        ParamsStorage.clearFromAlexaAuthParamsScope();

        mRedirectUri = ParamsStorage.getFromAlexaAuthParamsRedirectUri();
        ParamsStorage.clearFromAlexaAuthParamsRedirectUri();
    }

    @Override
    public boolean conditionMatch() {
        return isFromLogin;
    }

    @Override
    public void access() {
        AmazonAlexaAuthFragment amazonAlexaAuthFragment = null;
        try {
            // An existing fragment in the container is reused. A fragment of another type makes
            // the cast throw; that is caught, the variable stays null, and a new instance is built
            // below.
            amazonAlexaAuthFragment = (AmazonAlexaAuthFragment) this.mActivity.getSupportFragmentManager().findFragmentById(R.id.amazon_login_fl_container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == amazonAlexaAuthFragment) {
            amazonAlexaAuthFragment = AmazonAlexaAuthFragment.newInstance(mClientId, mResponseType, mState, mScope,
                    mRedirectUri, Constants.Alexa.SKILL_TYPE_DEFAULT_VALUE,
                    "");
        }
        FragmentManagerUtil.replaceFragmentInActivity(this.mActivity.getSupportFragmentManager(), amazonAlexaAuthFragment, R.id.amazon_login_fl_container);
    }
}
