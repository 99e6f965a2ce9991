/*
 * Builds one ApiParams request for each scene, condition, weather-city and recommendation
 * operation and hands it to the inherited Business async methods, which deliver the parsed result
 * or the error to the given listener. Each method chooses an API name constant and a version
 * string, and adds post fields. The response shape picks the call: asyncRequest for a single bean,
 * asyncArrayList for a list and asyncRequestBoolean for a boolean outcome. Methods that upload a
 * whole scene first run it through checkVariable, which strips fields from the serialized bean.
 * The class declares no instance fields, so its calls do not depend on one another.
 */
package com.tuya.iotfusion.sdk.scene;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.scene.FusionSceneLogResBean;
import com.tuya.iotfusion.api.scene.SceneSupportDevGroupId;
import com.tuya.iotfusion.api.scene.bean.EntityActionDpBean;
import com.tuya.iotfusion.api.scene.bean.FusionConditionAllBean;
import com.tuya.iotfusion.api.scene.bean.FusionConditionRespBean;
import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.iotfusion.api.scene.bean.SceneAppearance;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

public class FusionSceneBusiness extends Business {

    public final static String API_SCENE_RECOM_MORE = "tuya.m.linkage.recom.library.match"; // 推荐新场景推荐商品更多
    public final static String API_SCENE_SORT = "scene.m.sort"; // 场景排序

    public final static String API_SCENE_LIST = "scene.m.list.query"; // 获取所有场景 (简单数据)
    /**
     * Used by both getSceneBgsImg and getSceneAppearances, so one endpoint is parsed in two
     * different ways.
     */
    public final static String API_SCENE_BGS = "scene.m.cover.list"; // 场景背景查询
    /**
     * Requested at version "1.0" as a plain list of id strings, and at "2.0" as a single
     * SceneSupportDevGroupId.
     */
    public final static String API_SCENE_DEVICE_LIST = "scene.m.device.list"; // 场景设备列表
    public final static String API_SCENE_DEVICE_CONDITION = "scene.m.source.condition"; // 设备condition查询
    public final static String API_SCENE_DEVICE_ACTION = "scene.m.source.function"; // 设备action查询
    public final static String API_SCENE_DETAIL = "scene.m.query.detail"; // 获取场景详情
    public final static String API_SCENE_SAVE = "scene.m.save"; // 保存场景(新建/修改)
    public final static String API_SCENE_DELETE = "scene.m.delete"; // 删除场景
    public final static String API_SCENE_ENABLE = "scene.m.enable"; // 启用/停用场景
    public final static String API_SCENE_EXECUTE = "scene.m.execute"; // 触发执行场景
    public final static String API_SCENE_LOG_QUERY = "scene.m.log.info.query"; // 查询场景日志
    public final static String API_SCENE_LOG_DETAIL = "scene.m.log.info.dev.query"; // 场景日志详情查询
    /**
     * Holds the same API name as API_SCENE_LOG_DETAIL, so both constants address one endpoint.
     */
    public final static String API_SCENE_LOG_DEV_QUERY = "scene.m.log.info.dev.query";

    public final static String API_TEMPLATE_CREATE = "scene.m.create.bytemplate"; // 根据模板新建场景
    public final static String API_TEMPLATE_LIST = "scene.m.template.query"; // 模板列表查询

    public final static String API_SCENE_RECOMMEND_DETAIL = "scene.m.recom.rule.detail"; // query template info
    public final static String API_SCENE_RECOMMEND_LIST = "scene.m.recom.rule.list"; // query recommend
    public final static String API_SCENE_RECOMMEND_SAVE = "scene.m.recom.rule.handle"; // save recommend


    public final static String API_CONDITION_LIST = "scene.m.source.condition.all"; // 所有condition列表
    public final static String API_CONDITION_LOCK_DEV_IDS = "scene.m.doorlock.list"; // 门锁设备列表
    /**
     * The three weather-city constants are used by the getSceneWeatherCity overloads and
     * getSceneCityList. Only the list request sets setSessionRequire.
     */
    public final static String API_CITY_LIST = "weather.m.city.all";
    public final static String API_CITY_QUERY_POS = "weather.m.city.info.position";
    public final static String API_CITY_QUERY_ID = "weather.m.city.info.id";


    /**
     * 查询全部的condition列表
     *
     * @param homeId
     * @param isFahrenheit 温度单位是否是华氏度
     */
    public void getAllConditionList(long homeId, boolean isFahrenheit, String windSpeedUnit, final Business.ResultListener<FusionConditionAllBean> listener) {
        // homeId is posted as a decimal string, as in every other method here that takes a home
        // id.
        ApiParams apiParams = new ApiParams(API_CONDITION_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        // condAbility is posted as the fixed long 6 on every call, whatever the arguments.
        apiParams.putPostData("condAbility", 6L);
        apiParams.putPostData("showFahrenheit", isFahrenheit);
        // A null or empty wind-speed unit leaves the field out of the request entirely.
        if (!TextUtils.isEmpty(windSpeedUnit)) {
            apiParams.putPostData("windSpeedUnit", windSpeedUnit);
        }
        asyncRequest(apiParams, FusionConditionAllBean.class, listener);
    }

    /**
     * 查询门锁设备列表
     *
     * @param homeId
     * @param listener
     */
    public void getConditionDoorLockDevIds(long homeId, final Business.ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams(API_CONDITION_LOCK_DEV_IDS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        // The type field is posted as the fixed value 11 on every call.
        apiParams.putPostData("type", 11);

        asyncArrayList(apiParams, String.class, listener);

    }


    /**
     * 查询可以使用的实体列表
     *
     * @param homeId
     * @param entityType
     * @param listener
     */
    public void getConditionActionDevList(long homeId, int entityType, final Business.ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_DEVICE_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        // The entity type is posted under the key "target".
        apiParams.putPostData("target", entityType);
        asyncArrayList(apiParams, String.class, listener);
    }

    /**
     * 接前面 v1.0 的接口, 返回最新group id 支持的设备列表
     *
     * @param homeId
     * @param entityType
     * @param listener
     */
    public void getConditionActionDevGroupList(long homeId, int entityType, final Business.ResultListener<SceneSupportDevGroupId> listener) {
        // Same API name as getConditionActionDevList but version "2.0", and it is parsed into one
        // SceneSupportDevGroupId object instead of a string list.
        ApiParams apiParams = new ApiParams(API_SCENE_DEVICE_LIST, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        apiParams.putPostData("target", entityType);
        asyncRequest(apiParams, SceneSupportDevGroupId.class, listener);
    }

    /**
     * 获取服务action支持列表
     *
     * @param entityId
     * @param listener
     */
    public void getEntityActionList(String entityId, final Business.ResultListener<ArrayList<EntityActionDpBean>> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_DEVICE_ACTION, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("entityId", entityId);
        asyncArrayList(apiParams, EntityActionDpBean.class, listener);
    }

    /**
     * 获取实体支持的condition列表
     *
     * @param entityId
     * @param listener
     */
    public void getEntityConditionList(String entityId, final Business.ResultListener<ArrayList<FusionConditionRespBean>> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_DEVICE_CONDITION, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("entityId", entityId);
        asyncArrayList(apiParams, FusionConditionRespBean.class, listener);
    }

    /**
     * 获取场景aapearance 的背景图片
     *
     * @param listener
     */
    public void getSceneBgsImg(final Business.ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_BGS, "1.0");
        apiParams.setSessionRequire(true);
        // The extra "coverPics" argument goes to the asyncArrayList overload alongside the element
        // type. getSceneAppearances calls the same endpoint without it and parses the whole
        // response as SceneAppearance.
        asyncArrayList(apiParams, String.class, "coverPics", listener);
    }

    public void getSceneAppearances(final Business.ResultListener<SceneAppearance> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_BGS, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, SceneAppearance.class, listener);
    }

    /**
     * 获取详情
     *
     * @param homeId
     * @param sceneId
     * @param listener
     */
    public void getSceneDetail(long homeId, String sceneId, final Business.ResultListener<FusionSceneBean> listener) {
        // The detail query uses version "2.0" and posts both homeId and sceneId.
        ApiParams apiParams = new ApiParams(API_SCENE_DETAIL, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        apiParams.putPostData("sceneId", sceneId);
        asyncRequest(apiParams, FusionSceneBean.class, listener);
    }

    /**
     * Turns a scene bean into the JSON object that is uploaded as "ruleExpr" by createScene,
     * modifyScene and saveRecommendScene. It removes six top-level keys, and four more keys from
     * every element of "actions". For example, a bean that serializes with "roomName" and with a
     * "dpId" in each action comes out with neither key.
     */
    public JSONObject checkVariable(FusionSceneBean sceneBean) {
        // 筛选掉没用的变量
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(sceneBean));
        jsonObject.remove("localLinkage");
        jsonObject.remove("newLocalScene");
        jsonObject.remove("boundForPanel");
        jsonObject.remove("boundForWiFiPanel");
        jsonObject.remove("thirdSceneId");
        jsonObject.remove("roomName");
        JSONArray actions = jsonObject.getJSONArray("actions");
        // Each action element is cleaned in place inside the copied array. Keys that are not
        // present are simply skipped by remove.
        for (int i = 0; i < actions.size(); i++) {
            JSONObject actionObject = actions.getJSONObject(i);
            actionObject.remove("devDelMark");
            actionObject.remove("deleteDevIcon");
            actionObject.remove("devOnline");
            actionObject.remove("dpId");
        }
        return jsonObject;
    }

    /**
     * 新建场景
     *
     * @param homeId
     * @param sceneBean
     * @param listener
     */
    public void createScene(long homeId, FusionSceneBean sceneBean, final Business.ResultListener<FusionSceneBean> listener) {
        // createScene and modifyScene share API_SCENE_SAVE at version "2.0"; only modifyScene also
        // posts an "id" field.
        JSONObject jsonObject = checkVariable(sceneBean);
        ApiParams apiParams = new ApiParams(API_SCENE_SAVE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleExpr", jsonObject);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        asyncRequest(apiParams, FusionSceneBean.class, listener);
    }

    /**
     * 修改场景
     *
     * @param homeId
     * @param sceneBean
     * @param listener
     */
    public void modifyScene(long homeId, FusionSceneBean sceneBean, final Business.ResultListener<FusionSceneBean> listener) {
        JSONObject jsonObject = checkVariable(sceneBean);
        ApiParams apiParams = new ApiParams(API_SCENE_SAVE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        // The posted id comes from getId(), while the cache in FusionSceneDataManager keys beans
        // by getSceneId().
        apiParams.putPostData("id", sceneBean.getId());
        apiParams.putPostData("ruleExpr", jsonObject);
        asyncRequest(apiParams, FusionSceneBean.class, listener);
    }

    /**
     * 获取场景log 信息
     *
     * @param homeId
     * @param pageSize
     * @param lastId
     * @param startTime
     * @param endTime
     * @param lastRecordTime
     * @param listener
     */
    public void getSceneLogs(long homeId, int pageSize, long lastId, long startTime, long endTime, long lastRecordTime, final Business.ResultListener<FusionSceneLogResBean> listener) {
        // Every paging and time argument is posted as given, with no range checks. pageSize is
        // posted under the key "size".
        ApiParams apiParams = new ApiParams(API_SCENE_LOG_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        apiParams.putPostData("size", pageSize);
        apiParams.putPostData("lastId", lastId);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("lastRecordTime", lastRecordTime);
        asyncRequest(apiParams, FusionSceneLogResBean.class, listener);
    }


    /**
     * 执行场景
     *
     * @param sceneId
     * @param listener
     */
    public void executeScene(String sceneId, final Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_EXECUTE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sceneId", sceneId);
        // asyncRequestBoolean hands the listener a Boolean result. FusionScene only forwards
        // success or failure, not this value.
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 删除场景
     *
     * @param sceneId
     * @param listener
     */
    public void deleteScene(String sceneId, final Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_DELETE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sceneId", sceneId);
        // After this request succeeds, FusionScene.deleteScene removes the scene from the shared
        // cache.
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 开启/禁用 场景
     *
     * @param sceneId
     * @param isOpen
     * @param listenrt
     */
    public void toggleScene(String sceneId, boolean isOpen, final Business.ResultListener<Boolean> listenrt) {
        ApiParams apiParams = new ApiParams(API_SCENE_ENABLE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sceneId", sceneId);
        // The boolean is posted as "enabled", so true and false use the same endpoint.
        apiParams.putPostData("enabled", isOpen);
        asyncRequestBoolean(apiParams, listenrt);
    }

    /**
     * 更新场景排序
     *
     * @param homeId
     * @param list
     * @param listener
     */
    public void sortSceneList(long homeId, List<String> list, final Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_SORT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        // The whole id list is posted as "sceneIds", in the caller's list order.
        apiParams.putPostData("sceneIds", list);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 获取家庭中所有场景, 以简单数据格式的列表返回
     *
     * @param homeId
     * @param pageNum
     * @param listener
     */
    public void getSimpleSceneList(long homeId, int pageNum, int pageSize, final Business.ResultListener<ArrayList<FusionSceneBean>> listener) {
        // The list query uses version "4.0", with page number and page size posted as ints.
        ApiParams apiParams = new ApiParams(API_SCENE_LIST, "4.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        apiParams.putPostData("pageNum", pageNum);
        apiParams.putPostData("pageSize", pageSize);
        asyncArrayList(apiParams, FusionSceneBean.class, listener);
    }

    /**
     * 城市信息请求接口
     *
     * @param lon
     * @param lat
     * @param listener
     */
    public void getSceneWeatherCity(String lon, String lat, final Business.ResultListener<PlaceFacadeBean> listener) {
        // No setSessionRequire here, unlike most requests in this class. Longitude and latitude
        // are posted as the caller's strings.
        ApiParams apiParams = new ApiParams(API_CITY_QUERY_POS, "1.0");
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("lat", lat);
        asyncRequest(apiParams, PlaceFacadeBean.class, listener);
    }

    public void getSceneWeatherCity(long cityId, final Business.ResultListener<PlaceFacadeBean> listener) {
        ApiParams apiParams = new ApiParams(API_CITY_QUERY_ID, "1.0");
        // Overload that looks up a city by numeric id instead of by position.
        apiParams.putPostData("cityId", cityId);
        asyncRequest(apiParams, PlaceFacadeBean.class, listener);
    }

    public void getSceneCityList(String countryCode, final Business.ResultListener<ArrayList<PlaceFacadeBean>> listener) {
        ApiParams apiParams = new ApiParams(API_CITY_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("countryCode", countryCode);
        asyncArrayList(apiParams, PlaceFacadeBean.class, listener);
    }


    public void getRecommendSceneDetail(long homeId, String recSceneId, final Business.ResultListener<FusionSceneBean> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_RECOMMEND_DETAIL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        // String.valueOf on a String returns the same text, or the text "null" when recSceneId is
        // null. So a null id is sent as a string instead of being left out.
        apiParams.putPostData("templateId", String.valueOf(recSceneId));
        asyncRequest(apiParams, FusionSceneBean.class, listener);
    }

    public void getRecommendSceneList(long homeId, final Business.ResultListener<ArrayList<RecommendSceneResp>> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_RECOMMEND_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        asyncArrayList(apiParams, RecommendSceneResp.class, listener);
    }

    public void createTemplateScene(long homeId, String recSceneId, final Business.ResultListener<FusionSceneBean> listener) {
        ApiParams apiParams = new ApiParams(API_TEMPLATE_CREATE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        // recSceneId is posted directly as "templateId", the same key that getRecommendSceneDetail
        // uses.
        apiParams.putPostData("templateId", recSceneId);
        asyncRequest(apiParams, FusionSceneBean.class, listener);
    }

    public void saveRecommendScene(long homeId, String recSceneId, FusionSceneBean bean, final Business.ResultListener<FusionSceneBean> listener) {
        // The bean is cleaned by checkVariable and posted as "ruleExpr" together with
        // "recomSceneId", against the recommendation save API.
        JSONObject jsonObject = checkVariable(bean);
        ApiParams apiParams = new ApiParams(API_SCENE_RECOMMEND_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(homeId));
        apiParams.putPostData("recomSceneId", recSceneId);
        apiParams.putPostData("ruleExpr", jsonObject);
        asyncRequest(apiParams, FusionSceneBean.class, listener);
    }

    public void requestRecomSceneMore(long gid, final Business.ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(API_SCENE_RECOM_MORE, "1.0");
        apiParams.setSessionRequire(true);
        // This request carries only a gid, set with setGid, and has no post fields.
        apiParams.setGid(gid);
        asyncRequestBoolean(apiParams, listener);
    }


}
