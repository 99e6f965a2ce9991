/*
 * Declares the home-level scene service. It lists devices, groups and dp options usable as
 * conditions or actions, reads, sorts and saves scenes and recommended templates, looks up places
 * for location-based conditions, and registers scene listeners. Lookups and saves return void and
 * answer through IResultCallBack, IResultListCallBack or IValidateCallback, while the create*
 * factories return FusionSceneCondition or FusionSceneAction values directly. Those values are the
 * element types of the lists that every createScene overload takes. The PlaceFacadeBean returned
 * by the city lookups is what createSunRiseSetTimerCondition and createWeatherCondition take.
 */
package com.tuya.iotfusion.api.scene;

import com.tuya.iotfusion.api.IResultCallBack;
import com.tuya.iotfusion.api.IResultListCallBack;
import com.tuya.iotfusion.api.IValidateCallback;
import com.tuya.iotfusion.api.scene.bean.EntityActionDpBean;
import com.tuya.iotfusion.api.scene.bean.EntityConditionDpBean;
import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.iotfusion.api.scene.bean.FusionPreCondition;
import com.tuya.iotfusion.api.scene.bean.FusionSceneAction;
import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;
import com.tuya.iotfusion.api.scene.bean.FusionSceneCondition;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.iotfusion.api.scene.bean.SceneAppearance;
import com.tuya.iotfusion.api.scene.rule.Rule;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * Id types differ by kind: homeId and group ids are long and device ids are String, so the Dev and
 * Group variants of each lookup differ by id type, and getGroupConditionList names its long
 * parameter devId. The five createScene overloads all take homeId, name, background, the condition
 * and action lists, a match type and a FusionSceneBean callback. They differ in whether an enable
 * flag, description and cover, preconditions or forceEnable are passed. getSceneLogs answers with
 * a FusionSceneLogResBean that holds SceneLog entries and totalCount.
 */
public interface IFusionSceneManager {
    /**
     * 获取支持联动设备的 device group 列表
     */
    void getConditionDevGroupList(long homeId, IResultCallBack<SceneSupportDevGroupBean> resultCallback);

    /**
     * 获取联动的设备列表
     */
    void getConditionDevList(long homeId, IResultListCallBack<FusionDeviceBean> resultCallback);

    /**
     * 获取场景条件列表
     */
    void getAllConditionList(long homeId, boolean hideIr, IResultListCallBack<FusionConditionListBean> resultCallback);

    /**
     * Adds a conditionGroupId to the query of the overload above, with homeId and hideIr passed
     * the same way. The list still comes back through IResultListCallBack as
     * FusionConditionListBean items, not as a return value.
     */
    void getAllConditionList(long homeId, boolean hideIr, String conditionGroupId, IResultListCallBack<FusionConditionListBean> resultCallback);

    /**
     * 获取支持执行动作的 device group 列表
     */
    void getActionDevGroupList(long homeId, IResultCallBack<SceneSupportDevGroupBean> resultCallback);

    /**
     * 获取执行的设备列表
     */
    void getActionDevList(long homeId, IResultListCallBack<FusionDeviceBean> resultCallback);

    /**
     * 获取联动设备某dp点的详细参数
     */
    void getDevConditionList(String devId, IResultListCallBack<EntityConditionDpBean> resultCallback);

    /**
     * 获取联动设备组某dp点的详细参数
     */
    void getGroupConditionList(long devId, IResultListCallBack<EntityConditionDpBean> resultCallback);

    /**
     * 获取执行设备的某dp的详细参数
     */
    void getDevActionList(String devId, IResultListCallBack<EntityActionDpBean> resultCallback);

    /**
     * 获取执行分组的详细dp参数
     */
    void getGroupActionList(long groupId, IResultListCallBack<EntityActionDpBean> resultCallback);

    /**
     * 显示支持联动的门锁列表
     */
    void getConditionDoorLockDevices(long homeId, IResultListCallBack<FusionDeviceBean> resultCallback);

    /**
     * 获取推荐场景列表
     */
    void getRecommendSceneList(long homeId, IResultListCallBack<RecommendSceneResp> listCallback);

    /**
     * 推荐场景详情
     */
    void getRecommendSceneDetail(long homeId, String sceneId, IResultCallBack<FusionSceneBean> callback);

    /**
     * 由模板创建场景
     */
    void createTemplateScene(long homeId, String templateId, IResultCallBack<FusionSceneBean> callback);

    /**
     * 场景排序保存
     */
    void sortSceneList(long homeId, List<String> ruleIds, IValidateCallback iValidateCallback);

    /**
     * 获取场景详情
     */
    void getSceneDetail(long homeId, String sceneId, final IResultCallBack<FusionSceneBean> resultCallback);


    /**
     * 创建场景，
     *
     * @param name          场景名称
     * @param isEnable      是否启用
     * @param conditionList 条件列表
     * @param actionList    动作列表
     * @param preCondition  执行条件
     * @param matchType     条件匹配类型，与还是或，0 与，1 或
     */
    void createScene(long homeId, String name, boolean isEnable, String background, String description, String cover, List<FusionSceneCondition> conditionList
            , List<FusionSceneAction> actionList, List<FusionPreCondition> preCondition
            , int matchType, long forceEnable, IResultCallBack<FusionSceneBean> result);

    /**
     * @param mMatchType    0 与，1 或
     */
    void createScene(long homeId,
                     String name,
                     String background,
                     List<FusionSceneCondition> mList,
                     List<FusionSceneAction> mTaskEntries,
                     int mMatchType,
                     IResultCallBack<FusionSceneBean> mResultCallback
    );

    /**
     * @param mMatchType    0 与，1 或
     */
    void createScene(long homeId, String name
            , boolean enwable, String background
            , List<FusionSceneCondition> mList, List<FusionSceneAction> mTaskEntries
            , int mMatchType, IResultCallBack<FusionSceneBean> mResultCallback);

    /**
     * 创建场景，
     *
     * @param name          场景名称
     * @param isEnable      是否启用
     * @param conditionList 条件列表
     * @param actionList    动作列表
     * @param preCondition  执行条件
     * @param matchType     条件匹配类型，与还是或，0 与，1 或
     */
    void createScene(long homeId, String name, boolean isEnable, String background, String description, String cover, List<FusionSceneCondition> conditionList
            , List<FusionSceneAction> actionList, List<FusionPreCondition> preCondition, int matchType, IResultCallBack<FusionSceneBean> result);


    /**
     * 创建场景，
     *
     * @param name          场景名称
     * @param isEnable      是否启用
     * @param conditionList 条件列表
     * @param actionList    动作列表
     * @param preCondition  执行条件
     * @param matchType     条件匹配类型，与还是或，0 与，1 或
     */
    void createScene(long homeId, String name, boolean isEnable, String background, List<FusionSceneCondition> conditionList
            , List<FusionSceneAction> actionList, List<FusionPreCondition> preCondition
            , int matchType, IResultCallBack<FusionSceneBean> result);

    /**
     * 保存推荐场景
     */
    void saveRecommendScene(long homeId, String sceneId, FusionSceneBean mFusionSceneBean, final IResultCallBack<FusionSceneBean> resultCallback);

    /**
     * 获取背景图列表。
     */
    void getSceneBgs(IResultListCallBack<String> listCallback);

    /**
     * 获取场景icon列表
     */
    void getSceneAppearances(IResultCallBack<SceneAppearance> icons);

    /**
     * 根据城市id获取城市信息
     */
    void getCityByCityId(long cityId, final IResultCallBack<PlaceFacadeBean> mResultListCallback);

    /**
     * 根据国家代码获取城市列表
     */
    void getCityListByCountryCode(String countryCode, final IResultListCallBack<PlaceFacadeBean> mResultListCallback);


    /**
     * 根据经纬度获取城市
     *
     * @param latitude   纬度
     * @param longitude  经度
     */
    void getCityByLatLng(String latitude, String longitude,
                         final IResultCallBack<PlaceFacadeBean> mTYResults);

    /**
     * 根据场景创建场景动作
     */
    FusionSceneAction createSceneAction(FusionSceneBean bean);

    /**
     * Builds a condition from a DeviceBean, a dp id and a Rule and returns it directly, with no
     * callback. The sibling factories replace the device with a PlaceFacadeBean or timer strings
     * but take the same Rule type. It takes the platform DeviceBean, not the FusionDeviceBean that
     * the device list lookups return.
     */
    FusionSceneCondition createDevCondition(DeviceBean dev, String dpId, Rule rule);

    /**
     * 创建日出日落场景条件
     */
    FusionSceneCondition createSunRiseSetTimerCondition(PlaceFacadeBean place, Rule rule);

    /**
     * 创建天气类型场景条件
     */
    FusionSceneCondition createWeatherCondition(PlaceFacadeBean place, String dpId, Rule rule);


    /**
     * 创建定时器场景条件
     */
    FusionSceneCondition createTimerCondition(String loops, String time, String data, Rule rule);

    //红外设备dp
    FusionSceneAction createIrDevDpAction(String devId, Map<String, Object> dps);

    //设备dp
    FusionSceneAction createDpAction(String devId, Map<String, Object> dps);

    //发送短信
    FusionSceneAction createSmsNotice(String phoneNumber, Map<String, List<String>> phoneNumbers);

    //发送语音
    FusionSceneAction createPhoneNotice(String phoneNumber, Map<String, List<String>> phoneNumbers);

    //推送消息
    FusionSceneAction createPushMessage(String account);

    //主动延时
    FusionSceneAction createDelayAction(int value, int type);

    /**
     * Takes the platform SDK's IResultCallback, not this package's IResultCallBack. The two names
     * differ only in the case of B, so check the import when implementing or calling it.
     */
    void requestRecomMore(long homeId, IResultCallback resultCallback);

    /**
     * Works only with the platform SDK types SceneTask and ITuyaZigBeeLocalScene, so
     * FusionSceneAction values from the factories cannot be passed in. Entry and exit tasks are
     * given as separate lists.
     */
    ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(final List<SceneTask> enterTasks, final List<SceneTask> exitTasks);

    /**
     * 获取简单场景列表
     */
    void getSimpleSceneList(long homeId, IResultListCallBack<FusionSceneBean> callback);

    /**
     * 获取场景日志
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     */
    void getSceneLogs(long homeId, int nextIndex, long index, long pageSize, long beginTime, long endTime, IResultCallBack<FusionSceneLogResBean> callback);

    /**
     * 注册场景mqtt监听器
     */
    void registerSceneMqttListener(ISceneUpdateMqttListener listener);

    /**
     * 注销场景mqtt监听器
     */
    void unregisterSceneMqttListener(ISceneUpdateMqttListener listener);

    /**
     * 注册场景列表响应监听器
     */
    void registerSceneResponseListener(ISceneResponseListener listener);

    /**
     * 注销场景列表响应监听器
     */
    void unregisterSceneResponseListener(ISceneResponseListener listener);


    /**
     * The interface does not tie this to the listener methods, so pair each register call with its
     * unregister call instead of relying on onDestroy to drop listeners.
     */
    void onDestroy();
}
