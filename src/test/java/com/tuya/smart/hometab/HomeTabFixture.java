package com.tuya.smart.hometab;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.personal.PersonalTestSupport;

import standin.cloud.Store;

/** A signed-in account that owns one home (the home tab sends a user without one to create it). */
public final class HomeTabFixture {
    public static final long HOME_ID = 9301L;

    private HomeTabFixture() {
    }

    public static JSONObject signInWithHome(String account) {
        return signInWithHome(account, 2);
    }

    /** role: 2 owner, 1 admin, 0 member. */
    public static JSONObject signInWithHome(String account, int role) {
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(PersonalTestSupport.app());
        }
        JSONObject user = PersonalTestSupport.signIn(account);
        // a home id per role: the fusion SDK keeps the homes it has seen for the whole run
        long homeId = role == 2 ? HOME_ID : HOME_ID + 10 + role;
        JSONObject home = new JSONObject();
        home.put("homeId", homeId);
        home.put("name", "Ann's flat");
        home.put("ownerId", role == 2 ? user.getString("uid") : "someone-else");
        home.put("rooms", new JSONArray());
        JSONArray members = new JSONArray();
        JSONObject member = new JSONObject();
        member.put("memberId", 1L);
        member.put("uid", user.getString("uid"));
        member.put("name", "Ann");
        member.put("role", role);
        member.put("dealStatus", 2);
        members.add(member);
        home.put("members", members);
        Store.get().homes.put(homeId, home);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(homeId, "Ann's flat");
        PersonalTestSupport.idle();
        return user;
    }
}
