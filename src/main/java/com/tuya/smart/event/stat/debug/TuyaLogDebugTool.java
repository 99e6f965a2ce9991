/*
 * Reports local database insert results and server upload results to a debug tool class that is
 * looked up by reflection. Each report passes an error message, null on success, and the event
 * data serialized to JSON by fastjson. getCallMethod loads the class into the shared static field
 * and resolves a two-String method. If the class or method is missing, it prints the stack trace
 * and returns null, and the callers then send nothing.
 */
package com.tuya.smart.event.stat.debug;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.statsdk.bean.BigData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class TuyaLogDebugTool {

    /**
     * Set only after Class.forName succeeds, so while the class can't be loaded every call retries
     * the lookup.
     */
    public static Class<?> mDebugtoolClazz;

    public static final String INSERT_FAIL_MSG = "insert db fail";

    public static Method getCallMethod(String methodName) {
        Method method = null;
        try {
            if (mDebugtoolClazz == null) {
                mDebugtoolClazz = Class.forName("com.tuya.android.stat.logdebug.LogDebugTool");
            }
            // The method itself is not cached and is looked up again on every report.
            method = mDebugtoolClazz.getDeclaredMethod(methodName, String.class, String.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }

    public static void insert2Db(long insertResult, BigData bigData) {
        String errorMsg = null;
        // Only -1 counts as failure; for example, insertResult 5 passes a null message.
        if (insertResult == -1) {
            errorMsg = INSERT_FAIL_MSG;
        }
        Method method = getCallMethod("insert2Db");
        if (method != null) {
            try {
                // Invoking with a null target works only because the resolved method must be
                // static.
                method.invoke(null, errorMsg, JSON.toJSONString(bigData));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

    public static void upload2Server(BusinessResult<Boolean> businessResult, List<BigData> bigDataList) {
        String errorMsg = null;
        // A null result, a null bizResult or false all count as failure.
        if (businessResult == null || businessResult.getBizResult() == null || !businessResult.getBizResult()) {
            if (businessResult != null && businessResult.getBizResponse() != null) {
                errorMsg = businessResult.getBizResponse().getErrorMsg();
            } else {
                errorMsg = "Unknown Error ,BusinessResult is null";
            }
        }
        Method method = getCallMethod("upload2Server");
        if (method != null) {
            try {
                method.invoke(null, errorMsg, JSON.toJSONString(bigDataList));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }
}
