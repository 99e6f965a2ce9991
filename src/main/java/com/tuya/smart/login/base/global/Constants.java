package com.tuya.smart.login.base.global;

/**
 * Login-flow flags shared between screens.
 */
public final class Constants {

    /**
     * Where a password reset started: 1 from the login screen (back to login afterwards), 0 from
     * account safety (re-login after a confirm dialog).
     */
    public static int CHANGE_PASSWORD_FROM = 0;

    /**
     * Whether the verification screen sends the reset code itself on entry (mode 3).
     */
    public static boolean CHANGE_PASSWORD_IS_SEND_CODE = true;

    private Constants() {
    }
}
