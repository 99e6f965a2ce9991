package com.selvelio.zhsdk.manager;

import com.selvelio.zhsdk.callback.OnActivatorListener;

/**
 * 激活设备服务
 */
public interface IZhActivatorManager {

    /**
     * 一键激活wifi设备
     * @param productId
     * @param ssid
     * @param password
     * @param listener
     */
    public void startActivator( String productId, String ssid, String password, final OnActivatorListener listener);

    /**
     * 停止激活设备
     */
    public void stopActivator();

    /** The zh cloud's device calls (remove a device). */
    IZhActivatorService getActivatorService();
}
