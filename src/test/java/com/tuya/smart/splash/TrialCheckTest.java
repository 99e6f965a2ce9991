/*
 * Checks the trial answer given at start-up. start creates an account with one home, logs in and
 * returns the home screen, and each test reads the next activity that home started. After only
 * Cloud.reset() the home is expected to start ExpireActivity, and after AppStart.freshCloud() it
 * is expected to start nothing. tearDown resets the cloud and the SplashServiceImpl expiry flag so
 * one test's answer does not carry into the next.
 */
package com.tuya.smart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.injection.ExpireActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;

/** The trial check of the start: the licence stand-in refuses, so the home screen opens the expiry page on top. */
@RunWith(RobolectricTestRunner.class)
public class TrialCheckTest {

    @After
    public void tearDown() {
        Cloud.reset();
        SplashServiceImpl.setIsExpire(false);
    }

    private static FamilyHomeActivity start(String phone) {
        JSONObject user = AppStart.account(phone, "abc123");
        AppStart.home(user, "Flat", "Kitchen");
        return AppStart.logIn(phone, "abc123");
    }

    @Test
    public void anEndedTrialShowsTheExpiryPageOverHome() {
        Cloud.reset();
        FamilyHomeActivity home = start("13500000001");
        assertEquals(ExpireActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTrialATestAnswersAsRunningOpensHome() {
        AppStart.freshCloud();
        FamilyHomeActivity home = start("13500000002");
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
