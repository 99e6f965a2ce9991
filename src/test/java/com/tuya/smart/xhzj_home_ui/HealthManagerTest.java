package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.xhzj_home_ui.activity.HealthManagerActivity;
import com.tuya.smart.xhzj_home_ui.business.HealthManagerJsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The health manager page: the given page in its web view, and the home's members for the page's script. */
@RunWith(RobolectricTestRunner.class)
public class HealthManagerTest {

    @Test
    public void pageLoadsAndItsScriptReadsTheHomeMembers() throws Exception {
        JSONObject user = com.tuya.smart.personal.PersonalTestSupport.signIn("13800000001");
        FusionUser fusionUser = FusionSdk.getUserInstance().getUser();
        fusionUser.setCopUid(user.getString("uid"));
        Bundle extras = new Bundle();
        extras.putString("action", "no_family");
        FamilyTestSupport.route(null, "familyAction", extras, NoFamilyActivity.class);

        Intent intent = new Intent().putExtra("url", "https://cloud.standin/third-app-center-h5/mirror?AppType=android-xhzj");
        HealthManagerActivity page = Robolectric.buildActivity(HealthManagerActivity.class, intent).setup().get();
        assertEquals("https://cloud.standin/third-app-center-h5/mirror?AppType=android-xhzj",
                shadowOf(page.webView).getLastLoadedUrl());

        HealthManagerJsModel script = new HealthManagerJsModel(page);
        assertEquals("android-xhzj", script.getAppType());
        final String[] members = new String[1];
        Thread bridge = new Thread(() -> members[0] = script.getUserList());
        bridge.start();
        while (bridge.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            bridge.join(20);
        }
        JSONArray list = JSONArray.parseArray(members[0]);
        assertEquals(1, list.size());
        assertEquals(user.getString("uid"), list.getJSONObject(0).getString("uid"));
        assertTrue(list.getJSONObject(0).getBooleanValue("currentUser"));
    }
}
