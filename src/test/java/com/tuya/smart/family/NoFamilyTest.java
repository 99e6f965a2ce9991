/*
 * Logs in through the real login screen as a new account that has no home, and expects the app to
 * land on NoFamilyActivity. That screen creates exactly one home named "My Home" for the user,
 * finishes itself and makes that home current in the family service. Setup and login go through
 * AppStart rather than FamilyTestSupport; the shared signOut still runs after the test.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.login.base.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.cloud.Store;

/** A user without a home logs in: the app opens route "familyAction"/no_family, which makes a default home. */
@RunWith(RobolectricTestRunner.class)
public class NoFamilyTest {
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    @Test
    public void loginOfAUserWithoutHomeEndsInTheDefaultHome() {
        // Starts from a fresh cloud, so the new account has no home carried over from another
        // test.
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000027", "abc123");
        LoginActivity login = AppStart.toLogin();
        ((android.widget.EditText) login.findViewById(com.tuya.smart.R.id.et_account)).setText("13800000027");
        ((android.widget.EditText) login.findViewById(com.tuya.smart.R.id.et_password)).setText("abc123");
        login.findViewById(com.tuya.smart.R.id.btn_login).performClick();
        AppStart.idle();
        // Fails unless the login leads straight to the no-home screen.
        NoFamilyActivity noFamily = AppStart.next(login, NoFamilyActivity.class);

        List<JSONObject> homes = Store.get().homesOf(user.getString("uid"));
        // Exactly one home: the default is made once, not once per screen that notices the missing
        // home.
        assertEquals(1, homes.size());
        assertEquals("My Home", homes.get(0).getString("name"));
        assertTrue(noFamily.isFinishing());
        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The service's current home must be the new one, not merely a home that exists in the
        // store.
        assertEquals(homes.get(0).getLongValue("homeId"), service.getCurrentHomeId());
    }
}
