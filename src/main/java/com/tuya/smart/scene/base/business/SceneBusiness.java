/*
 * Builds and sends the scene module's server requests, each needing a logged-in session. Every
 * method creates a ZhApiParams from an API name and version, calls setSessionRequire(true),
 * attaches home, rule or type fields, and hands the params to the inherited asyncArrayList or
 * asyncRequest with the type the reply is parsed into. The result reaches the caller only through
 * its ResultListener. Four calls read the current home from SceneUtil.getHomeId(), so that home
 * has to be set before they run. getSceneNumLimit and getSceneSpeechDeviceList take the home from
 * the caller instead.
 */
package com.tuya.smart.scene.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.base.bean.BannerLeadListWrapper;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SceneBusiness extends Business {


    /**
     * API names passed to ZhApiParams. API_THIRD_PARTY_INFO and API_SCENE_QUERY_COLLECTION are
     * declared further down, which is legal for static constants.
     */
    public static final String API_SCENE_GET_GUIDE_TIP = "tuya.m.common.lead.tip";
    public static final String API_PRODUCTID_GET_PRODUCTURL = "tuya.seller.commodity.url.get";
    public static final String API_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";
    public static final String API_FACE_DEV_LIST = "tuya.m.linkage.face.dev.list";
    public static final String API_SCENE_NUM_LIMIT = "tuya.m.linkage.rule.query.count";
    public static final String API_FACE_PERSON_GROUP_LIST = "tuya.m.ai.face.person.group.get";
    public static final String API_SCENE_GET_SPEECH_DEVICE_LIST = "scene.m.speech.device.list";
    public static final String API_VOICE_CONFIG_USER_QUERY = "tuya.m.linkage.voice.config.user.query";
    public static final String API_SMS_CONFIG_USER_QUERY = "tuya.m.notification.subscribe.linkage.usage";
    public static final String API_SMS_TIMES_COUNT = "tuya.m.notification.subscribe.info";


    public void getCollectionSceneList(ResultListener<ArrayList<SceneBean>> listener) {
        // The home is attached with setGid here, while the two face lists below send it as a "gid"
        // post field instead.
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.linkage.recom.query.collection", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(SceneUtil.getHomeId());
        asyncArrayList(apiParams, SceneBean.class, listener);
    }

    /**
     * The reply is parsed as a list of plain strings, one per element.
     */
    public void getFaceDevList(ResultListener<ArrayList<String>> listener) {
        TuyaApiParams apiParams =
                new ZhApiParams(API_FACE_DEV_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", SceneUtil.getHomeId());
        asyncArrayList(apiParams, String.class, listener);
    }

    public void getFacePersonGroupList(ResultListener<ArrayList<FacePersonGroupBean>> listener) {
        TuyaApiParams apiParams =
                new ZhApiParams(API_FACE_PERSON_GROUP_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", SceneUtil.getHomeId());
        asyncArrayList(apiParams, FacePersonGroupBean.class, listener);
    }

    /**
     * The post field "type" is always 2, and no home id is attached.
     */
    public void getSceneGuideBanner(ResultListener<BannerLeadListWrapper> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_SCENE_GET_GUIDE_TIP, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("type", 2);
        asyncRequest(apiParams, BannerLeadListWrapper.class, listener);
    }

    /**
     * productId and site are nested in one map under the "input" post key, giving {"input":
     * {"pid": productId, "site": site}}. No response class is passed, so the listener gets the
     * reply as a JSONObject.
     */
    public void getGetProducturl(String productId, String site, ResultListener<JSONObject> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_PRODUCTID_GET_PRODUCTURL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(SceneUtil.getHomeId());
        Map map = new HashMap();
        map.put("pid", productId);
        map.put("site", site);
        apiParams.putPostData("input", map);
        asyncRequest(apiParams, listener);

    }


    public void getMobileTimesCount(ResultListener<MobileTimesCountBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_MOBILE_VOICE_TIMES_COUNT, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, listener);

    }

    /**
     * Uses API version "6.0" where every other call here uses "1.0". It sends no home or other
     * post data.
     */
    public void getThirdPartyInfo(ResultListener<ArrayList<SceneThirdInfoBean>> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_THIRD_PARTY_INFO, "6.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, SceneThirdInfoBean.class, listener);

    }


    /**
     * The gid comes from the caller rather than SceneUtil, so the limit can be queried for any
     * home. The listener is the first parameter here.
     */
    public void getSceneNumLimit(ResultListener<SceneNumLimitBean> listener, long gid) {
        TuyaApiParams apiParams = new ZhApiParams(API_SCENE_NUM_LIMIT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncRequest(apiParams, SceneNumLimitBean.class, listener);
    }

    /**
     * homeId goes in as a string post field named "homeId", not through setGid.
     */
    public void getSceneSpeechDeviceList(String homeId, ResultListener<ArrayList<String>> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_SCENE_GET_SPEECH_DEVICE_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        asyncArrayList(apiParams, String.class, listener);
    }

    public static final String API_THIRD_PARTY_INFO = "tuya.m.third.party.info";
    public static final String API_SCENE_QUERY_COLLECTION = "tuya.m.linkage.recom.query.collection";

    public void voiceUserQuery(String ruleId, ResultListener<VoiceUserBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_VOICE_CONFIG_USER_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, VoiceUserBean.class, listener);

    }

    /**
     * Both notificationType and ruleId are sent as post fields, and the reply is parsed into a
     * single UserBean.
     */
    public void notificationTypeUserQuery(String ruleId, String notificationType, ResultListener<UserBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_SMS_CONFIG_USER_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("notificationType", notificationType);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, UserBean.class, listener);

    }

    /**
     * Parses into the same MobileTimesCountBean as getMobileTimesCount, but on a different API,
     * with notificationType as the post field.
     */
    public void getSmsTimesCount(String notificationType, ResultListener<MobileTimesCountBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_SMS_TIMES_COUNT, "1.0");
        apiParams.putPostData("notificationType", notificationType);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, listener);

    }
}
