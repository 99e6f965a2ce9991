/*
 * Declares four string getters through which an application describes itself to the SDK.
 */
package com.mimemex.iot.api;

public interface IAppInfo {
    /**
     * 获取应用类型
     */
    String getEndPointType();

    /**
     * 获取应用实例Id
     */
    String getEndPointId();

    /**
     * 获取用户自定义的应用描述
     */
    String getEndPointDetail();

    /**
     * 获取用户自定义的来源
     */
    String getSourceModel();
}
