/*
 * Holds the route key that names the QR code login screen.
 */
package com.tuya.smart.qrlogin;

public final class QrLoginrouter {
    /**
     * QR码登录界面路由标记
     */
    public static final String ACTIVITY_LOGIN_QRLOGIN = "login_qrlogin";
}
