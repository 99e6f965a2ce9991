package com.tuya.smart.hometab;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.homedata.HomeData;
import com.tuya.smart.personal.PersonalTestSupport;

/**
 * An account that has one home ("Ann's flat") and has logged in through the app's start (launcher, login
 * screen); the home screen it got is closed again, the tests open it (or another page) themselves.
 */
public final class HomeTabFixture {
    public static final String PASSWORD = "ann123";
    /** The home of the last sign-in. */
    public static long HOME_ID;

    private HomeTabFixture() {
    }

    public static JSONObject signInWithHome(String account) {
        return signInWithHome(account, 2);
    }

    /** role: 2 owner (the account creates the home), 1 admin, 0 member (another account's home it was invited to). */
    public static JSONObject signInWithHome(String account, int role) {
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(PersonalTestSupport.app());
        }
        AppStart.freshCloud();
        JSONObject user = AppStart.account(account, PASSWORD);
        user.put("nickname", "Ann");
        user.put("nickName", "Ann");
        if (role == 2) {
            HOME_ID = AppStart.home(user, "Ann's flat");
        } else {
            JSONObject owner = AppStart.account("13899999990", PASSWORD);
            HOME_ID = AppStart.home(owner, "Ann's flat");
            HomeData.invite(owner, HOME_ID, account, role);
        }
        HomeData.close(AppStart.logIn(account, PASSWORD));
        return user;
    }
}
