// Stand-in for the DSL library's com.tuya.smart.dsl.usecase.loginbiz.model.TYAuthCodeDataModel (not in the
// first commit): the verification-code request the login-sdk bridge (BridgeEntityAdapter) reads.
package com.tuya.smart.dsl.usecase.loginbiz.model;

public class TYAuthCodeDataModel {
    /** 0 register, 1 complete info, 2 change password, 3 bind, 4 twice login, 5 rebind. */
    public int viewType;
    public String account;
    public String countryCode;
    public String regionCode;
    public String authCode;
    public String password;
}
