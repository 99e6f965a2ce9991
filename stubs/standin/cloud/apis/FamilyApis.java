// Stand-in for the app cloud's family APIs (not part of the first commit): default and suggested room
// names, removing a home, community projects and houses with the applications to join them (a small
// seed table of provinces, cities, projects, buildings, units and houses), member records of community
// and tenant homes, family rights switches, and the QR codes that join a home. Works on the same store
// as the home APIs: a community house is a home with "community" true and its space ids.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.sdk.SdkHomes;

public final class FamilyApis {
    /** Application / membership states of a community house (the home's dealStatus for the member). */
    public static final int JOINED = 2, REFUSED = 3, PROPERTY_APPROVING = 4, REJECTED = 5, OWNER_APPROVING = 6;
    /** House spaces are spaceType 7. */
    public static final int SPACE_HOUSE = 7;

    /** Default rooms offered for a new home: name, preselected. */
    static final Object[][] DEFAULT_ROOMS = {
            {"Living room", true}, {"Master bedroom", true}, {"Second bedroom", true},
            {"Dining room", true}, {"Kitchen", false}, {"Study", false}};
    static final String[] RECOMMENDED_ROOMS = {"Living room", "Master bedroom", "Second bedroom", "Dining room",
            "Kitchen", "Study", "Balcony", "Bathroom", "Children's room", "Garage"};

    /** provinceCode, province, cityCode, city. */
    static final String[][] CITIES = {
            {"330000", "Zhejiang", "330100", "Hangzhou"},
            {"330000", "Zhejiang", "330200", "Ningbo"},
            {"310000", "Shanghai", "310100", "Shanghai"}};
    /** projectId, projectName, companyName, address, cityCode. */
    static final String[][] PROJECTS = {
            {"P1001", "Sunny Garden", "Sunny Property Co.", "1 West Lake Road", "330100"},
            {"P1002", "River Court", "River Property Co.", "8 Bund Street", "310100"},
            {"P1003", "Harbour View", "Harbour Property Co.", "3 Port Avenue", "330200"}};
    /** Each project has buildings 1-2, each building units 1-2, each unit houses 101, 102, 201, 202. */
    static final int BUILDINGS = 2, UNITS = 2;
    static final String[] HOUSES = {"101", "102", "201", "202"};

    private FamilyApis() {
    }

    public static void register() {
        Cloud.register("tuya.m.room.default.list", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (Object[] room : DEFAULT_ROOMS) {
                JSONObject item = new JSONObject();
                item.put("name", room[0]);
                item.put("sel", room[1]);
                list.add(item);
            }
            return list;
        });
        Cloud.register("tuya.m.room.recommend.list", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (String name : RECOMMENDED_ROOMS) {
                JSONObject item = new JSONObject();
                item.put("name", name);
                list.add(item);
            }
            return list;
        });
        Cloud.register("coli.aiot.home.remove", r -> {
            JSONObject home = home(r);
            if (HomeApis.role(home, r.uid) != HomeApis.ROLE_OWNER) {
                throw new CloudException("NO_AUTHORITY", "only the owner can remove the home");
            }
            long homeId = home.getLongValue("homeId");
            Store.get().homes.remove(homeId);
            Store.get().devices.values().removeIf(d -> d.getLongValue("homeId") == homeId);
            Store.get().groups.values().removeIf(g -> g.getLongValue("homeId") == homeId);
            SdkHomes.INSTANCE.homeRemoved(homeId);
            return true;
        });
        Cloud.register("coli.aiot.home.special.device.list", r -> {
            home(r);
            return new JSONArray();
        });
        Cloud.register("tuya.m.app.family.edit.get", r -> {
            r.user();
            return true;
        });
        registerCommunity();
        registerMembers();
        registerQrCodes();
    }

    // ---- community projects, houses and applications ----

    private static void registerCommunity() {
        Cloud.register("coli.aiot.m.provinces", r -> {
            r.user();
            JSONArray list = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (String[] c : CITIES) {
                if (seen.contains(c[0])) continue;
                seen.add(c[0]);
                JSONObject province = new JSONObject();
                province.put("provinceCode", c[0]);
                province.put("province", c[1]);
                JSONArray cities = new JSONArray();
                for (String[] c2 : CITIES) {
                    if (c2[0].equals(c[0])) cities.add(city(c2));
                }
                province.put("cities", cities);
                list.add(province);
            }
            return list;
        });
        Cloud.register("coli.aiot.m.cities", r -> {
            r.user();
            String provinceCode = r.required("provinceCode");
            JSONArray list = new JSONArray();
            for (String[] c : CITIES) {
                if (c[0].equals(provinceCode)) list.add(city(c));
            }
            return list;
        });
        Cloud.register("coli.aiot.m.projects", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (String[] p : PROJECTS) list.add(project(p));
            return list;
        });
        Cloud.register("coli.aiot.m.projects.spaces", r -> {
            r.user();
            String[] p = projectRow(r.required("projectId"));
            return spaceTree(p);
        });
        Cloud.register("coli.aiot.m.register.space.check", r -> {
            String uid = r.user().getString("uid");
            for (JSONObject home : Store.get().homesOf(uid)) {
                if (home.getBooleanValue("community")) return true;
            }
            return false;
        });
        Cloud.register("coli.aiot.m.space.apply", r -> {
            JSONObject user = r.user();
            String spaceIds = r.required("spaceIds");
            for (String spaceId : spaceIds.split(",")) {
                JSONObject home = houseHome(spaceId.trim());
                JSONObject me = memberOf(home, user.getString("uid"));
                if (me != null && me.getIntValue("dealStatus") == JOINED) {
                    throw new CloudException("MEMBER_EXISTS", "already living in this house");
                }
                if (me == null) {
                    me = HomeApis.addMember(home, user, HomeApis.ROLE_MEMBER, PROPERTY_APPROVING);
                }
                if (r.param("realName") != null) {
                    me.put("realName", r.param("realName"));
                    me.put("name", r.param("realName"));
                }
                if (r.param("sex") != null) me.put("sex", r.postData.getIntValue("sex"));
                me.put("dealStatus", hasOwner(home) ? OWNER_APPROVING : PROPERTY_APPROVING);
                SdkHomes.INSTANCE.homeAdded(home.getLongValue("homeId"));
            }
            return true;
        });
        Cloud.register("coli.aiot.m.space.reApply.community", r -> {
            String uid = r.user().getString("uid");
            JSONObject home = Store.get().homes.get(Long.parseLong(r.required("homeId")));
            JSONObject me = home == null ? null : memberOf(home, uid);
            if (me == null || me.getIntValue("dealStatus") != REJECTED) {
                throw new CloudException("APPLICATION_NOT_FOUND", "no rejected application");
            }
            me.put("dealStatus", hasOwner(home) ? OWNER_APPROVING : PROPERTY_APPROVING);
            return true;
        });
        Cloud.register("coli.aiot.m.space.apply.cancel", r -> {
            String uid = r.user().getString("uid");
            JSONObject me = pendingApplication(r.required("spaceId"), uid);
            if (me == null || (me.getIntValue("dealStatus") != PROPERTY_APPROVING && me.getIntValue("dealStatus") != OWNER_APPROVING)) {
                throw new CloudException("APPLICATION_NOT_FOUND", "no pending application");
            }
            removeMember(r.required("spaceId"), uid);
            return true;
        });
        Cloud.register("coli.aiot.m.space.apply.delete", r -> {
            String uid = r.user().getString("uid");
            JSONObject me = pendingApplication(r.required("spaceId"), uid);
            if (me == null || me.getIntValue("dealStatus") == JOINED) {
                throw new CloudException("APPLICATION_NOT_FOUND", "no application");
            }
            removeMember(r.required("spaceId"), uid);
            return true;
        });
        Cloud.register("coli.aiot.m.space.owner.approve", r -> {
            JSONObject home = home(r);
            if (HomeApis.role(home, r.uid) != HomeApis.ROLE_OWNER) {
                throw new CloudException("NO_AUTHORITY", "only the house owner approves");
            }
            JSONObject applicant = memberOf(home, r.required("applyUid"));
            if (applicant == null || applicant.getIntValue("dealStatus") != OWNER_APPROVING) {
                throw new CloudException("APPLICATION_NOT_FOUND", "no application to approve");
            }
            applicant.put("dealStatus", r.postData.getBooleanValue("approveStatus") ? JOINED : REJECTED);
            return true;
        });
    }

    static JSONObject city(String[] c) {
        JSONObject city = new JSONObject();
        city.put("cityCode", c[2]);
        city.put("city", c[3]);
        city.put("districts", new JSONArray());
        return city;
    }

    static String[] cityRow(String cityCode) {
        for (String[] c : CITIES) {
            if (c[2].equals(cityCode)) return c;
        }
        return null;
    }

    static JSONObject project(String[] p) {
        String[] c = cityRow(p[4]);
        JSONObject project = new JSONObject();
        project.put("projectId", p[0]);
        project.put("projectName", p[1]);
        project.put("companyName", p[2]);
        project.put("address", p[3]);
        project.put("cityCode", c[2]);
        project.put("cityName", c[3]);
        project.put("provinceCode", c[0]);
        project.put("province", c[1]);
        return project;
    }

    static String[] projectRow(String projectId) throws CloudException {
        for (String[] p : PROJECTS) {
            if (p[0].equals(projectId)) return p;
        }
        throw new CloudException("PROJECT_NOT_FOUND", "no project " + projectId);
    }

    static JSONObject space(String treeId, String parentTreeId, String projectId, String value, String fullValue,
                            int level, int spaceType) {
        JSONObject space = new JSONObject();
        space.put("treeId", treeId);
        space.put("parentTreeId", parentTreeId);
        space.put("projectId", projectId);
        space.put("value", value);
        space.put("fullValue", fullValue);
        space.put("level", level);
        space.put("spaceType", spaceType);
        space.put("childList", new JSONArray());
        space.put("houseList", new JSONArray());
        return space;
    }

    /** The project's space tree: project, buildings, units (spaceType 6) with their houses (spaceType 7). */
    static JSONObject spaceTree(String[] p) {
        JSONObject root = space(p[0], null, p[0], p[1], p[1], 0, 1);
        for (int b = 1; b <= BUILDINGS; b++) {
            String buildingId = p[0] + "-B" + b;
            String buildingName = p[1] + " Building " + b;
            JSONObject building = space(buildingId, p[0], p[0], "Building " + b, buildingName, 1, 5);
            for (int u = 1; u <= UNITS; u++) {
                String unitId = buildingId + "-U" + u;
                String unitName = buildingName + " Unit " + u;
                JSONObject unit = space(unitId, buildingId, p[0], "Unit " + u, unitName, 2, 6);
                for (String h : HOUSES) {
                    unit.getJSONArray("houseList").add(space(unitId + "-" + h, unitId, p[0], h, unitName + " " + h, 3, SPACE_HOUSE));
                }
                building.getJSONArray("childList").add(unit);
            }
            root.getJSONArray("childList").add(building);
        }
        return root;
    }

    /** The house (spaceType 7) with id spaceId, with its project row, or an error. */
    static JSONObject findHouse(String spaceId) throws CloudException {
        for (String[] p : PROJECTS) {
            if (!spaceId.startsWith(p[0] + "-")) continue;
            for (Object b : spaceTree(p).getJSONArray("childList")) {
                for (Object u : ((JSONObject) b).getJSONArray("childList")) {
                    for (Object h : ((JSONObject) u).getJSONArray("houseList")) {
                        if (spaceId.equals(((JSONObject) h).getString("treeId"))) {
                            JSONObject house = (JSONObject) h;
                            house.put("projectName", p[1]);
                            return house;
                        }
                    }
                }
            }
        }
        throw new CloudException("SPACE_NOT_FOUND", "no house " + spaceId);
    }

    /** The home of a community house, made when the first application for it arrives. */
    public static JSONObject houseHome(String spaceId) throws CloudException {
        for (JSONObject home : Store.get().homes.values()) {
            if (spaceId.equals(home.getString("spaceId"))) return home;
        }
        JSONObject house = findHouse(spaceId);
        JSONObject home = new JSONObject();
        long homeId = Store.get().nextId();
        home.put("homeId", homeId);
        home.put("name", house.getString("fullValue"));
        home.put("geoName", house.getString("fullValue"));
        home.put("community", true);
        home.put("spaceId", spaceId);
        home.put("spaceName", house.getString("fullValue"));
        home.put("projectName", house.getString("projectName"));
        home.put("rooms", new JSONArray());
        home.put("members", new JSONArray());
        Store.get().homes.put(homeId, home);
        return home;
    }

    static boolean hasOwner(JSONObject home) {
        for (Object o : home.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("role") == HomeApis.ROLE_OWNER && m.getIntValue("dealStatus") == JOINED) return true;
        }
        return false;
    }

    static JSONObject memberOf(JSONObject home, String uid) {
        for (Object o : home.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            if (uid != null && uid.equals(m.getString("uid"))) return m;
        }
        return null;
    }

    static JSONObject pendingApplication(String spaceId, String uid) {
        for (JSONObject home : Store.get().homes.values()) {
            if (spaceId.equals(home.getString("spaceId")) || spaceId.equals(home.getString("homeId"))) {
                return memberOf(home, uid);
            }
        }
        return null;
    }

    static void removeMember(String spaceId, String uid) {
        for (JSONObject home : Store.get().homes.values()) {
            if (spaceId.equals(home.getString("spaceId")) || spaceId.equals(home.getString("homeId"))) {
                home.getJSONArray("members").removeIf(m -> uid.equals(((JSONObject) m).getString("uid")));
                SdkHomes.INSTANCE.homeRemoved(home.getLongValue("homeId"));
            }
        }
    }

    // ---- members of community and tenant homes, invitations ----

    private static void registerMembers() {
        Cloud.register("coli.aiot.location.tenant.mobile.check", r -> {
            r.user();
            String mobile = r.required("mobile");
            if (Store.get().findUser(null, mobile) == null) {
                throw new CloudException("USER_NOT_EXISTS", "no account " + mobile);
            }
            return mobile;
        });
        Cloud.register("coli.aiot.location.member.save", r -> {
            JSONObject home = adminHome(r);
            String mobile = r.required("mobile");
            JSONObject user = Store.get().findUser(null, mobile);
            if (user == null) {
                throw new CloudException("USER_NOT_EXISTS", "no account " + mobile);
            }
            JSONObject member = memberOf(home, user.getString("uid"));
            if (member == null) {
                member = HomeApis.addMember(home, user, r.postData.getIntValue("role"), JOINED);
            } else {
                member.put("role", r.postData.getIntValue("role"));
            }
            if (r.param("memberName") != null && !r.param("memberName").isEmpty()) member.put("name", r.param("memberName"));
            if (r.param("realName") != null) member.put("realName", r.param("realName"));
            String devices = r.param("devices");
            if (devices != null) {
                JSONArray ids = new JSONArray();
                for (String id : devices.split(",")) {
                    if (!id.trim().isEmpty()) ids.add(id.trim());
                }
                member.put("authDevices", ids);
            }
            return true;
        });
        Cloud.register("coli.aiot.location.member.remove", r -> {
            JSONObject home = adminHome(r);
            long memberId = Long.parseLong(r.required("memberId"));
            JSONObject target = null;
            for (Object o : home.getJSONArray("members")) {
                if (((JSONObject) o).getLongValue("memberId") == memberId) target = (JSONObject) o;
            }
            if (target == null) {
                throw new CloudException("MEMBER_NOT_FOUND", "member not found");
            }
            if (target.getIntValue("role") == HomeApis.ROLE_OWNER) {
                throw new CloudException("NO_AUTHORITY", "the owner cannot be removed");
            }
            home.getJSONArray("members").remove(target);
            return true;
        });
        Cloud.register("coli.aiot.location.tenant.device.get", r -> {
            JSONObject home = adminHome(r);
            JSONObject tenant = r.param("uid") == null ? null : memberOf(home, r.param("uid"));
            JSONArray chosen = tenant == null ? null : tenant.getJSONArray("authDevices");
            JSONArray list = new JSONArray();
            for (Object o : home.getJSONArray("rooms")) {
                JSONObject room = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("roomId", room.getString("roomId"));
                item.put("roomName", room.getString("name"));
                JSONArray devices = new JSONArray();
                for (JSONObject dev : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
                    if (dev.getLongValue("roomId") != room.getLongValue("roomId")) continue;
                    JSONObject d = new JSONObject();
                    d.put("devId", dev.getString("devId"));
                    d.put("name", dev.getString("name"));
                    d.put("iconUrl", dev.getString("iconUrl"));
                    d.put("roomId", room.getString("roomId"));
                    d.put("roomName", room.getString("name"));
                    d.put("isOpt", chosen != null && chosen.contains(dev.getString("devId")) ? 1 : 0);
                    devices.add(d);
                }
                item.put("devices", devices);
                list.add(item);
            }
            return list;
        });
        Cloud.register("home.m.re.invite.app", r -> {
            r.user();
            String id = r.required("id");
            for (JSONObject home : Store.get().homes.values()) {
                for (Object o : home.getJSONArray("members")) {
                    JSONObject m = (JSONObject) o;
                    if (id.equals(m.getString("memberId")) || id.equals(m.getString("username"))) {
                        m.put("dealStatus", HomeApis.PENDING);
                        return id;
                    }
                }
            }
            throw new CloudException("MEMBER_NOT_FOUND", "member not found");
        });
        Cloud.register("tuya.m.group.invitation.list", r -> {
            JSONArray list = new JSONArray();
            JSONObject home = Store.get().homes.get(Long.parseLong(r.required("groupId")));
            if (home != null && home.getString("invitationCode") != null) {
                JSONObject item = new JSONObject();
                item.put("invitationId", home.getLongValue("invitationId"));
                item.put("invitationCode", home.getString("invitationCode"));
                item.put("memberName", home.getString("invitationName"));
                item.put("role", home.getIntValue("invitationRole"));
                list.add(item);
            }
            return list;
        });
        Cloud.register("tuya.m.group.invitation.member.update", r -> {
            r.user();
            long invitationId = Long.parseLong(r.required("invitationId"));
            for (JSONObject home : Store.get().homes.values()) {
                if (home.getLongValue("invitationId") == invitationId) {
                    if (r.param("name") != null) home.put("invitationName", r.param("name"));
                    if (r.param("role") != null) home.put("invitationRole", r.postData.getIntValue("role"));
                    return true;
                }
            }
            throw new CloudException("INVITATION_NOT_FOUND", "invitation not found");
        });
    }

    // ---- QR codes ----

    private static void registerQrCodes() {
        Cloud.register("coli.aiot.qrcode.construction.task", r -> {
            JSONObject home = joinByCode(r, r.required("qrcodeId"));
            long expiredTime = r.postData.getLongValue("expiredTime");
            if (expiredTime > 0 && expiredTime * 1000 < System.currentTimeMillis()) {
                throw new CloudException("QRCODE_EXPIRED", "the code has expired");
            }
            JSONObject answer = new JSONObject();
            answer.put("isInviteJoin", false);
            answer.put("thirdHomeId", String.valueOf(home.getLongValue("homeId")));
            answer.put("homeId", String.valueOf(home.getLongValue("homeId")));
            answer.put("channel", "app");
            return answer;
        });
        Cloud.register("coli.aiot.tenant.auth.divert", r -> {
            String code = r.param("qrcodeId") != null ? r.param("qrcodeId") : r.required("token");
            JSONObject home = joinByCode(r, code);
            if ("1.0".equals(r.version)) {
                return true;
            }
            JSONObject answer = new JSONObject();
            answer.put("thirdHomeId", String.valueOf(home.getLongValue("homeId")));
            answer.put("homeId", String.valueOf(home.getLongValue("homeId")));
            answer.put("channel", "app");
            answer.put("msg", home.getString("name"));
            return answer;
        });
        Cloud.register("tuya.m.qrcode.parse", r -> {
            r.user();
            String code = r.required("code");
            int at = code.indexOf("uuid=");
            if (at < 0) {
                throw new CloudException("QR_PROTOCOL_NOT_RECOGNIZED", "not a device code");
            }
            String uuid = code.substring(at + 5).split("[&#]")[0];
            JSONObject data = new JSONObject();
            data.put("uuid", uuid);
            ActivatorApis.putProductScheme(data, uuid);
            JSONObject answer = new JSONObject();
            answer.put("actionName", "device_net_conn");
            answer.put("actionData", data);
            return answer;
        });
    }

    /** Joins the session user to the home whose invitation code is code (a home QR code carries it). */
    static JSONObject joinByCode(Cloud.Request r, String code) throws CloudException {
        JSONObject user = r.user();
        for (JSONObject home : Store.get().homes.values()) {
            if (code.equals(home.getString("invitationCode"))) {
                if (!Store.isMember(home, user.getString("uid"))) {
                    HomeApis.addMember(home, user, HomeApis.ROLE_MEMBER, JOINED);
                    SdkHomes.INSTANCE.homeAdded(home.getLongValue("homeId"));
                }
                return home;
            }
        }
        throw new CloudException("QRCODE_INVALID", "this code belongs to no home");
    }

    static JSONObject home(Cloud.Request r) throws CloudException {
        r.user();
        JSONObject home = Store.get().homes.get(Long.parseLong(r.required("homeId")));
        if (home == null || !Store.isMember(home, r.uid)) {
            throw new CloudException("HOME_NOT_FOUND", "home not found");
        }
        return home;
    }

    static JSONObject adminHome(Cloud.Request r) throws CloudException {
        JSONObject home = home(r);
        if (HomeApis.role(home, r.uid) < HomeApis.ROLE_ADMIN) {
            throw new CloudException("NO_AUTHORITY", "only the owner or an admin may do this");
        }
        return home;
    }
}
