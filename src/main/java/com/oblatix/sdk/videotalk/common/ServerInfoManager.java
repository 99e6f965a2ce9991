/*
 * Wraps the HttpApi room and server lookups and checks each result before returning it, throwing a
 * plain Exception when a lookup gives back something unusable. A single instance is created
 * eagerly and handed out by getInstance; it holds no other state.
 */
package com.oblatix.sdk.videotalk.common;

import android.text.TextUtils;

import com.oblatix.sdk.videotalk.bean.ServerInfo;
import com.oblatix.sdk.videotalk.util.HttpApi;
import com.oblatix.sdk.videotalk.util.resp.RoomInfoResp;
import com.videogo.util.JsonTools;

public class ServerInfoManager {
    public static ServerInfoManager mInstance = new ServerInfoManager();

    public static ServerInfoManager getInstance() {
        return mInstance;
    }

    public RoomInfoResp genRoomInfoByPassword(String meetingPwd, String account, String accessToken) throws Exception {

        String respStr = HttpApi.genRoomInfoByPassword(meetingPwd, account, accessToken);
        // The password path parses the raw JSON string here, while getRoomInfoByRoomId receives an
        // object that HttpApi has already parsed.
        final RoomInfoResp roomInfoResp = JsonTools.fromJson(respStr, RoomInfoResp.class);
        // A reply counts as valid only with conference info present, a room id above 0 and a
        // non-empty vtmAddress; a room id of 0 or an empty address fails just like missing info.
        if (null == roomInfoResp.conferenceInfos
                || roomInfoResp.conferenceInfos.roomId <= 0 || TextUtils.isEmpty(roomInfoResp.conferenceInfos.vtmAddress)) {
            throw new Exception("failed to create room info!");
        }

        return roomInfoResp;
    }

    public RoomInfoResp getRoomInfoByRoomId(Integer roomId, String account, String accessToken) throws Exception {

        final RoomInfoResp roomInfoResp = HttpApi.getRoomInfoByRoomId(roomId, account, accessToken);

        if (null == roomInfoResp.conferenceInfos
                || roomInfoResp.conferenceInfos.roomId <= 0 || TextUtils.isEmpty(roomInfoResp.conferenceInfos.vtmAddress)) {
            throw new Exception("failed to get room info!");
        }

        return roomInfoResp;
    }

    public ServerInfo getServerInfo(String videoTalkAddr) throws Exception {

        // Unlike the room lookups, any non-null ServerInfo is accepted without checking its
        // fields.
        final ServerInfo serverInfo = HttpApi.getServerInfo(videoTalkAddr);

        if (null == serverInfo) {
            throw new Exception("failed to get server info!");
        }

        return serverInfo;
    }
}
