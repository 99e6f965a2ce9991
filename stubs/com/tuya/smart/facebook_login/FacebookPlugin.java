// Stand-in for the Facebook login plug-in (not part of the first commit), which SocialLoginPluginManager
// loads by this name: it offers ITuyaFacebookLoginPlugin, a plain sign-in (standin.social.SocialLogin).
package com.tuya.smart.facebook_login;

import com.tuya.smart.login.sdk.R;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

import standin.social.SocialLogin;

public class FacebookPlugin extends SocialLoginPluginManager.HolderPlugin {
    private static final SocialLogin LOGIN = new SocialLogin("facebook", R.string.fbAppKey, 64206);

    @Override
    public void configure() {
        registerService(ITuyaFacebookLoginPlugin.class, (ITuyaFacebookLoginPlugin) () -> LOGIN);
    }
}
