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
import com.tuya.smart.api.router.UrlRouter;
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
        HomeTabFixture.signInWithHome("13800000001");
    }

    @Test
    public void homeRouteOpensTheShellWithTheTabsThatExist() {
        UrlRouter.execute(app(), "syteno://home?tab=ty_personal&killOther=true");
        FamilyHomeActivity home = next(null, FamilyHomeActivity.class);

        assertTrue(home.getCurrentFragment() instanceof PersonalCenterFragment);
        assertNotNull(find(root(home), "Ann"));
    }

    @Test
    public void signedInStartLandsOnTheHomeScreen() {
        android.app.Activity splash = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new com.tuya.smart.splash.util.RouterHelper(new Intent()).route(splash);
        FamilyHomeActivity home = next(splash, FamilyHomeActivity.class);

        com.tuya.smart.appshell.activity.AppShellMultiPage tabs =
                (com.tuya.smart.appshell.activity.AppShellMultiPage) home.mAppShellPage;
        assertEquals(4, tabs.getFragments().size());
        assertTrue(home.getCurrentFragment() instanceof com.tuya.smart.xhzj_home_ui.XhzjHomeFragment);
        tabs.mTabBar.getChildAt(3).performClick();
        idle();
        assertTrue(home.getCurrentFragment() instanceof PersonalCenterFragment);
    }

    @Test
    public void launcherAliasRoutesOnToItsTarget() {
        Intent intent = new Intent().setComponent(new ComponentName(app(), HomeRouter.HOME_ALIAS))
                .putExtra("url", "syteNo://setting");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup().get();
        idle();

        next(home, SettingActivity.class);
    }

    @Test
    public void pinnedShortcutOpensItsPage() {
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
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent call = new Intent().setComponent(new ComponentName(app(), HomeRouter.HOME_ALIAS))
                .putExtra("url", "syteNo://homePage?roomDeviceId=central-7&talkId=talk-42");
        Robolectric.buildActivity(FamilyHomeActivity.class, call).setup().get();
        idle();

        JSONArray messages = HomePageApis.list(HomePageApis.bag("central"), "messages");
        assertEquals(1, messages.size());
        assertEquals("central-7", messages.getJSONObject(0).getString("topic"));
        JSONObject sent = JSONObject.parseObject(messages.getJSONObject(0).getString("message"));
        assertEquals("telephoneCall", sent.getString("type"));
        assertEquals("talk-42", sent.getJSONObject("data").getString("talkId"));
    }
}
