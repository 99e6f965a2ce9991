/*
 * Forwards log calls to the Log supplied by AnalysisManager's ApiProvider. Nothing happens unless
 * isDebug is true and the provider returns a non-null logger. d, i and e prefix the tag with
 * "TuyaStat-", while v passes it unchanged.
 */
package com.tuya.smart.statsdk.utils;

import com.tuya.smart.statsdk.AnalysisManager;

public class LogUtils {
    public static final String TAG = "TuyaStat-";
    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * This public static flag can be set directly as well as through setDebug, and it defaults to
     * off.
     */
    public static boolean isDebug=false;

    /**
     * Fetched on every call, so AnalysisManager.getApiProvider must be non-null whenever debug is
     * on.
     */
    public static Log getLog(){
        return AnalysisManager.getApiProvider().getLog();
    }

    public static void v(String tag, String content) {
        if (isDebug){
            Log l=getLog();
            if (null != l) {
                l.v(tag, content);
            }
        }
    }

    public static void d(String tag, String content) {
        if (isDebug) {
            Log l=getLog();
            if (null != l) {
                l.d(TAG+tag, content);
            }
        }

    }

    public static void i(String tag, String content) {
        if (isDebug){
            Log l=getLog();
            if (null != l) {
                l.i(TAG+tag, content);
            }
        }
    }

    public static void e(String tag, String content) {
        if (isDebug){
            Log l=getLog();
            if (null != l) {
                l.e(TAG+tag, content);
            }
        }
    }



}
