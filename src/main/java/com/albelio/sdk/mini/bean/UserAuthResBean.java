/*
 * Token holder: access and refresh tokens, expiry as an int, phone, and family and user ids.
 */
package com.albelio.sdk.mini.bean;

public class UserAuthResBean {

    public String access_token;
    public int expire_in;
    public String refresh_token;
    public String phone;
    public String familyId;
    public String user_id;
}
