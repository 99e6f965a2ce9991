package com.selvelio.zhsdk.api;

import com.selvelio.zhsdk.manager.IZhActivatorManager;

/**
 * 配网插件
 */
public interface IZhActivatorPlugin {
    /**
     * 获取配网功能实现
     *
     * @return IZhActivatorManager
     */
    IZhActivatorManager getActivatorManager();
}
