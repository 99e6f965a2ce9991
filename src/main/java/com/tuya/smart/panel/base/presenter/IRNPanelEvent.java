package com.tuya.smart.panel.base.presenter;

import com.tuya.smart.panel.base.event.GeneralEventModel;

import unnamed.PanelScanResult;

/**
 * 通用事件，需要 RN 处理的
 */
public interface IRNPanelEvent {

    /**
     * deviceInfoUpdate 更新
     */
    void deviceChanged();

    /**
     * 网络变化
     *
     * @param connected 当前网络变化
     */
    void networkChanged(boolean connected);

    /**
     * 设备大网在线
     *
     * @param online 是否在线
     */
    void notifyDevOnline(boolean online);

    /**
     * 蓝牙变化
     *
     * @param devOnline 是否在线
     */
    void notifyBluetoothChanged(boolean devOnline);

    /**
     * 设备小网在线
     *
     * @param devLocalOnline 设备小网在线变化
     */
    void notifyDevLocalOnline(boolean devLocalOnline);

    /**
     * 扫码结果
     *
     * @param scanResult 扫码返回数据
     */
    void scanResult(PanelScanResult scanResult);

    /**
     * 更新面板定时器
     */
    void alarmTimerUpdate();

    /**
     * 通用事件
     * @param event GeneralEventModel
     */
    void generalEvent(GeneralEventModel event);

    /**
     * 发布dps
     */
    void publishDps(String requestDataId);

    /**
     * 销毁
     */
    void onDestroy();

}
