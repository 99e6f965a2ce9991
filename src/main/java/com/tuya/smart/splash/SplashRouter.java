/*
 * String keys naming the login/register screen and its style-1 variant.
 */
package com.tuya.smart.splash;

public final class SplashRouter {

    public final static String ACTIVITY_LOGIN_REGISTER = "login_register";
    public final static String ACTIVITY_LOGIN_REGISTER_STYLE1 = "login_registerstyle1";


}
