package com.tuya.smart.login.sdk.bean;

/**
 * One social-login channel (written from SocialLoginDataUtil and SocialLoginRepository): label,
 * icon, app key and secret, the channel tag ("social_qq", ...) and the content description.
 */
public class SocialItemBean {
    public String info;
    public int icon;
    public String key;
    public String secret;
    public String tag;
    public String contentDes;
}
