/*
 * Hands out the Twitter login implementation.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaTwitterLoginPlugin {

    ITuyaTwitterLogin getTwitterLoginInstance();
}
