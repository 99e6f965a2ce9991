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
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(PersonalTestSupport.app());
        }
        JSONObject user = PersonalTestSupport.signIn(account);
        JSONObject home = new JSONObject();
        home.put("homeId", HOME_ID);
        home.put("name", "Ann's flat");
        home.put("ownerId", user.getString("uid"));
        home.put("rooms", new JSONArray());
        JSONArray members = new JSONArray();
        JSONObject member = new JSONObject();
        member.put("memberId", 1L);
        member.put("uid", user.getString("uid"));
        member.put("name", "Ann");
        member.put("role", 2);
        member.put("dealStatus", 2);
        members.add(member);
        home.put("members", members);
        Store.get().homes.put(HOME_ID, home);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(HOME_ID, "Ann's flat");
        PersonalTestSupport.idle();
        return user;
    }
}
