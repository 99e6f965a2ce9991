// Stand-in for the QQ login plug-in (not part of the first commit), which SocialLoginPluginManager loads
// by this name: it offers ITuyaQQLoginPlugin, whose QQ login has no members the app calls (a QQ login
// goes through the "social" route).
package com.tuya.smart.social.qqlogin;

import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.sociallogin_api.ITuyaQQLoginPlugin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

public class QQLoginPlugin extends SocialLoginPluginManager.HolderPlugin {
    private static final ITuyaQQLogin LOGIN = new ITuyaQQLogin() {
    };

    @Override
    public void configure() {
        registerService(ITuyaQQLoginPlugin.class, (ITuyaQQLoginPlugin) () -> LOGIN);
    }
}
