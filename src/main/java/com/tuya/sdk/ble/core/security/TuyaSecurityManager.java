/*
 * Delegates local-processing decisions for outgoing dp data to an optional
 * OnDataLocalProcessingListener held by the single enum instance. Without a listener, filtering
 * returns the input unchanged and the big-data check returns false. isFilterLocalProcessDpsEmpty
 * then decides whether anything is left to send.
 */
package com.tuya.sdk.ble.core.security;

import android.text.TextUtils;

import com.tuya.smart.android.ble.api.OnDataLocalProcessingListener;

/**
 * business security  for personal
 * 针对客户的商业安全
 */
public enum TuyaSecurityManager {
    INSTANCE;

    public static final String TAG = "tyble_TuyaSecurityManager";
    /**
     * 由于需要返回空，String通过这种方式来标识下过滤本地加工数据功能获取到的是空值
     */
    public static final String FILTER_LOCAL_PROCESS_EMPTY = "filter_local_process_empty";

    /**
     * 本地加工安全
     */
    public OnDataLocalProcessingListener onDataLocalProcessingListener;

    TuyaSecurityManager() {

    }

    /**
     * 过滤掉需要在本地加工的dps数据
     *
     * @param productId 产品id
     * @param dpsStr    原始下发dps 字符串数据
     * @return 过滤后的dps字符串，未设置监听时返回原始数据
     */
    public String filterLocalProcessing(String productId, String dpsStr) {
        // The listener's result is returned as is, including null or the sentinel.
        if (onDataLocalProcessingListener != null) {
            String result =  onDataLocalProcessingListener.filterLocalProcessingData(productId,dpsStr);
            return result;
        }
        return dpsStr;
    }

    /**
     * 判断该数据是不是大数据长度，超过限制，需要在本地加工
     *
     * @param dpsStr 原始下发dps 字符串数据
     * @return 是否需要在本地加工
     */
    public boolean isBigDataLocalProcessing(String dpsStr) {
        boolean isBigDataLocalProcess=false;
        // An empty dp string is never treated as big data, and the listener is not consulted for
        // it.
        if (!TextUtils.isEmpty(dpsStr)&&onDataLocalProcessingListener != null) {
            isBigDataLocalProcess=onDataLocalProcessingListener.isBigDataLocalProcess(dpsStr);
        }
        return isBigDataLocalProcess;
    }

    /**
     * 判断下发经过本地加工过滤后的dps字符串是不是空，然后决定下发数据，还是完全处理本地加工
     *
     * @param dpsStr 本地加工过滤下发数据
     * @return 经过过滤本地加工数据是不是空
     */
    public boolean isFilterLocalProcessDpsEmpty(String dpsStr) {
        // Null, "", the sentinel and "{}" all count as empty; "{\"1\":true}" does not.
        return TextUtils.isEmpty(dpsStr) || FILTER_LOCAL_PROCESS_EMPTY.equals(dpsStr) || "{}".equals(dpsStr);
    }

    /**
     * Setting null disables both filtering and the big-data check.
     */
    public void setOnDataLocalProcessingListener(OnDataLocalProcessingListener onDataLocalProcessingListener) {
        this.onDataLocalProcessingListener = onDataLocalProcessingListener;
    }
}
