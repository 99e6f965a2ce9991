/*
 * Turns server response beans for homes, rooms and members into the app's beans. Each single-item
 * method first copies same-named properties with a fastjson round trip (serialize to a JSON
 * string, then parse into the target class). It then sets the fields whose source names differ.
 * The list methods loop over those and return an empty list for null input. Member conversion asks
 * FusionHomeManager to map the group id to a Tuya home id, so its result depends on that manager's
 * state.
 */
package com.tuya.iotfusion.sdk.homelib.fusion;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.home.FusionRoomBean;
import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.FusionRoomResponseBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.HomeResponseBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.MemberResponseBean;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeTransformer {

    @SuppressLint("WrongConstant")
    public static FusionHomeBean transformHomeBean(HomeResponseBean data) {
        if (data == null) {
            return null;
        }
        // The JSON round trip fills only properties whose names match. The explicit setters below
        // must run after it so they override or add the renamed fields.
        FusionHomeBean bean = JSON.parseObject(JSON.toJSONString(data), FusionHomeBean.class);
        // Rooms are replaced only when present. A null room list keeps whatever the JSON copy
        // produced, while fusion rooms are always set, as an empty list for null.
        if (data.getRooms() != null) {
            bean.setRooms(transformListRoomBean(data.getRooms()));
        }
        bean.setFusionRooms(transformListFusionRoomBean(data.getRooms()));
        // The Tuya home id comes from thirdOwnerId, and the server's gid is kept separately as
        // fusionHomeId.
        bean.setHomeId(data.getThirdOwnerId());
        bean.setFusionHomeId(data.getGid());
        bean.setInviteName(data.getNickname());
        bean.setHomeStatus(data.getDealStatus());
        bean.setRole(data.getRole());
        bean.setAdmin(data.isAdmin());
        bean.setCommunity(data.isCommunity());
        bean.setProjectName(data.getProjectName());
        bean.setSpaceId(data.getSpaceId());
        bean.setSpaceName(data.getSpaceName());
        return bean;
    }

    public static List<FusionHomeBean> transformListHomeBean(List<HomeResponseBean> homeDetailBean) {
        List<FusionHomeBean> list = new ArrayList<>();
        if (homeDetailBean == null) {
            return list;
        }
        for (HomeResponseBean item : homeDetailBean) {
            // A null element becomes a null entry, because transformHomeBean returns null for it.
            list.add(transformHomeBean(item));
        }
        return list;
    }

    public static List<RoomBean> transformListRoomBean(List<FusionRoomResponseBean> data) {
        // Room lists are copy-on-write, so callers can iterate them while other code adds or
        // removes rooms.
        List<RoomBean> list = new CopyOnWriteArrayList<>();
        if (data == null) {
            return list;
        }
        for (FusionRoomResponseBean item : data) {
            list.add(transformRoomBean(item));
        }
        return list;
    }

    public static List<FusionRoomBean> transformListFusionRoomBean(List<FusionRoomResponseBean> data) {
        List<FusionRoomBean> list = new CopyOnWriteArrayList<>();
        if (data == null) {
            return list;
        }
        for (FusionRoomResponseBean item : data) {
            list.add(transformFusionRoomBean(item));
        }
        return list;
    }

    /**
     * data must be non-null, because getId is called on it with no check.
     */
    public static RoomBean transformRoomBean(FusionRoomResponseBean data) {
        RoomBean bean = JSON.parseObject(JSON.toJSONString(data), RoomBean.class);
        bean.setRoomId(data.getId());
        return bean;
    }

    public static FusionRoomBean transformFusionRoomBean(FusionRoomResponseBean data) {
        FusionRoomBean bean = JSON.parseObject(JSON.toJSONString(data), FusionRoomBean.class);
        bean.setRoomId(data.getId());
        return bean;
    }

    @SuppressLint("WrongConstant")
    public static FusionMemberBean transformMemberBean(MemberResponseBean data) {
        FusionMemberBean bean = JSON.parseObject(JSON.toJSONString(data), FusionMemberBean.class);
        // The home id is not copied from the response. It is looked up by passing gid to
        // FusionHomeManager.
        bean.setHomeId(FusionHomeManager.getInstance().getTuyaHomeIdByIotId(data.getGid()));
        bean.setMemberId(data.getId());
        bean.setNickName(data.getName());
        bean.setAccount(data.getUsername());
        bean.setMemberStatus(data.getDealStatus());
        bean.setRole(data.getRole());
        // The server's ttl becomes validTime, and dealStatus becomes memberStatus.
        bean.setValidTime(data.getTtl());
        bean.setInvitationCode(data.getInvitationCode());
        bean.setInvitationId(data.getInvitationId());
        bean.setRealName(data.getRealName());
        return bean;
    }

    public static List<FusionMemberBean> transformListMemberBean(List<MemberResponseBean> data) {
        List<FusionMemberBean> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (MemberResponseBean item : data) {
            list.add(transformMemberBean(item));
        }
        return list;
    }
}
