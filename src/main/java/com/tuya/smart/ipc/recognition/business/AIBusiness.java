/*
 * Wraps the face-recognition cloud calls for a camera as asynchronous requests. Each method builds
 * an ApiParams from an endpoint name and a version, adds the post fields, and hands it with the
 * caller's listener to an inherited async helper. The helper is chosen by the result type: Boolean
 * for confirm, merge, rename and delete; a raw JSONObject for record queries and the unconfirmed
 * count; bean lists or a FaceServiceStatueBean otherwise. The class keeps no state beyond its
 * constants, so the methods can be called in any order.
 */
package com.tuya.smart.ipc.recognition.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.ArrayList;

public class AIBusiness extends Business {

    public static final String TAG = "AIBusiness";
    public static final String AI_CONFIRM_API="tuya.m.ai.face.confirm";
    public static final String AI_UNCONFIRM_COUNT_API="tuya.m.ai.face.unconfirm.count";
    public static final String AI_UNCONFIRM_GET_API="tuya.m.ai.face.unconfirm.get";

    /**
     * Record endpoints. The two queries are called with version 2.0 and the delete with 1.0.
     */
    public static final String AI_QUERY_RECORD_BY_TIME="tuya.m.ai.face.record.by.timerange.query";
    public static final String AI_DELETE_RECORD_BY_ID="tuya.m.ai.face.record.by.id.delete";
    public static final String AI_QUERY_RECORD_BY_ID="tuya.m.ai.face.record.by.id.query";

    /**
     * Acquaintance endpoints. Only the acquaintance list is called with version 2.0; the stranger
     * list, merge, rename and delete use 1.0.
     */
    public static final String AI_AQUAINTANCE_GET_API="tuya.m.ai.face.aquaintance.get";
    public static final String AI_UNAQUAINTANCE_GET_API="tuya.m.ai.face.unaquaintance.get";
    public static final String AI_AQUAINTANCE_MERGE_API="tuya.m.ai.face.aquaintance.merge";
    public static final String AI_AQUAINTANCE_RENAME_API="tuya.m.ai.face.aquaintance.rename";
    public static final String AI_AQUAINTANCE_DELETE_API="tuya.m.ai.face.aquaintance.delete";


    /**
     * The first status endpoint is queried by device ID and the second by product ID and device
     * UUID. Both replies parse into FaceServiceStatueBean.
     */
    public static final String AI_VALUE_ADDED_SERVICE_STATE = "tuya.m.ipc.serve.status.get";
    public static final String AI_VALUE_OLD_ADDED_SERVICE_STATE = "tuya.customer.serve.type.instance.served.get";

    /**
     * 获取人脸识别服务状态
     * @param devId 设备ID
     * @param listener 请求返回监听
     */
    public void getAIServiceStatue(String devId, ResultListener<FaceServiceStatueBean> listener) {
        ApiParams apiParams = new ApiParams(AI_VALUE_ADDED_SERVICE_STATE, "1.0");
        apiParams.putPostData("devId", devId);
        // The type field limits the status query to the face service.
        apiParams.putPostData("type", "face");
        asyncRequest(apiParams, FaceServiceStatueBean.class, listener);
    }

    /***
     * 通过旧接口获取人脸识别服务状态
     * @param clientId 产品ID
     * @param instanceId 设备UUID
     * @param listener 返回监听
     */
    public  void getOldAIServiceStatue(String clientId, String instanceId, ResultListener<FaceServiceStatueBean> listener){
        ApiParams apiParams = new ApiParams(AI_VALUE_OLD_ADDED_SERVICE_STATE, "1.0");
        apiParams.putPostData("clientId", clientId);
        apiParams.putPostData("instanceId", instanceId);
        // serveType is fixed to ai_vision, so this route asks about the service by product and
        // instance instead of by device ID.
        apiParams.putPostData("serveType","ai_vision");
        asyncRequest(apiParams, FaceServiceStatueBean.class, listener);
    }

    /**
     * 根据记录ID删除记录
     * @param gid devId
     * @param recordIds 记录IDS
     * @param listener 请求返回监听
     */
    public void deleteRecordByFaceID(long gid, String recordIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(AI_DELETE_RECORD_BY_ID, "1.0");
        apiParams.putPostData("gid", gid);
        // recordIds travels as one string, exactly as given. The Boolean listener learns only
        // whether the call succeeded, with no payload.
        apiParams.putPostData("recordIds",recordIds);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 根据面部ID获取记录
     * @param devId devId
     * @param faceIds 面部ID
     * @param offset 起始位置
     * @param limit 长度
     * @param listener 请求返回监听
     */
    public void getRecordByFaceID( long devId,String faceIds, int offset,int limit, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_ID, "2.0");
        // The devId argument is sent under the gid key and faceIds under the singular faceId key.
        apiParams.putPostData("gid", devId);
        apiParams.putPostData("faceId",faceIds);
        apiParams.putPostData("offset",offset);
        // offset and limit page the result. For example, offset 20 with limit 10 asks for the
        // third page of ten.
        apiParams.putPostData("limit",limit);
        // No bean class is given, so the reply reaches the listener as a raw JSONObject.
        asyncRequest(apiParams, listener);
    }

    /**
     * 根据时间获取记录
     * @param gid devId
     * @param timeGT 开始时间
     * @param timeLT 结束时间
     * @param offset 起始位置
     * @param limit 长度
     * @param listener 监听
     */
    public void getRecordByTimeRange(long gid,long timeGT,long timeLT,int offset,int limit, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_TIME, "2.0");
        apiParams.putPostData("gid", gid);
        // timeGT and timeLT are passed through unchecked. Nothing here requires timeGT to be below
        // timeLT.
        apiParams.putPostData("timeGT",timeGT);
        apiParams.putPostData("timeLT",timeLT);
        apiParams.putPostData("offset",offset);
        apiParams.putPostData("limit",limit);
        asyncRequest(apiParams, listener);
    }

    /**
     * 获取未确认人脸个数
     *
     * @param gid
     * @param listener
     */
    public void getUnConfirmFaceCount(long gid, ResultListener<JSONObject> listener) {
        ApiParams tuyaApiParams = new ApiParams(AI_UNCONFIRM_COUNT_API, "1.0");
        tuyaApiParams.putPostData("gid", gid);
        asyncRequest(tuyaApiParams, listener);
    }

    /**
     * 获取未确认的人脸
     *
     * @param gid
     * @param listener
     */
    public void getUnConfirmFace(long gid, ResultListener<ArrayList<FacePhoto>> listener) {
        // This call uses version 2.0 while the count call uses 1.0. asyncArrayList parses the
        // reply into a list of FacePhoto.
        ApiParams tuyaApiParams = new ApiParams(AI_UNCONFIRM_GET_API, "2.0");
        tuyaApiParams.putPostData("gid", gid);
        asyncArrayList(tuyaApiParams, FacePhoto.class, listener);
    }

    /**
     * 确认面部照片
     *
     * @param gid
     * @param faceId
     * @param confirmType 确认类型
     * @param name
     * @param aquaintanceId 关联的面部ID
     * @param listener
     */
    public void confirmFace(long gid, String faceId, int confirmType, String name, String aquaintanceId, ResultListener<Boolean> listener) {
        ApiParams tuyaApiParams = new ApiParams(AI_CONFIRM_API, "1.0");
        tuyaApiParams.putPostData("gid", gid);
        tuyaApiParams.putPostData("faceId", faceId);
        tuyaApiParams.putPostData("confirmType", confirmType);
        tuyaApiParams.putPostData("name", name);
        // Sent under the key acquaintanceId, which is spelled differently from the parameter name.
        tuyaApiParams.putPostData("acquaintanceId", aquaintanceId);
        asyncRequestBoolean(tuyaApiParams, listener);
    }

    /**
     * 获取熟人或陌生人面部列表
     *
     * @param type 0为熟人，其他为陌生人
     * @param listener
     */
    public void getAquaintanceFace(int type, long gid, ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        ApiParams tuyaApiParams = null;
        // A type of 0 picks the acquaintance list at version 2.0. Any other value, negatives
        // included, picks the stranger list at 1.0. Both replies parse into AquaintanceFaceBean.
        if (type == 0) {
            tuyaApiParams = new ApiParams(AI_AQUAINTANCE_GET_API, "2.0");
        } else {
            tuyaApiParams = new ApiParams(AI_UNAQUAINTANCE_GET_API, "1.0");
        }
        tuyaApiParams.putPostData("gid", gid);
        asyncArrayList(tuyaApiParams, AquaintanceFaceBean.class, listener);
    }

    /**
     * 合并面部
     *
     * @param gid
     * @param faceIds 面部ID集合
     * @param listener
     */
    public void megreAquaintanceFace(long gid, String faceIds, ResultListener<Boolean> listener) {
        ApiParams tuyaApiParams = new ApiParams(AI_AQUAINTANCE_MERGE_API, "1.0");
        tuyaApiParams.putPostData("gid", gid);
        // faceIds goes as one string, so joining several IDs is up to the caller.
        tuyaApiParams.putPostData("faceIds", faceIds);
        asyncRequestBoolean(tuyaApiParams, listener);
    }

    /**
     * 根据面部ID修改面部名称
     *
     * @param gid
     * @param name
     * @param faceIds
     * @param listener
     */
    public void renameAquaintanceFace(long gid, String name, String faceIds, ResultListener<Boolean> listener) {
        ApiParams tuyaApiParams = new ApiParams(AI_AQUAINTANCE_RENAME_API, "1.0");
        tuyaApiParams.putPostData("gid", gid);
        tuyaApiParams.putPostData("name", name);
        // The faceIds argument is sent under the singular faceId key, while merge and delete use
        // faceIds.
        tuyaApiParams.putPostData("faceId", faceIds);
        asyncRequestBoolean(tuyaApiParams, listener);
    }

    /**
     * 根据faceIds删除熟人面部
     *
     * @param gid
     * @param faceIds
     * @param listener
     */
    public void deleteAquaintanceFace(long gid, String faceIds, ResultListener<Boolean> listener) {
        ApiParams tuyaApiParams = new ApiParams(AI_AQUAINTANCE_DELETE_API, "1.0");
        tuyaApiParams.putPostData("gid", gid);
        tuyaApiParams.putPostData("faceIds", faceIds);
        asyncRequestBoolean(tuyaApiParams, listener);
    }
}
