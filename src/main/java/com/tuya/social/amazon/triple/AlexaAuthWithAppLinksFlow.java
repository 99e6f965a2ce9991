/*
 * Starts Alexa authorization from an incoming app link whose query carries client_id,
 * response_type, state, scope and redirect_uri. A matching link leads one of three ways. A
 * temporary user is sent to complete their account. A signed-out user is sent to login, with the
 * parameters saved in ParamsStorage for AlexaAuthAfterLoginFlow to pick up. A signed-in user sees
 * AmazonAlexaAuthFragment built from the link's parameters. The first path always finishes the
 * activity; the second finishes it only when a login service is found.
 */
package com.tuya.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.social.amazon.FragmentManagerUtil;
import com.tuya.social.amazon.constant.Constants;
import com.tuya.social.amazon.fragment.AmazonAlexaAuthFragment;
import com.tuya.test.service.amazon_login.R;

import unnamed.BaseActivity;

public class AlexaAuthWithAppLinksFlow extends AbsFlow {

    public static final String TAG = "AlexaAuthWithAppLinksFlow";

    public IAppLinks mAppLinks;

    public Uri mAppLinkData;

    public String appLinksClientId;
    public String appLinksResponseType;
    public String appLinksState;
    public String appLinksScope;
    public String appLinksRedirectUri;

    public AlexaAuthWithAppLinksFlow(BaseActivity activity, Intent inComingIntent) {
        super(activity, inComingIntent);
        mAppLinks = new AlexaAuthAppLinks();
        // A null intent leaves the link data null, which makes every query field null below.
        mAppLinkData = null != mInComingIntent ? mInComingIntent.getData() : null;
        initQueryParams();

    }

    private void initQueryParams() {
        // Each field is null when the link has no such parameter or there is no link data.
        appLinksClientId = null != mAppLinkData ? mAppLinkData.getQueryParameter(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_CLIENT_ID) : null;
        appLinksResponseType = null != mAppLinkData ? mAppLinkData.getQueryParameter(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_RESPONSE_TYPE) : null;
        appLinksState = null != mAppLinkData ? mAppLinkData.getQueryParameter(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_STATE) : null;
        appLinksScope = null != mAppLinkData ? mAppLinkData.getQueryParameter(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_SCOPE) : null;
        appLinksRedirectUri = null != mAppLinkData ? mAppLinkData.getQueryParameter(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_REDIRECT_URI) : null;
    }

    @Override
    public boolean conditionMatch() {
        // All five parameters must be present; for example, a link with client_id, response_type,
        // state and scope but no redirect_uri does not match. Only presence is checked, so an
        // empty value still passes.
        return null != mInComingIntent && null != mAppLinkData
                && mAppLinks.isAppLinks(mInComingIntent)
                && null != appLinksClientId
                && null != appLinksResponseType
                && null != appLinksState
                && null != appLinksScope
                && null != appLinksRedirectUri;
    }

    @Override
    public void access() {
        LoginUserService userService = (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        // The temporary-user check comes first, so such a user never reaches the login or fragment
        // paths.
        if(userService != null && userService.isTemporaryUser()) {
            userService.gotoCompleteUserInfoViewController(mActivity);
            mActivity.finish();
            return;
        }
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            // keep the auth parameters so the flow can resume after login
            AbsLoginEventService loginEventService = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            // When no login event service is found, nothing is saved, no screen is opened and the
            // activity stays open.
            if (null != loginEventService) {
                // The flag and parameters are written before goLogin, so they are already stored
                // when login starts; AlexaAuthAfterLoginFlow later reads and clears the five
                // parameters.
                ParamsStorage.setFromAlexaAuthLeaveToLogin(true);
                ParamsStorage.setFromAlexaAuthParamsClientId(appLinksClientId);
                ParamsStorage.setFromAlexaAuthParamsResponseType(appLinksResponseType);
                ParamsStorage.setFromAlexaAuthParamsState(appLinksState);
                ParamsStorage.setFromAlexaAuthParamsScope(appLinksScope);
                ParamsStorage.setFromAlexaAuthParamsRedirectUri(appLinksRedirectUri);
                loginEventService.goLogin(mActivity, new Bundle());
                mActivity.finish();
            }
        } else {
            AmazonAlexaAuthFragment amazonAlexaAuthFragment = null;
            try {
                // As in AlexaAuthAfterLoginFlow, an existing fragment is reused, and a failed
                // lookup or cast falls through to a new instance.
                amazonAlexaAuthFragment = (AmazonAlexaAuthFragment) this.mActivity.getSupportFragmentManager().findFragmentById(R.id.amazon_login_fl_container);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == amazonAlexaAuthFragment) {
                amazonAlexaAuthFragment = AmazonAlexaAuthFragment.newInstance(appLinksClientId, appLinksResponseType,
                        appLinksState, appLinksScope, appLinksRedirectUri, Constants.Alexa.SKILL_TYPE_DEFAULT_VALUE,
                        "");
            }
            FragmentManagerUtil.replaceFragmentInActivity(this.mActivity.getSupportFragmentManager(), amazonAlexaAuthFragment, R.id.amazon_login_fl_container);
        }
    }

}
