package com.tuya.activator.fusion.sdk.api.activator;

/**
 * Description: 第三方配网逻辑接口
 */
public interface IActivatorLogic {

    /**
     * 获取渠道
     *
     * @return 渠道标识
     */
    String getChannel();

    /**
     * 设备选择界面，点击设备列表回调
     *
     * @return true 需要使用者自行处理后续流程；false 移交第三方SDK的配网流程
     */
    boolean onClickDeviceType();

    /**
     * Wi-Fi配置界面，点击下一步的回调
     *
     * @return true 需要使用者自行处理后续流程；false 移交第三方SDK的配网流程
     */
    boolean onClickNextOnWifiChoosePage();

    /**
     * 设备跳转模式选择界面
     *
     * @return true 需要使用者自行处理后续流程；false 移交第三方SDK的配网流程
     */
    boolean activatorAPMode();

    /**
     * 设备重置界面，点击下一步的回调
     *
     * @return true 需要使用者自行处理后续流程；false 移交第三方SDK的配网流程
     */
    boolean onClickNextOnDevResetPage();
}
