package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.activity.NoFamilyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.cloud.Store;

/** A user without a home who reaches route "familyAction"/no_family gets a default home. */
@RunWith(RobolectricTestRunner.class)
public class NoFamilyTest {
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    @Test
    public void userWithoutHomeGetsDefaultHome() {
        JSONObject user = FamilyTestSupport.signIn("13800000001");
        Bundle extras = new Bundle();
        extras.putString("action", "no_family");
        NoFamilyActivity activity = FamilyTestSupport.route(null, "familyAction", extras, NoFamilyActivity.class);

        List<JSONObject> homes = Store.get().homesOf(user.getString("uid"));
        assertEquals(1, homes.size());
        assertEquals("My Home", homes.get(0).getString("name"));
        assertTrue(activity.isFinishing());
        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        assertEquals(homes.get(0).getLongValue("homeId"), service.getCurrentHomeId());
    }

    @Test
    public void loginOfAUserWithoutHomeEndsInTheDefaultHome() {
        JSONObject user = FamilyTestSupport.signIn("13800000027");
        android.app.Activity login = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.tuya.smart.login.base.utils.LoginHomeHelper.login(login);
        FamilyTestSupport.idle();
        NoFamilyActivity noFamily = FamilyTestSupport.next(login, NoFamilyActivity.class);
        List<JSONObject> homes = Store.get().homesOf(user.getString("uid"));
        assertEquals(1, homes.size());
        assertTrue(noFamily.isFinishing());
    }
}
