// Stand-in for the Twitter login plug-in (not part of the first commit), which SocialLoginPluginManager
// loads by this name: it offers ITuyaTwitterLoginPlugin, a plain sign-in (standin.social.SocialLogin).
package com.tuya.smart.twitterlogin;

import com.tuya.smart.login.sdk.R;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

import standin.social.SocialLogin;

public class TwitterPlugin extends SocialLoginPluginManager.HolderPlugin {
    private static final SocialLogin LOGIN = new SocialLogin("twitter", R.string.twAppKey, 140);

    @Override
    public void configure() {
        registerService(ITuyaTwitterLoginPlugin.class, (ITuyaTwitterLoginPlugin) () -> LOGIN);
    }
}
