package com.tuya.iotfusion.sdk.homelib.presenter;

import com.tuya.iotfusion.api.home.JoinHomeCodeRespBean;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

/**
 * Home operations for fused homes. createHome takes room names and reports through
 * IFusionHomeResultCallback. createTenantHome takes room ids and returns the SDK HomeBean. In
 * both, latitude and longitude come before geoName in the parameter order. The change-listener
 * methods add a listener to both fused and SDK notifications, and onDestroy releases them.
 */
public interface IFusionHomePresenter {

    /**
     * 创建融合设备的家庭方法
     * @param name 家庭名称
     * @param geoName 所在区域/城市
     * @param rooms 房间名称列表
     * @param lat 纬度
     * @param lon 经度
     * @param datListener 回调监听
     *
     */
    void createHome(String name,
                    double lat,
                    double lon,
                    String geoName,
                    List<String> rooms,
                    IFusionHomeResultCallback datListener);

    /**
     * 创建租户家庭
     * @param name 家庭名称
     * @param geoName 所在区域/城市
     * @param lat 纬度
     * @param lon 经度
     * @param roomIds 房间id列表
     * @param datListener 回调监听
     *
     */
    void createTenantHome(String name,
                         double lat,
                         double lon,
                         String geoName,
                         List<Long>  roomIds,
                         ITuyaResultCallback<HomeBean> datListener);

    /**
     * 获取当前用户下的家庭列表
     * @param getHomeListCallback 返回融合管理家庭列表监听
     *
     */
    void queryHomeList(IFusionGetHomeListCallback getHomeListCallback);

    /**
     * 通过id获取家庭的详细信息
     * @param homeId 家庭id
     * @param resultCallback 回调监听
     *
     */
    void queryHomeInfo(long homeId, IFusionHomeResultCallback resultCallback);

    /**
     * 通过邀请码来加入家庭
     * @param inviteCode 邀请码
     * @param dataCallback 回调监听
     *
     */
    void joinHomeByInviteCode(String inviteCode, ITuyaDataCallback<JoinHomeCodeRespBean> dataCallback);

    /**
     * 注销家庭变更监听
     * @param listener 监听
     *
     */
    void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener);

    /**
     * 注册家庭变更监听
     * @param listener 注册监听
     *
     */
    void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener);

    /**
     * 销毁
     *
     */
    void onDestroy();

}
