package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Operations on one fused device. Data points are addressed by code in getDp, queryData and
 * publishCommands, and by numeric id in getInitiativeQueryDpsInfoWithDpsArray. publishDps accepts
 * either one as the key of a JSON string. Call unRegisterDevListener when the device page is
 * destroyed, and call onDestroy to release the instance.
 */
public interface IFusionDevice {

    /**
     * 融合设备 修改名称
     */
    void renameFusionDevice(String fuDevName, final IResultCallback callback);

    /**
     * 获得设备属性
     */
    void getDeviceProperty(IPropertyCallback<Map> callback);

    /**
     * 获取设备的dp功率统计
     *
     * @param typeEnum   统计类型
     * @param dateTime   指定要查询的年下 某个月的 时间戳
     * @param offset     当天的时区偏移。
     * @param dpId       dpId
     */
    @Deprecated
    void getDataPointStat(DataPointTypeEnum typeEnum, long dateTime, int offset, String dpId, IGetDataPointStatCallback statCallback);

    /**
     * 获取某个dp的值
     *
     * @param dpCode dpCode
     */
    void getDp(String dpCode, IResultCallback callback);

    /**
     * Batch form of getDp. Results come through the callback.
     */
    void getDpList(List<String> dpCodes, IResultCallback callback);

    /**
     * 主动查询dp点的值
     */
    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback);

    /**
     * 检测mqtt是否在线
     */
    boolean isMqttConnect();

    /**
     * 释放资源
     */
    void onDestroy();

    /**
     * 普通dp, dpInfo 较多时选 {@link #publishDps(String, IResultCallback)}
     */
    void publishCommands(Map<String, Object> codeAndVal, IResultCallback callback);

    /**
     * 发送业务dp 专用接口
     */
    void publishFusionCommands(Map<String,Object> CodeCmdJson, IResultCallback callback);

    /**
     * 普通dp，链路优先级使用后者接口第二个参数设置
     *
     * @param dps      设置dpId/dpCode:value，如 {"1":true, "2":"white", "3":20}
     */
    void publishDps(String dps, IResultCallback callback);

    /**
     * 按指定链路优先级发送dp
     *
     * @param dps dps数据，key为dpId/dpCode，value为dp值
     * @param mode 链路优先级
     */
    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    /**
     * 查询dp点控
     *
     * @param dpCode   dp
     */
    void queryData(String dpCode, IResultCallback callback);

    /**
     * 注册变化监听
     */
    void registerDevListener(IDevListener listener);

    /**
     * 用于控制页面提前 混合api设备 监听设备数据变化
     */
    void registerDeviceListener(IDeviceListener listener);

    /**
     * 注册设备升级状态监听
     */
    void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback callback);

    void registerWarnMessageListener(IWarningMsgListener warningMsgListener);

    /**
     * 删除融合设备
     */
    void removeDevice(IResultCallback callback);

    /**
     * 融合设备 修改名称
     */
    void renameDevice(String deviceName, final IResultCallback callback);

    /**
     * 请求wifi信号强度
     */
    void requestWifiSignal(WifiSignalListener listener);

    /**
     * Like removeDevice, this reports only success or failure through IResultCallback.
     */
    void resetFactory(IResultCallback callback);

    /**
     * 保存业务值数据到云端
     *
     * @param businessData 业务数据
     */
    void saveDeviceProperty(String dps, String businessData, IResultCallback callback);

    /**
     * 销毁设备 数据监听，在设备页onDestroy()生命周期 调用，防止内存泄漏
     */
    void unRegisterDevListener();

    /**
     * 更新融合设备 Icon
     */
    void updateIcon(File file, final IResultCallback callback);

}
