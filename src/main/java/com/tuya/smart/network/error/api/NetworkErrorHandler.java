/*
 * Static entry point that forwards error-message lookup and error-tip display to an
 * AbsNetworkErrorHandlerService fetched from the service manager. Each method first checks that
 * service; if it is missing, the method logs a warning and returns a neutral value instead of
 * throwing.
 */
package com.tuya.smart.network.error.api;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.api.service.MicroServiceManager;

/**
 * 网络异常处理入口
 */
public class NetworkErrorHandler {
    public static final String TAG = "NetworkErrorHandler";
    /**
     * Looked up once, when the class is initialised, by the interface's class name. If that lookup
     * yields null, every method below takes its fallback branch until this public field is
     * assigned.
     */
    public static AbsNetworkErrorHandlerService networkErrorHandlerService = (AbsNetworkErrorHandlerService) MicroServiceManager.getInstance().findServiceByInterface(AbsNetworkErrorHandlerService.class.getName());

    /**
     * 获取错误提示消息
     *
     * @param code    错误码
     */
    public static String getErrorMessageByCode(Context context, String code) {
        // An empty string rather than null is returned here, so callers can display or concatenate
        // the result without a null check.
        if (networkErrorHandlerService == null) {
            Log.w(TAG, "---- can not find AbsNetworkErrorHandlerService!");
            return "";
        }
        return networkErrorHandlerService.getErrorMessageByCode(context, code);
    }

    /**
     * 显示错误提示
     *
     * @param code    错误码
     */
    public static boolean showErrorTip(Context context, String code) {
        // A false result here means no service was available; a false from the service itself
        // means it did not show a tip.
        if (networkErrorHandlerService == null) {
            Log.w(TAG, "---- can not find AbsNetworkErrorHandlerService!");
            return false;
        }
        return networkErrorHandlerService.showErrorTip(context, code);
    }

    /**
     * 显示错误提示
     *
     * @param code    错误码
     */
    public static boolean showErrorTip(Context context, String code, String msg) {
        if (networkErrorHandlerService == null) {
            Log.w(TAG, "---- can not find AbsNetworkErrorHandlerService!");
            return false;
        }
        return networkErrorHandlerService.showErrorTip(context, code, msg);
    }
}
