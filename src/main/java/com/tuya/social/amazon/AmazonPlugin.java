/*
 * Plugs the Amazon login into the social-login plugin manager: configure registers an anonymous
 * ITuyaAmazonLoginPlugin whose getAmazonLoginInstance returns
 * AmazonManager.getAmazonManagerInstance() on every call.
 */
package com.tuya.social.amazon;

import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

/** Registers the Alexa linking (AmazonManager) with the social-login plugin table. */
public class AmazonPlugin extends SocialLoginPluginManager.HolderPlugin {

    @Override
    public void configure() {
        registerService(ITuyaAmazonLoginPlugin.class, new ITuyaAmazonLoginPlugin() {
            @Override
            public ITuyaAmazonLogin getAmazonLoginInstance() {
                return AmazonManager.getAmazonManagerInstance();
            }
        });
    }
}
