// Stand-in for the app cloud's home APIs (not part of the first commit): homes, rooms, the place of devices
// and groups in rooms, members and invitations, and the batch call that reads a home at once.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.sdk.SdkHomes;

public final class HomeApis {
    /** Member roles. */
    public static final int ROLE_MEMBER = 0, ROLE_ADMIN = 1, ROLE_OWNER = 2;
    /** Invitation states (dealStatus). */
    public static final int PENDING = 1, ACCEPTED = 2, REJECTED = 3;
    /** A home's constructionState: 0 while it is being built (the app says so), finished for a home a user creates. */
    public static final int CONSTRUCTION_FINISHED = 1;
    /** Entity types of relations (the app's BizParentTypeEnum values). */
    static final int LOCATION = 1, ROOM = 2, GROUP = 5, DEVICE = 6;
    private static final Random RANDOM = new Random();

    private HomeApis() {
    }

    public static void register() {
        Cloud.register("home.m.brief", r -> {
            JSONArray list = new JSONArray();
            String uid = r.user().getString("uid");
            for (JSONObject home : Store.get().homesOf(uid)) {
                list.add(homeAnswer(home, uid));
            }
            return list;
        });
        Cloud.register("home.m.create", r -> {
            JSONObject user = r.user();
            JSONObject home = new JSONObject();
            long homeId = Store.get().nextId();
            home.put("homeId", homeId);
            home.put("name", r.required("homeName"));
            home.put("lat", r.postData.getDoubleValue("lat"));
            home.put("lon", r.postData.getDoubleValue("lon"));
            home.put("geoName", r.param("geoName"));
            home.put("ownerId", user.getString("uid"));
            home.put("constructionState", CONSTRUCTION_FINISHED);
            home.put("rooms", new JSONArray());
            home.put("members", new JSONArray());
            addMember(home, user, ROLE_OWNER, ACCEPTED);
            addRooms(home, r.postData.getJSONArray("roomNames"));
            Store.get().homes.put(homeId, home);
            SdkHomes.INSTANCE.homeAdded(homeId);
            return homeAnswer(home, user.getString("uid"));
        });
        Cloud.register("home.m.room.tenant.create", r -> {
            JSONObject user = r.user();
            JSONObject home = new JSONObject();
            long homeId = Store.get().nextId();
            home.put("homeId", homeId);
            home.put("name", r.required("homeName"));
            home.put("lat", r.postData.getDoubleValue("lat"));
            home.put("lon", r.postData.getDoubleValue("lon"));
            home.put("geoName", r.param("geoName"));
            home.put("ownerId", user.getString("uid"));
            home.put("rooms", new JSONArray());
            home.put("members", new JSONArray());
            addMember(home, user, ROLE_OWNER, ACCEPTED);
            Store.get().homes.put(homeId, home);
            SdkHomes.INSTANCE.homeAdded(homeId);
            return homeAnswer(home, user.getString("uid"));
        });
        Cloud.register("home.m.update", r -> {
            JSONObject home = adminHome(r);
            updateHome(r, home);
            return true;
        });
        Cloud.register("home.m.default.complete", r -> {
            JSONObject home = adminHome(r);
            updateHome(r, home);
            addRooms(home, r.postData.getJSONArray("roomNames"));
            return homeAnswer(home, r.uid);
        });
        Cloud.register("home.m.delete", r -> {
            JSONObject home = memberHome(r);
            if (role(home, r.uid) == ROLE_OWNER) {
                long homeId = home.getLongValue("homeId");
                Store.get().homes.remove(homeId);
                Store.get().devices.values().removeIf(d -> d.getLongValue("homeId") == homeId);
                Store.get().groups.values().removeIf(g -> g.getLongValue("homeId") == homeId);
                SdkHomes.INSTANCE.homeRemoved(homeId);
            } else {
                home.getJSONArray("members").removeIf(m -> r.uid.equals(((JSONObject) m).getString("uid")));
            }
            return true;
        });
        Cloud.register("home.m.detail", r -> homeAnswer(memberHome(r), r.uid));
        Cloud.register("home.m.device.query", r -> {
            JSONObject home = memberHome(r);
            JSONArray list = new JSONArray();
            for (JSONObject dev : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                list.add(DeviceApis.deviceAnswer(dev));
            }
            return list;
        });
        Cloud.register("home.m.group.query", r -> {
            JSONObject home = memberHome(r);
            JSONArray list = new JSONArray();
            for (JSONObject group : Store.get().groupsOfHome(home.getLongValue("homeId"))) {
                list.add(DeviceApis.groupAnswer(group));
            }
            return list;
        });
        Cloud.register("home.m.product.query", r -> {
            JSONObject home = memberHome(r);
            JSONArray list = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject dev : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                JSONObject product = Store.get().products.get(dev.getString("productId"));
                if (product != null && !seen.contains(product.getString("id"))) {
                    seen.add(product.getString("id"));
                    list.add(product);
                }
            }
            return list;
        });
        Cloud.register("home.m.room.device.sort.query", r -> sortAnswer(memberHome(r)));
        Cloud.register("home.m.device.relation.query", r -> relationAnswer(memberHome(r)));
        Cloud.register("home.m.page.batch", r -> {
            JSONArray apis = (JSONArray) JSON.toJSON(r.postData.get("apis"));
            JSONArray answers = new JSONArray();
            for (int i = 0; apis != null && i < apis.size(); i++) {
                JSONObject call = apis.getJSONObject(i);
                JSONObject answer = new JSONObject();
                answer.put("api", call.getString("api"));
                try {
                    Object result = Cloud.call(call.getString("api"), "1.0", call.getJSONObject("params"), null, true);
                    answer.put("success", true);
                    answer.put("result", result instanceof String ? result : JSON.toJSONString(result));
                } catch (CloudException e) {
                    answer.put("success", false);
                    answer.put("errorCode", e.code);
                    answer.put("errorMsg", e.getMessage());
                }
                answers.add(answer);
            }
            return answers;
        });
        Cloud.register("home.m.room.add", r -> {
            JSONObject home = adminHome(r);
            return addRooms(home, r.postData.getJSONArray("roomNames"));
        });
        Cloud.register("home.m.room.delete", r -> {
            JSONObject home = adminHome(r);
            JSONArray ids = r.postData.getJSONArray("roomIds");
            home.getJSONArray("rooms").removeIf(o -> ids.contains(((JSONObject) o).getLong("roomId"))
                    || ids.contains(((JSONObject) o).getString("roomId")));
            for (JSONObject dev : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                if (ids.contains(dev.getLong("roomId")) || ids.contains(dev.getString("roomId"))) dev.remove("roomId");
            }
            SdkHomes.INSTANCE.homeChanged(home.getLongValue("homeId"));
            return true;
        });
        Cloud.register("home.m.room.name.update", r -> {
            JSONObject room = room(adminHome(r), r.postData.getLongValue("roomId"));
            room.put("name", r.required("roomName"));
            return true;
        });
        Cloud.register("home.m.room.sort", r -> {
            JSONObject home = adminHome(r);
            JSONArray ids = r.postData.getJSONArray("roomIds");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < ids.size(); i++) {
                JSONObject room = room(home, ids.getLongValue(i));
                room.put("displayOrder", i);
                JSONObject item = new JSONObject();
                item.put("id", room.getLongValue("roomId"));
                item.put("displayOrder", i);
                answer.add(item);
            }
            return answer;
        });
        Cloud.register("home.m.room.device.add", r -> {
            placeIn(memberHome(r), r, true);
            return true;
        });
        Cloud.register("home.m.room.device.third.add", r -> {
            placeIn(memberHome(r), r, true);
            JSONObject answer = new JSONObject();
            answer.put("devId", r.param("bizId"));
            return answer;
        });
        Cloud.register("home.m.room.device.delete", r -> {
            placeIn(memberHome(r), r, false);
            return true;
        });
        Cloud.register("home.m.room.device.sort.update", r -> {
            JSONObject home = memberHome(r);
            order(home, r.postData.getJSONArray("bizList") == null ? null : (JSONArray) JSON.toJSON(r.postData.get("bizList")),
                    r.param("parentId"));
            return sortAnswer(home);
        });
        Cloud.register("home.m.room.device.update", r -> {
            JSONObject home = memberHome(r);
            JSONArray list = (JSONArray) JSON.toJSON(r.postData.get("bizList"));
            String parentId = r.param("parentId");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                JSONObject entity = entity(item);
                if (entity != null && entity.getLongValue("homeId") == home.getLongValue("homeId")) {
                    entity.put("roomId", parentId == null ? null : Long.valueOf(parentId));
                }
            }
            return sortAnswer(home);
        });
        registerMembers();
    }

    private static void registerMembers() {
        Cloud.register("home.m.users.query", r -> {
            JSONObject home = memberHome(r);
            JSONArray list = new JSONArray();
            for (Object m : home.getJSONArray("members")) {
                list.add(memberAnswer(home, (JSONObject) m));
            }
            return list;
        });
        Cloud.register("home.m.invite.app", r -> {
            JSONObject home = adminHome(r);
            String account = r.required("memberAccount");
            JSONObject user = Store.get().findUser(null, account);
            if (user == null) {
                throw new CloudException("USER_NOT_EXISTS", "no account " + account);
            }
            if (Store.isMember(home, user.getString("uid"))) {
                throw new CloudException("MEMBER_EXISTS", "already a member");
            }
            JSONObject member = addMember(home, user, r.postData.getIntValue("memberRole"),
                    r.postData.getBooleanValue("autoAccept") ? ACCEPTED : PENDING);
            if (r.param("memberName") != null) member.put("name", r.param("memberName"));
            if (r.param("headPic") != null) member.put("headPic", r.param("headPic"));
            return memberAnswer(home, member);
        });
        Cloud.register("home.m.user.delete", r -> {
            JSONObject home = memberHome(r);
            JSONObject member = member(home, r.postData.getLongValue("id"));
            boolean self = r.uid.equals(member.getString("uid"));
            if (!self && role(home, r.uid) < ROLE_ADMIN || member.getIntValue("role") == ROLE_OWNER) {
                throw new CloudException("NO_AUTHORITY", "not allowed");
            }
            home.getJSONArray("members").remove(member);
            return true;
        });
        Cloud.register("home.m.user.update", r -> {
            JSONObject home = adminHome(r);
            JSONObject member = member(home, r.postData.getLongValue("id"));
            if (r.postData.containsKey("role")) {
                int role = r.postData.getIntValue("role");
                if (role >= ROLE_OWNER || member.getIntValue("role") == ROLE_OWNER) {
                    throw new CloudException("NO_AUTHORITY", "the owner changes only by transfer");
                }
                member.put("role", role);
            }
            for (String key : new String[]{"name", "headPic", "realName"}) {
                if (r.param(key) != null) member.put(key, r.param(key));
            }
            return true;
        });
        Cloud.register("home.m.owner.transfer", r -> {
            JSONObject home = memberHome(r);
            if (role(home, r.uid) != ROLE_OWNER) {
                throw new CloudException("NO_AUTHORITY", "only the owner can transfer");
            }
            JSONObject target = member(home, r.postData.getLongValue("id"));
            for (Object o : home.getJSONArray("members")) {
                JSONObject m = (JSONObject) o;
                if (r.uid.equals(m.getString("uid"))) m.put("role", ROLE_ADMIN);
            }
            target.put("role", ROLE_OWNER);
            home.put("ownerId", target.getString("uid"));
            return true;
        });
        Cloud.register("home.m.invite.app.confirm", r -> {
            JSONObject home = home(r);
            JSONObject me = null;
            for (Object o : home.getJSONArray("members")) {
                if (r.uid.equals(((JSONObject) o).getString("uid"))) me = (JSONObject) o;
            }
            if (me == null) {
                throw new CloudException("INVITATION_NOT_FOUND", "no invitation");
            }
            if (r.postData.getBooleanValue("acceptStatus")) {
                me.put("dealStatus", ACCEPTED);
            } else {
                home.getJSONArray("members").remove(me);
            }
            return true;
        });
        Cloud.register("home.m.invite.code", r -> invitation(adminHome(r), r.uid));
        Cloud.register("home.m.reinvite", r -> {
            JSONObject home = adminHome(r);
            member(home, r.postData.getLongValue("id"));
            return invitation(home, r.uid);
        });
        Cloud.register("home.m.invite.code.cancel", r -> {
            JSONObject home = adminHome(r);
            home.remove("invitationCode");
            home.remove("invitationId");
            return true;
        });
        Cloud.register("home.m.invite.code.confirm", r -> {
            JSONObject user = r.user();
            String code = r.required("inviteCode");
            for (JSONObject home : Store.get().homes.values()) {
                if (code.equals(home.getString("invitationCode"))) {
                    if (Store.isMember(home, user.getString("uid"))) {
                        throw new CloudException("MEMBER_EXISTS", "already a member");
                    }
                    JSONObject member = addMember(home, user, ROLE_MEMBER, ACCEPTED);
                    JSONObject answer = new JSONObject();
                    answer.put("homeId", home.getLongValue("homeId"));
                    answer.put("uid", user.getString("uid"));
                    answer.put("role", member.getIntValue("role"));
                    answer.put("name", home.getString("name"));
                    answer.put("dealStatus", ACCEPTED);
                    answer.put("result", true);
                    answer.put("community", home.getBooleanValue("community"));
                    SdkHomes.INSTANCE.homeAdded(home.getLongValue("homeId"));
                    return answer;
                }
            }
            throw new CloudException("INVITATION_CODE_INVALID", "invitation code invalid");
        });
    }

    // ---- store helpers ----

    public static JSONObject addMember(JSONObject home, JSONObject user, int role, int dealStatus) {
        JSONObject member = new JSONObject();
        member.put("memberId", Store.get().nextId());
        member.put("uid", user.getString("uid"));
        member.put("name", user.getString("nickName"));
        member.put("username", user.getString("username"));
        member.put("headPic", user.getString("headPic"));
        member.put("role", role);
        member.put("dealStatus", dealStatus);
        home.getJSONArray("members").add(member);
        return member;
    }

    private static JSONArray addRooms(JSONObject home, JSONArray names) {
        JSONArray added = new JSONArray();
        JSONArray rooms = home.getJSONArray("rooms");
        for (int i = 0; names != null && i < names.size(); i++) {
            JSONObject room = new JSONObject();
            room.put("roomId", Store.get().nextId());
            room.put("name", names.getString(i));
            room.put("displayOrder", rooms.size());
            rooms.add(room);
            added.add(roomAnswer(room));
        }
        SdkHomes.INSTANCE.homeChanged(home.getLongValue("homeId"));
        return added;
    }

    private static void updateHome(Cloud.Request r, JSONObject home) {
        if (r.param("homeName") != null) home.put("name", r.param("homeName"));
        if (r.postData.containsKey("lat")) home.put("lat", r.postData.getDoubleValue("lat"));
        if (r.postData.containsKey("lon")) home.put("lon", r.postData.getDoubleValue("lon"));
        if (r.param("geoName") != null) home.put("geoName", r.param("geoName"));
        SdkHomes.INSTANCE.homeChanged(home.getLongValue("homeId"));
    }

    private static JSONObject home(Cloud.Request r) throws CloudException {
        r.user();
        String id = r.required("homeId");
        JSONObject home = Store.get().homes.get(Long.parseLong(id));
        if (home == null) {
            throw new CloudException("HOME_NOT_FOUND", "home not found");
        }
        return home;
    }

    private static JSONObject memberHome(Cloud.Request r) throws CloudException {
        JSONObject home = home(r);
        if (!Store.isMember(home, r.uid)) {
            throw new CloudException("NO_AUTHORITY", "not a member of this home");
        }
        return home;
    }

    private static JSONObject adminHome(Cloud.Request r) throws CloudException {
        JSONObject home = memberHome(r);
        if (role(home, r.uid) < ROLE_ADMIN) {
            throw new CloudException("NO_AUTHORITY", "only the owner or an admin may do this");
        }
        return home;
    }

    static int role(JSONObject home, String uid) {
        for (Object o : home.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            if (uid != null && uid.equals(m.getString("uid"))) return m.getIntValue("role");
        }
        return -1;
    }

    private static JSONObject member(JSONObject home, long memberId) throws CloudException {
        for (Object o : home.getJSONArray("members")) {
            if (((JSONObject) o).getLongValue("memberId") == memberId) return (JSONObject) o;
        }
        throw new CloudException("MEMBER_NOT_FOUND", "member not found");
    }

    private static JSONObject room(JSONObject home, long roomId) throws CloudException {
        for (Object o : home.getJSONArray("rooms")) {
            if (((JSONObject) o).getLongValue("roomId") == roomId) return (JSONObject) o;
        }
        throw new CloudException("ROOM_NOT_FOUND", "room not found");
    }

    private static JSONObject entity(JSONObject item) {
        String id = item.getString("bizId") != null ? item.getString("bizId") : item.getString("id");
        int type = item.containsKey("bizType") ? item.getIntValue("bizType") : item.getIntValue("type");
        return type == GROUP ? Store.get().groups.get(id) : Store.get().devices.get(id);
    }

    private static void placeIn(JSONObject home, Cloud.Request r, boolean add) throws CloudException {
        int bizType = r.postData.getIntValue("bizType");
        String bizId = r.required("bizId");
        JSONObject entity = bizType == GROUP ? Store.get().groups.get(bizId) : Store.get().devices.get(bizId);
        if (entity == null) {
            throw new CloudException(bizType == GROUP ? "GROUP_NOT_FOUND" : "DEVICE_NOT_FOUND", bizId + " not found");
        }
        if (r.postData.getIntValue("parentType") == ROOM) {
            long roomId = Long.parseLong(r.required("parentId"));
            room(home, roomId);
            if (add) entity.put("roomId", roomId); else entity.remove("roomId");
        }
        entity.put("homeId", home.getLongValue("homeId"));
    }

    private static void order(JSONObject home, JSONArray list, String roomId) {
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            JSONObject entity = entity(item);
            if (entity == null) continue;
            int order = item.containsKey("displayOrder") ? item.getIntValue("displayOrder") : i;
            entity.put(roomId == null ? "homeDisplayOrder" : "displayOrder", order);
        }
    }

    // ---- answers ----

    static JSONObject homeAnswer(JSONObject home, String uid) {
        JSONObject answer = new JSONObject();
        long homeId = home.getLongValue("homeId");
        answer.put("gid", homeId);
        answer.put("thirdOwnerId", homeId);
        answer.put("homeId", homeId);
        answer.put("name", home.getString("name"));
        answer.put("geoName", home.getString("geoName"));
        answer.put("lat", home.getDoubleValue("lat"));
        answer.put("lon", home.getDoubleValue("lon"));
        answer.put("background", home.getString("background"));
        answer.put("community", home.getBooleanValue("community"));
        answer.put("projectName", home.getString("projectName"));
        answer.put("spaceId", home.getString("spaceId"));
        answer.put("spaceName", home.getString("spaceName"));
        answer.put("constructionState", home.getIntValue("constructionState"));
        for (Object o : home.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            if (uid != null && uid.equals(m.getString("uid"))) {
                answer.put("role", m.getIntValue("role"));
                answer.put("admin", m.getIntValue("role") >= ROLE_ADMIN);
                answer.put("dealStatus", m.getIntValue("dealStatus"));
            }
            if (m.getIntValue("role") == ROLE_OWNER) {
                answer.put("nickname", m.getString("name"));
            }
        }
        JSONArray rooms = new JSONArray();
        for (Object o : home.getJSONArray("rooms")) {
            rooms.add(roomAnswer((JSONObject) o));
        }
        answer.put("rooms", rooms);
        return answer;
    }

    private static JSONObject roomAnswer(JSONObject room) {
        JSONObject answer = new JSONObject();
        answer.put("id", room.getLongValue("roomId"));
        answer.put("roomId", room.getLongValue("roomId"));
        answer.put("name", room.getString("name"));
        answer.put("displayOrder", room.getIntValue("displayOrder"));
        return answer;
    }

    private static JSONObject memberAnswer(JSONObject home, JSONObject m) {
        JSONObject answer = new JSONObject();
        answer.put("id", m.getLongValue("memberId"));
        answer.put("memberId", m.getLongValue("memberId"));
        answer.put("gid", home.getLongValue("homeId"));
        answer.put("homeId", home.getLongValue("homeId"));
        answer.put("uid", m.getString("uid"));
        answer.put("name", m.getString("name"));
        answer.put("nickName", m.getString("name"));
        answer.put("username", m.getString("username"));
        answer.put("headPic", m.getString("headPic"));
        answer.put("realName", m.getString("realName"));
        answer.put("role", m.getIntValue("role"));
        answer.put("admin", m.getIntValue("role") >= ROLE_ADMIN);
        answer.put("dealStatus", m.getIntValue("dealStatus"));
        return answer;
    }

    private static JSONObject invitation(JSONObject home, String uid) {
        if (home.getString("invitationCode") == null) {
            home.put("invitationCode", String.format("%08d", RANDOM.nextInt(100000000)));
            home.put("invitationId", Store.get().nextId());
        }
        JSONObject answer = new JSONObject();
        answer.put("invitationId", home.getLongValue("invitationId"));
        answer.put("invitationCode", home.getString("invitationCode"));
        answer.put("inviteCode", home.getString("invitationCode"));
        answer.put("homeId", home.getLongValue("homeId"));
        answer.put("name", home.getString("name"));
        answer.put("id", home.getLongValue("invitationId"));
        answer.put("gid", home.getLongValue("homeId"));
        answer.put("inviteMsg", "Join my home \"" + home.getString("name") + "\" with the code " + home.getString("invitationCode"));
        answer.put("ttl", 3 * 24 * 3600L);
        return answer;
    }

    private static JSONArray sortAnswer(JSONObject home) {
        JSONArray list = new JSONArray();
        long homeId = home.getLongValue("homeId");
        for (JSONObject dev : Store.get().devicesOfHome(homeId)) {
            list.add(sortItem(dev.getString("devId"), DEVICE, dev));
        }
        for (JSONObject group : Store.get().groupsOfHome(homeId)) {
            list.add(sortItem(String.valueOf(group.getLongValue("id")), GROUP, group));
        }
        return list;
    }

    private static JSONObject sortItem(String id, int type, JSONObject entity) {
        JSONObject item = new JSONObject();
        item.put("bizId", id);
        item.put("bizType", type);
        item.put("parentId", entity.containsKey("roomId") ? String.valueOf(entity.getLongValue("roomId")) : null);
        item.put("displayOrder", entity.getIntValue("displayOrder"));
        item.put("homeDisplayOrder", entity.getIntValue("homeDisplayOrder"));
        return item;
    }

    private static JSONObject relationAnswer(JSONObject home) {
        JSONObject answer = new JSONObject();
        JSONArray roomIds = new JSONArray();
        for (Object o : home.getJSONArray("rooms")) {
            JSONObject item = new JSONObject();
            long roomId = ((JSONObject) o).getLongValue("roomId");
            item.put("id", roomId);
            JSONArray roomDevs = new JSONArray();
            for (JSONObject dev : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                if (dev.getLongValue("roomId") == roomId) {
                    JSONObject d = new JSONObject();
                    d.put("id", dev.getString("devId"));
                    roomDevs.add(d);
                }
            }
            JSONArray roomGroups = new JSONArray();
            for (JSONObject group : Store.get().groupsOfHome(home.getLongValue("homeId"))) {
                if (group.getLongValue("roomId") == roomId) {
                    JSONObject g = new JSONObject();
                    g.put("id", String.valueOf(group.getLongValue("id")));
                    roomGroups.add(g);
                }
            }
            JSONObject roomChildren = new JSONObject();
            roomChildren.put(String.valueOf(DEVICE), roomDevs);
            roomChildren.put(String.valueOf(GROUP), roomGroups);
            item.put("children", roomChildren);
            roomIds.add(item);
        }
        JSONObject location = new JSONObject();
        location.put("id", home.getLongValue("homeId"));
        JSONObject children = new JSONObject();
        children.put(String.valueOf(ROOM), roomIds);
        location.put("children", children);
        JSONArray locations = new JSONArray();
        locations.add(location);
        answer.put(String.valueOf(LOCATION), locations);
        JSONArray groups = new JSONArray();
        for (JSONObject group : Store.get().groupsOfHome(home.getLongValue("homeId"))) {
            JSONObject item = new JSONObject();
            item.put("id", String.valueOf(group.getLongValue("id")));
            JSONArray devs = new JSONArray();
            JSONArray ids = group.getJSONArray("devIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject d = new JSONObject();
                d.put("id", ids.getString(i));
                devs.add(d);
            }
            JSONObject groupChildren = new JSONObject();
            groupChildren.put(String.valueOf(DEVICE), devs);
            item.put("children", groupChildren);
            groups.add(item);
        }
        answer.put(String.valueOf(GROUP), groups);
        return answer;
    }
}
