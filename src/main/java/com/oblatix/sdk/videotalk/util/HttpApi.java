/*
 * Wraps the routing, conference, device-invite, statistics-upload and cloud-recording REST calls
 * as static methods. Each method builds an anonymous BaseInfo whose HttpParam-annotated fields
 * become the request parameters, and sends it through RestfulUtils (or EzvizAPI for server
 * routing). It also passes an anonymous ApiResponse whose parse turns the body into the return
 * value or throws BaseException. Several responses override parseCode to accept a top-level "code"
 * of 200 when the base check rejects the body. Methods that return a Boolean or a bean catch a
 * failed cast or unboxing and return false or null, while server errors still propagate as
 * BaseException.
 */
package com.oblatix.sdk.videotalk.util;

import android.text.TextUtils;

import com.oblatix.sdk.videotalk.EvcErrorMessage;
import com.oblatix.sdk.videotalk.bean.EZConfluenceInfo;
import com.oblatix.sdk.videotalk.bean.EZConfluenceOrderInfo;
import com.oblatix.sdk.videotalk.bean.ServerInfo;
import com.oblatix.sdk.videotalk.bean.UploadParam;
import com.oblatix.sdk.videotalk.util.resp.RoomInfoResp;
import com.google.gson.Gson;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.annotation.HttpParam;
import com.videogo.openapi.bean.BaseHeaderInfo;
import com.videogo.openapi.bean.BaseInfo;
import com.videogo.openapi.model.ApiResponse;
import com.videogo.util.JsonTools;
import com.videogo.util.LogUtil;
import com.videogo.util.ReflectionUtils;
import com.videogo.util.RestfulUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {
    public static final String TAG = "HttpApi";

    /**
     * query rtc server info
     */
    public static ServerInfo getServerInfo(final String appId) throws BaseException {
        // The appId goes into the path rather than into a parameter, and this GET goes through
        // EzvizAPI instead of RestfulUtils.
        String url = "/api/route/streaming/dual/video/" + appId;
        return (ServerInfo) EzvizAPI.getInstance().get(url, new ApiResponse() {
            @Override
            public Object parse(String data) throws BaseException, JSONException {
                if (parseCode(data)) {
                    // The nested data.streamServerConfig object is read only after parseCode
                    // passes, and its fields are copied into a new ServerInfo by reflection. Any
                    // missing level returns null instead of throwing.
                    JSONObject res = new JSONObject(data).optJSONObject("data");
                    if (res != null) {
                        JSONObject json = res.optJSONObject("streamServerConfig");
                        if (json != null){
                            ServerInfo info = new ServerInfo();
                            ReflectionUtils.convJSONToObject(json, info);
                            return info;
                        }
                    }
                }
                return null;
            }

            // Accepts the body when the base check passes. If the base check throws, the top-level
            // "code" string is compared with "200", so a body like {"code":"200"} is accepted even
            // without the structure the base check expects.
            @Override
            public boolean parseCode(String data) throws BaseException {
                boolean parserSucc;
                try {
                    parserSucc = super.parseCode(data);
                } catch (BaseException e) {
                    // fall back to a top-level "code" field
                    try {
                        String code = new JSONObject(data).optString("code");
                        // optString yields an empty string when "code" is absent, so a missing
                        // field fails the comparison.
                        parserSucc = String.valueOf(200).equals(code);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        parserSucc = false;
                    }
                    // When the fallback also fails, including unparsable JSON, the base check's
                    // own exception is rethrown rather than the JSON error, so callers see its
                    // message and code.
                    if (!parserSucc) {
                        throw e;
                    }
                }
                return parserSucc;
            }
        });
    }

    /**
     * 组呼创建或者申请加入房间
     *
     * @param password 房间密码
     * @param limit    呼叫的最大人数
     */
    public static String genRoomInfoByPassword(final String password, final String customId, final String limit) throws BaseException {
        // Null or empty password, customId and limit are sent as empty strings rather than
        // omitted. The result is the raw response body, returned only after it deserializes into
        // RoomInfoResp with meta.code 200.
        return (String) RestfulUtils.getInstance().post(new BaseInfo() {
                    @HttpParam(name = "password")
                    public String mPassword = TextUtils.isEmpty(password) ? "" : password;
                    @HttpParam(name = "customId")
                    public String mCustomId = TextUtils.isEmpty(customId) ? "" : customId;
                    @HttpParam(name = "limit")
                    public String mLimit = TextUtils.isEmpty(limit) ? "" : limit;
                }, "/api/v3/conference/gen",
                new ApiResponse() {
                    @Override
                    public Object parse(String data) throws BaseException, JSONException {
                        RoomInfoResp roomInfoResp;
                        try {
                            // Any deserialization failure becomes BaseException 400030. A null
                            // result maps to the room-info failure error, and a non-200 meta.code
                            // is thrown with the server's own message and code.
                            roomInfoResp = JsonTools.fromJson(data, RoomInfoResp.class);
                        } catch (Exception e) {
                            throw new BaseException("json 解析出错", 400030);
                        }
                        if (null == roomInfoResp) {
                            throw new BaseException(EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.desc,
                                    EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.code);
                        } else {
                            if (roomInfoResp.meta.code != 200) {
                                throw new BaseException(roomInfoResp.meta.message, roomInfoResp.meta.code);
                            }
                        }
                        return data;
                    }

                    // Same top-level code fallback as getServerInfo: base check first, then "code"
                    // equal to "200", else the original exception is rethrown.
                    @Override
                    public boolean parseCode(String data) throws BaseException {
                        boolean parserSucc;
                        try {
                            parserSucc = super.parseCode(data);
                        } catch (BaseException e) {
                            // fall back to a top-level "code" field
                            try {
                                String code = new JSONObject(data).optString("code");
                                parserSucc = String.valueOf(200).equals(code);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                parserSucc = false;
                            }
                            if (!parserSucc) {
                                throw e;
                            }
                        }
                        return parserSucc;
                    }
                });
    }

    /**
     * 组呼创建或者申请加入房间
     *
     * @param customId customId
     * @param password 房间密码
     * @param roomId   房间号
     * @return RoomInfoResp
     */
    public static RoomInfoResp getRoomInfoByRoomId(final Integer roomId, final String customId, final String password) throws BaseException {
        // Posts to the join endpoint, with empty strings for null or empty customId and password.
        // On meta.code 200 it returns the parsed RoomInfoResp itself, not the raw body that
        // genRoomInfoByPassword returns.
        return (RoomInfoResp) RestfulUtils.getInstance().post(new BaseInfo() {
                    @HttpParam(name = "customId")
                    public String mCustomId = TextUtils.isEmpty(customId) ? "" : customId;
                    @HttpParam(name = "roomId")
                    public int mRoomId = roomId;
                    @HttpParam(name = "password")
                    public String mPassword = TextUtils.isEmpty(password) ? "" : password;
                }, "/api/v3/conference/join",
                new ApiResponse() {
                    @Override
                    public Object parse(String data) throws BaseException, JSONException {
                        RoomInfoResp roomInfoResp;
                        try {
                            // Same error mapping as the gen call: 400030 for unparsable JSON, the
                            // room-info failure error for null, and the server's meta code
                            // otherwise.
                            roomInfoResp = JsonTools.fromJson(data, RoomInfoResp.class);
                        } catch (Exception e) {
                            throw new BaseException("json 解析出错", 400030);
                        }
                        if (null == roomInfoResp) {
                            throw new BaseException(EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.desc,
                                    EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.code);
                        } else {
                            if (roomInfoResp.meta.code != 200) {
                                throw new BaseException(roomInfoResp.meta.message, roomInfoResp.meta.code);
                            }
                        }
                        return roomInfoResp;
                    }

                    // Identical fallback to the other parsers; only a top-level "code" of "200"
                    // rescues a body that the base check rejects.
                    @Override
                    public boolean parseCode(String data) throws BaseException {
                        boolean parserSucc;
                        try {
                            parserSucc = super.parseCode(data);
                        } catch (BaseException e) {
                            // fall back to a top-level "code" field
                            try {
                                String code = new JSONObject(data).optString("code");
                                parserSucc = String.valueOf(200).equals(code);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                parserSucc = false;
                            }
                            if (!parserSucc) {
                                throw e;
                            }
                        }
                        return parserSucc;
                    }
                });
    }


    /**
     * 邀请设备进入会议
     *
     * @param roomId           会议号
     * @param deviceSerial     设备序列化
     * @param channelNo        通道号
     * @param streamType       码流类型
     * @param mode             show mode
     * @param maxActiveSeconds 最大限制多少秒
     * @param authType         鉴权方式
     * @param token            token
     * @return 操作是否成功
     */
    public static boolean deviceEnterRoom(final int roomId, final String deviceSerial, final int channelNo,
                                          final int streamType, final int mode, final int maxActiveSeconds,
                                          final int authType, final String token) throws BaseException {
        LogUtil.i(TAG, "Enter inviteDeviceEnterMeeting");
        // A new BaseHeaderInfo with its default values selects the header-taking post overload.
        // The string arguments are sent as passed, with no empty-string substitution.
        BaseHeaderInfo info = new BaseHeaderInfo();
        BaseInfo params = new BaseInfo() {
            @HttpParam(name = "roomId")
            public int mRoomId = roomId;
            @HttpParam(name = "deviceSerial")
            public String mDeviceSerial = deviceSerial;
            @HttpParam(name = "channelNo")
            public int mChannelNo = channelNo;
            @HttpParam(name = "streamType")
            public int mStreamType = streamType;
            @HttpParam(name = "mode")
            public int mMode = mode;
            @HttpParam(name = "maxActiveSeconds")
            public int mMaxActiveSeconds = maxActiveSeconds;
            @HttpParam(name = "authType")
            public int mAuthType = authType;
            @HttpParam(name = "token")
            public String mToken = token;
        };
        String url = "/api/v3/conference/device/invite";
        RestfulUtils api = RestfulUtils.getInstance();
        Object ret = api.post(info, params, url, new ApiResponse() {
            // Success is judged only by meta.code. A value of 200 returns true; anything else
            // throws BaseException carrying meta.message and that code.
            @Override
            public Object parse(String data) throws BaseException, JSONException {
                LogUtil.d(TAG, "inviteDeviceEnterMeeting ret " + data);
                JSONObject json = new JSONObject(data);
                JSONObject meta = json.optJSONObject("meta");
                int code = meta.optInt("code");
                if (code != 200) {
                    throw new BaseException(meta.optString("message"), code);
                }
                return true;
            }
        });

        // The cast also unboxes ret. A non-Boolean result, or a null ret, raises an exception that
        // is caught here, so the method returns false instead of throwing.
        try {
            return (Boolean) ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param roomId       会议号
     * @param deviceSerial 设备序列化
     * @param channelNo    通道号
     * @param authType     鉴权方式
     * @param token        token
     * @return 操作是否成功
     */
    public static boolean devicekickoutRoom(final int roomId, final String deviceSerial, final int channelNo,
                                            final int authType, final String token) throws BaseException {
        LogUtil.i(TAG, "Enter kickoutDeviceMoveOutRoom");
        BaseHeaderInfo info = new BaseHeaderInfo();
        // Same request shape as deviceEnterRoom minus streamType, mode and maxActiveSeconds,
        // posted with a default BaseHeaderInfo to the kickout endpoint.
        BaseInfo params = new BaseInfo() {
            @HttpParam(name = "roomId")
            public int mRoomId = roomId;
            @HttpParam(name = "deviceSerial")
            public String mDeviceSerial = deviceSerial;
            @HttpParam(name = "channelNo")
            public int mChannelNo = channelNo;
            @HttpParam(name = "authType")
            public int mAuthType = authType;
            @HttpParam(name = "token")
            public String mToken = token;
        };
        String url = "/api/v3/conference/device/kickout";
        RestfulUtils api = RestfulUtils.getInstance();
        Object ret = api.post(info, params, url, new ApiResponse() {
            // Returns true only when meta.code is 200; otherwise it throws with the server's
            // message and code.
            @Override
            public Object parse(String data) throws BaseException, JSONException {
                LogUtil.d(TAG, "kickoutDeviceMoveOutRoom ret " + data);
                JSONObject json = new JSONObject(data);
                JSONObject meta = json.optJSONObject("meta");
                int code = meta.optInt("code");
                if (code != 200) {
                    throw new BaseException(meta.optString("message"), code);
                }
                return true;
            }
        });

        // A failed cast, or unboxing a null ret, is caught and falls through to return false.
        try {
            return (Boolean) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Fetches the upload settings for the given appId. The extra false argument to post selects a
     * different overload from the other calls here.
     */
    public static UploadParam getUploadParam(final String appId) throws BaseException {
        String url = "/api/v3/rtc/datacollect";
        RestfulUtils api = RestfulUtils.getInstance();
        BaseHeaderInfo info = new BaseHeaderInfo();
        BaseInfo params = new BaseInfo() {
            @HttpParam(name = "appId")
            public String mAppId = appId;
        };
        Object ret = api.post(info, params, url, new ApiResponse() {
            @Override
            public Object parse(String data) throws BaseException, JSONException {
                JSONObject jsonRes = new JSONObject(data);
                JSONObject meta = jsonRes.optJSONObject("meta");
                int code = meta.optInt("code");
                if (code != 200) {
                    throw new BaseException(meta.optString("message"), code);
                }
                // The data field is read as a string, so an object value is re-serialized by
                // org.json before GsonUtils maps it to UploadParam. A missing field yields an
                // empty string.
                String jsonData = jsonRes.optString("data");
                return GsonUtils.fromJson(jsonData, UploadParam.class);
            }
        }, false);

        // A result that is not an UploadParam is caught and becomes null.
        try {
            return (UploadParam) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设备预约会议
     *
     * @param customId     主持人会议号
     * @param passwd       主持人密码
     * @param limit        预约限制
     * @return null 如果失败
     */
    public static EZConfluenceOrderInfo orderConfluence(final String customId, final String passwd,
                                                        final int limit) throws BaseException {
        LogUtil.i(TAG, "Enter orderConfluence");
        String url = "/api/v3/conference/order";
        RestfulUtils api = RestfulUtils.getInstance();

        // The arguments are sent as given under hostCustomId, password and limit. No header object
        // is passed, unlike the device calls.
        BaseInfo params = new BaseInfo() {
            @HttpParam(name = "hostCustomId")
            public String hostCustomId = customId;
            @HttpParam(name = "password")
            public String password = passwd;
            @HttpParam(name = "limit")
            public int lmt = limit;
        };

        Object ret = api.post(params, url, new ApiResponse() {
            @Override
            public Object parse(String data) throws BaseException, JSONException {
                JSONObject json = new JSONObject(data);
                JSONObject meta = json.optJSONObject("meta");
                int code = meta.optInt("code");
                if (code != 200) {
                    throw new BaseException(meta.optString("message"), code);
                }
                // Result
                json = json.optJSONObject("conferenceInfos");
                // Only roomId is copied from the conferenceInfos object; optInt yields 0 when that
                // key is absent.
                EZConfluenceOrderInfo info = new EZConfluenceOrderInfo();
                info.roomId = json.optInt("roomId");
                return info;
            }
        });

        // Cast failures are caught and reported as null, matching the documented null-on-failure
        // result.
        try {
            return (EZConfluenceOrderInfo) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取已经预约的可视对讲会议数据。 clientId 只能访问自己的clientId
     *
     * @param appId    应用id
     * @param roomId   会议号
     * @param customId 主持人会议号
     * @return EZConfluenceInfo  orderConfluence返回的 null 表示失败
     */
    public static EZConfluenceInfo queryOrderedConfluence(final String appId, final int roomId, final String customId)
            throws BaseException {
        LogUtil.i(TAG, "Enter queryOrderedConfluence");
        // Queries by appId, customId and roomId. The response's conferenceInfos becomes the
        // returned bean, while clientId is taken from the top level of the body.
        BaseInfo params = new BaseInfo() {
            @HttpParam(name = "appId")
            public String mAppId = appId;
            @HttpParam(name = "customId")
            public String custom = customId;
            @HttpParam(name = "roomId")
            public int room = roomId;
        };
        RestfulUtils api = RestfulUtils.getInstance();
        String url = "/api/v3/conference/query";
        Object ret = api.post(params, url, new ApiResponse() {
            @Override
            public Object parse(String data) throws BaseException, JSONException {
                JSONObject json = new JSONObject(data);
                JSONObject meta = json.optJSONObject("meta");
                int code = meta.optInt("code");
                if (code != 200) {
                    throw new BaseException(meta.optString("message"), code);
                }
                // optString gives an empty string when conferenceInfos is missing. Gson then
                // yields null, which is returned as null rather than raised as an error.
                String strRoom = json.optString("conferenceInfos");
                EZConfluenceInfo info = new Gson().fromJson(strRoom, EZConfluenceInfo.class);
                if (info == null) {
                    return null;
                }
                // clientId comes from the top-level JSON, 0 if absent, and overwrites any value
                // Gson may have set from conferenceInfos.
                info.clientId = json.optInt("clientId");
                return info;
            }
        });

        // Both a null result and a non-EZConfluenceInfo result end as null.
        try {
            return (EZConfluenceInfo) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建多人对讲项目
     *
     * @param appId      项目Id
     */
    public static String createProject(final String accessToken, final String appId, final String projectName, final int expireDays) throws BaseException {
        // The appId is part of the path, while accessToken, projectName and expireDays go in the
        // body, with an empty accessToken sent as an empty string. The raw body is returned once
        // it deserializes into RoomInfoResp.
        String url = "/api/open/cloud/v1/project/" + appId;
        return (String) RestfulUtils.getInstance().post(new BaseInfo() {
                    @HttpParam(name = "accessToken")
                    public String mAccessToken = TextUtils.isEmpty(accessToken) ? "" : accessToken;
                    @HttpParam(name = "projectName")
                    public String mProjectName = projectName;
                    @HttpParam(name = "expireDays")
                    public int mExpireDays = expireDays;
                }, url,
                new ApiResponse() {
                    @Override
                    public Object parse(String data) throws BaseException, JSONException {
                        RoomInfoResp roomInfoResp;
                        try {
                            // Unlike the room calls, parse does not compare meta.code here.
                            // Unparsable JSON throws 400030, a null result throws the room-info
                            // failure error, and the status code is examined only in parseCode
                            // below.
                            roomInfoResp = JsonTools.fromJson(data, RoomInfoResp.class);
                        } catch (Exception e) {
                            throw new BaseException("json 解析出错", 400030);
                        }
                        if (null == roomInfoResp) {
                            throw new BaseException(EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.desc,
                                    EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.code);
                        }
                        return data;
                    }

                    // Same fallback: base check first, then a top-level "code" of "200", else the
                    // original exception is rethrown.
                    @Override
                    public boolean parseCode(String data) throws BaseException {
                        boolean parserSucc;
                        try {
                            parserSucc = super.parseCode(data);
                        } catch (BaseException e) {
                            // fall back to a top-level "code" field
                            try {
                                String code = new JSONObject(data).optString("code");
                                parserSucc = String.valueOf(200).equals(code);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                parserSucc = false;
                            }
                            if (!parserSucc) {
                                throw e;
                            }
                        }
                        return parserSucc;
                    }
                });
    }

    /**
     * 开始录屏录像
     *
     * @param accessToken accessToken
     * @param roomId      房间号
     * @param recUsers    需要录制的用户
     * @param projectId   项目ID
     * @param field       多人对讲存的BizId
     * @param customId    对讲号--客户端的customId
     */
    public static String startConRecord(final String accessToken, final int roomId, final String recUsers,
                                        final String projectId, final String field, final String customId) throws BaseException {
        // Each string argument that is null or empty is sent as an empty string, and roomId is
        // sent as an int. The raw response body is returned.
        return (String) RestfulUtils.getInstance().post(new BaseInfo() {
                    @HttpParam(name = "accessToken")
                    public String mAccessToken = TextUtils.isEmpty(accessToken) ? "" : accessToken;
                    @HttpParam(name = "roomId")
                    public int mRoomId = roomId;
                    @HttpParam(name = "recUsers")
                    public String mRecUsers = TextUtils.isEmpty(recUsers) ? "" : recUsers;
                    @HttpParam(name = "projectId")
                    public String mProjectId = TextUtils.isEmpty(projectId) ? "" : projectId;
                    // The field argument is sent under the parameter name fileId.
                    @HttpParam(name = "fileId")
                    public String mField = TextUtils.isEmpty(field) ? "" : field;
                    @HttpParam(name = "customId")
                    public String mCustomId = TextUtils.isEmpty(customId) ? "" : customId;
                }, "/api/v3/open/cloud/video/start/real/rec",
                new ApiResponse() {
                    @Override
                    public Object parse(String data) throws BaseException, JSONException {
                        // Like createProject, parse only checks that the body deserializes and
                        // then returns the raw string; the status code is examined in parseCode.
                        RoomInfoResp roomInfoResp;
                        try {
                            roomInfoResp = JsonTools.fromJson(data, RoomInfoResp.class);
                        } catch (Exception e) {
                            throw new BaseException("json 解析出错", 400030);
                        }
                        if (null == roomInfoResp) {
                            throw new BaseException(EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.desc,
                                    EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.code);
                        }
                        return data;
                    }

                    // Top-level code fallback as in the other parsers.
                    @Override
                    public boolean parseCode(String data) throws BaseException {
                        boolean parserSucc;
                        try {
                            parserSucc = super.parseCode(data);
                        } catch (BaseException e) {
                            // fall back to a top-level "code" field
                            try {
                                String code = new JSONObject(data).optString("code");
                                parserSucc = String.valueOf(200).equals(code);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                parserSucc = false;
                            }
                            if (!parserSucc) {
                                throw e;
                            }
                        }
                        return parserSucc;
                    }
                });
    }

    /**
     * 停止录屏录像
     *
     * @param accessToken accessToken
     * @param roomId      房间号
     * @param customId    对讲号--客户端的customId
     */
    public static String stopConRecord(final String accessToken, final int roomId,
                                       final String customId) throws BaseException {
        // Sends accessToken, roomId and customId to the end-all endpoint and takes no project or
        // file identifiers. Null or empty text arguments become empty strings, and the raw body is
        // returned.
        return (String) RestfulUtils.getInstance().post(new BaseInfo() {
                    @HttpParam(name = "accessToken")
                    public String mAccessToken = TextUtils.isEmpty(accessToken) ? "" : accessToken;
                    @HttpParam(name = "roomId")
                    public int mRoomId = roomId;
                    @HttpParam(name = "customId")
                    public String mCustomId = TextUtils.isEmpty(customId) ? "" : customId;
                }, "/api/v3/open/cloud/video/end/all/real/rec",
                new ApiResponse() {
                    @Override
                    public Object parse(String data) throws BaseException, JSONException {
                        RoomInfoResp roomInfoResp;
                        try {
                            // Unparsable JSON throws 400030 and a null result throws the room-info
                            // failure error; meta.code is not compared in parse.
                            roomInfoResp = JsonTools.fromJson(data, RoomInfoResp.class);
                        } catch (Exception e) {
                            throw new BaseException("json 解析出错", 400030);
                        }
                        if (null == roomInfoResp) {
                            throw new BaseException(EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.desc,
                                    EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.code);
                        }
                        return data;
                    }

                    // Same top-level code fallback, rethrowing the base check's exception when it
                    // fails.
                    @Override
                    public boolean parseCode(String data) throws BaseException {
                        boolean parserSucc;
                        try {
                            parserSucc = super.parseCode(data);
                        } catch (BaseException e) {
                            // fall back to a top-level "code" field
                            try {
                                String code = new JSONObject(data).optString("code");
                                parserSucc = String.valueOf(200).equals(code);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                parserSucc = false;
                            }
                            if (!parserSucc) {
                                throw e;
                            }
                        }
                        return parserSucc;
                    }
                });
    }

    /**
     * 获取录屏录像文件
     *
     * @param accessToken accessToken
     * @param projectId   项目ID
     * @param fileId      开始录屏录像返回的文件fileId
     */
    public static String searchConRecord(final String accessToken, final String projectId, final String fileId) throws BaseException {
        // The three values are concatenated into the query string exactly as passed and are also
        // carried as HttpParam fields. The empty-string substitution for accessToken applies only
        // to the params object, so a null accessToken appears as the text "null" in the URL.
        String tempUrl = "/api/open/cloud/v1/file/download?accessToken=" +
                accessToken +
                "&projectId=" +
                projectId +
                "&fileId=" + fileId;
        // This is the only GET here that passes a BaseInfo, with a trailing true argument. The
        // body is handled like the recording calls and returned as a raw string.
        return (String) RestfulUtils.getInstance().get(tempUrl, new BaseInfo() {
                    @HttpParam(name = "accessToken")
                    public String mAccessToken = TextUtils.isEmpty(accessToken) ? "" : accessToken;
                    @HttpParam(name = "projectId")
                    public String mProjectId = projectId;
                    @HttpParam(name = "fileId")
                    public String mFileId = fileId;
                },
                new ApiResponse() {
                    @Override
                    public Object parse(String data) throws BaseException, JSONException {
                        RoomInfoResp roomInfoResp;
                        try {
                            // Same checks as the recording calls: 400030 for unparsable JSON and
                            // the room-info failure error for a null result.
                            roomInfoResp = JsonTools.fromJson(data, RoomInfoResp.class);
                        } catch (Exception e) {
                            throw new BaseException("json 解析出错", 400030);
                        }
                        if (null == roomInfoResp) {
                            throw new BaseException(EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.desc,
                                    EvcErrorMessage.MULTI_CALL_FAILED_TO_GET_ROOM_INFO.code);
                        }
                        return data;
                    }

                    // The fallback accepts a top-level "code" of "200"; otherwise the original
                    // exception propagates.
                    @Override
                    public boolean parseCode(String data) throws BaseException {
                        boolean parserSucc;
                        try {
                            parserSucc = super.parseCode(data);
                        } catch (BaseException e) {
                            // fall back to a top-level "code" field
                            try {
                                String code = new JSONObject(data).optString("code");
                                parserSucc = String.valueOf(200).equals(code);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                parserSucc = false;
                            }
                            if (!parserSucc) {
                                throw e;
                            }
                        }
                        return parserSucc;
                    }
                }, true);
    }

}
