// Stand-in for the login of the social plug-ins (com.tuya.smart.twitterlogin, com.tuya.smart.facebook_login;
// not part of the first commit): offered while the provider's app key (a string setting) is set; the
// login opens the provider's sign-in page, and the token it hands back logs in at the app cloud
// (tuya.m.user.third.login), after which the app goes on as after any login.
package standin.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;

public final class SocialLogin implements ITuyaTwitterLogin, ITuyaFacebookLogin {
    private final String provider;
    private final int appKey;
    private final int requestCode;
    private Activity activity;
    private String countryCode;

    public SocialLogin(String provider, int appKey, int requestCode) {
        this.provider = provider;
        this.appKey = appKey;
        this.requestCode = requestCode;
    }

    private boolean supported() {
        return !TextUtils.isEmpty(TuyaSdk.getApplication().getString(appKey));
    }

    private void login(Activity from, String countryCode) {
        this.activity = from;
        this.countryCode = countryCode;
        from.startActivityForResult(new Intent(from, SignInActivity.class)
                .putExtra(SignInActivity.EXTRA_PROVIDER, provider), requestCode);
    }

    @Override
    public boolean supportTwitter(Context context) {
        return supported();
    }

    @Override
    public void twitterLogin(Activity activity, String countryCode) {
        login(activity, countryCode);
    }

    @Override
    public boolean supportFacebook(Context context) {
        return supported();
    }

    @Override
    public void facebookLogin(Activity activity, String countryCode) {
        login(activity, countryCode);
    }

    /** The sign-in page's answer; a cancelled sign-in changes nothing. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Activity from = activity;
        if (requestCode != this.requestCode || from == null) {
            return;
        }
        activity = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ZhApiParams params = new ZhApiParams("tuya.m.user.third.login", "1.0");
        params.setSessionRequire(false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("type", provider);
        params.putPostData("token", data.getStringExtra(SignInActivity.EXTRA_TOKEN));
        new Business().asyncRequest(params, FusionUser.class, new Business.ResultListener<FusionUser>() {
            @Override
            public void onFailure(BusinessResponse response, FusionUser user, String apiName) {
                Toast.makeText(from, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BusinessResponse response, FusionUser user, String apiName) {
                FusionSdk.getUserInstance().loginSuccess(user);
                LoginHomeHelper.login(from);
            }
        });
    }
}
