package com.tuya.smart.xhzj_home_ui;

import static com.tuya.smart.personal.PersonalTestSupport.app;
import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.xhzj_home_ui.activity.CloudCareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.HomePageApis;

/** Cloud care from route ty_xhzj_home_cloudCare: apply for watching, then watch once approved, then leave. */
@RunWith(RobolectricTestRunner.class)
public class CloudCareTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void applicationWaitsForApprovalThenTheCameraPlays() {
        HomeCloudFixture.signIn();
        JSONObject gate = new JSONObject();
        gate.put("devId", "cam-gate");
        gate.put("name", "Gate camera");
        gate.put("address", "North gate");
        gate.put("online", true);
        gate.put("hlsUrl", "https://cloud.standin/live/cam-gate.m3u8");
        HomePageApis.list(HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID), "cloudCameras").add(gate);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(HomeCloudFixture.HOME_ID, "Alice's home");
        idle();

        UrlRouter.execute(app(), XhzjHomeRouter.ACTIVITY_HOME_CLOUD_CARE);
        CloudCareActivity page = next(null, CloudCareActivity.class);
        click(root(page), "Gate camera");
        String waiting = page.getString(R.string.xhzj_cloud_care_no_permit_title);
        Dialog dialog = dialogWith(waiting);
        assertNotNull(dialog);
        assertEquals(1, HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID).getJSONObject("user:u1").getIntValue("cloudCareStatus"));
        dialog.dismiss();

        // the community approves the application
        HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID).getJSONObject("user:u1").put("cloudCareStatus", 3);
        click(root(page), "Gate camera");
        assertNull(dialogWith(waiting));
        assertEquals("cam-gate", HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID).getJSONObject("user:u1").getString("watching"));

        page.mPresenter.exitCloudMonitor();
        idle();
        assertNull(HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID).getJSONObject("user:u1").getString("watching"));
    }
}
