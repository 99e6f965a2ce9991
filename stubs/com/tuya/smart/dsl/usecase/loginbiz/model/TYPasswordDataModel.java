// Stand-in for the DSL library's com.tuya.smart.dsl.usecase.loginbiz.model.TYPasswordDataModel (not in the
// first commit): the set-password request the login-sdk bridge (BridgeEntityAdapter) reads.
package com.tuya.smart.dsl.usecase.loginbiz.model;

public class TYPasswordDataModel {
    /** 0 register, 1 complete info, 2 reset password, 3 bind account. */
    public int viewType;
    public String account;
    public String countryCode;
    public String region;
    public String authCode;
    public String password;
}
