/*
 * Drives FamilyHomeActivity under Robolectric with intents aimed at HomeRouter's launcher aliases,
 * each carrying a route link in the "url" extra, and checks where each link lands. Before every
 * test, setUp re-seeds the cloud and logs an account in, so each test starts signed in with one
 * home and no home screen open. The tests check the current tab fragment, texts in the view tree,
 * the next started activity, or the messages recorded in HomePageApis' "central" bag. One test
 * starts from SplashActivity instead, to follow the normal launch path.
 */
package com.tuya.smart.hometab;

import static com.tuya.smart.personal.PersonalTestSupport.app;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.route.HomeRouter;
import com.tuya.smart.personal.PersonalTestSupport;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.apis.HomePageApis;

/** Route "home": the tab shell of tab_config.json, ?tab=, and the launcher aliases (HomeRouter). */
@RunWith(RobolectricTestRunner.class)
public class HomeRouteTest {

    @Before
    public void setUp() {
        // Role defaults to 2, so this account owns the home. The fixture also closes the home
        // screen the login opened, so each test builds its own.
        HomeTabFixture.signInWithHome("13800000001");
    }

    @Test
    public void homeLinkOpensTheShellOnItsTab() {
        // a link to route "home" with its tab, delivered by the host to the launcher alias
        Intent link = new Intent().setComponent(new ComponentName(app(), HomeRouter.HOME_ALIAS))
                .putExtra("url", "syteNo://home?tab=ty_personal&killOther=true");
        // setup() runs create, start and resume, and idle() drains posted work, so any routing
        // done after resume has finished before the asserts.
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, link).setup().get();
        idle();

        // tab=ty_personal selects the personal-center fragment, and finding the fixture's nickname
        // proves its content rendered.
        assertTrue(home.getCurrentFragment() instanceof PersonalCenterFragment);
        assertNotNull(find(root(home), "Ann"));
    }

    @Test
    public void signedInStartLandsOnTheHomeScreen() {
        // the launcher again, the account still signed in (setUp logged in and closed the home screen)
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The package's launch intent goes through SplashActivity as a real start does;
        // AppStart.next then takes the activity the splash started.
        android.app.Activity splash = Robolectric.buildActivity(com.tuya.smart.splash.SplashActivity.class, launch).setup().get();
        AppStart.idle();
        FamilyHomeActivity home = AppStart.next(splash, FamilyHomeActivity.class);

        com.tuya.smart.appshell.activity.AppShellMultiPage tabs =
                (com.tuya.smart.appshell.activity.AppShellMultiPage) home.mAppShellPage;
        // The shell holds four tab fragments. The first one shown is XhzjHomeFragment, and tapping
        // the "Me" label switches to the personal center.
        assertEquals(4, tabs.getFragments().size());
        assertTrue(home.getCurrentFragment() instanceof com.tuya.smart.xhzj_home_ui.XhzjHomeFragment);
        AppStart.click(home.getWindow().getDecorView(), "Me");
        assertTrue(home.getCurrentFragment() instanceof PersonalCenterFragment);
        // Ends home first, then splash, so their presenters do not carry into later tests.
        HomeSteps.close(splash, home);
    }

    @Test
    public void launcherAliasRoutesOnToItsTarget() {
        Intent intent = new Intent().setComponent(new ComponentName(app(), HomeRouter.HOME_ALIAS))
                .putExtra("url", "syteNo://setting");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup().get();
        idle();

        // next fails unless the link started SettingActivity, so reaching the end of this call is
        // the assertion.
        next(home, SettingActivity.class);
    }

    @Test
    public void pinnedShortcutOpensItsPage() {
        // The pinned-shortcut alias takes its link in the same "url" extra as the home alias.
        Intent intent = new Intent().setComponent(new ComponentName(app(), HomeRouter.PINNED_SHORTCUT_ALIAS))
                .putExtra("url", "syteNo://personal_info");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup().get();
        idle();

        next(home, com.tuya.smart.personal.base.activity.PersonalInfoActivity.class);
    }

    @Test
    public void aliasWithoutUrlOpensNothingAndHomePageUrlTellsTheCentralUnit() {
        Intent empty = new Intent().setComponent(new ComponentName(app(), HomeRouter.HOME_ALIAS));
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, empty).setup().get();
        idle();
        // With no "url" extra, nothing is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent call = new Intent().setComponent(new ComponentName(app(), HomeRouter.HOME_ALIAS))
                .putExtra("url", "syteNo://homePage?roomDeviceId=central-7&talkId=talk-42");
        // homePage opens no page. Its query is sent as one message, with roomDeviceId as the topic
        // and talkId inside a telephoneCall payload.
        Robolectric.buildActivity(FamilyHomeActivity.class, call).setup().get();
        idle();

        JSONArray messages = HomePageApis.list(HomePageApis.bag("central"), "messages");
        assertEquals(1, messages.size());
        assertEquals("central-7", messages.getJSONObject(0).getString("topic"));
        // The record's "message" field is itself a JSON string, so it is parsed a second time.
        JSONObject sent = JSONObject.parseObject(messages.getJSONObject(0).getString("message"));
        assertEquals("telephoneCall", sent.getString("type"));
        assertEquals("talk-42", sent.getJSONObject("data").getString("talkId"));
    }
}
