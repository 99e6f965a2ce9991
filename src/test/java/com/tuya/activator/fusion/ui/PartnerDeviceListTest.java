package com.tuya.activator.fusion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean;
import com.tuya.activator.fusion.ui.api.ActivatorFusionUi;
import com.tuya.activator.fusion.ui.ui.activity.FusionDeviceListActivity;
import com.tuya.activator.fusion.ui.ui.activity.FusionWifiChooseActivity;
import com.tuya.smart.R;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;
import standin.partner.PartnerCloud;

/** A JD product on the category page opens the partner's device list: refused until the JD account is linked, then listed. */
@RunWith(RobolectricTestRunner.class)
public class PartnerDeviceListTest {
    private long homeId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("partner@example.com");
        PairingUser.onHomeWifi();
        // a plug the user added through JD earlier
        String uuid = StandinDevices.enterPairing(StandinDevices.PLUG, "EZ");
        String devId = StandinDevices.bind(StandinDevices.pairing(uuid), homeId, Store.get().sessionUid(), null).getDevId();
        Store.get().devices.get(devId).put("channel", "jd");
    }

    @After
    public void tearDown() {
        unnamed.KeyValueCache.remove("TY_WIFI_PASSWD" + StandinDevices.WIFI_SSID);
        PairingUser.logout();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the category page does for a partner product (EZ only). */
    private FusionDeviceListActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryLevelThirdBean jdPlug = com.alibaba.fastjson.JSON.parseObject(
                "{\"name\":\"JD Smart Plug\",\"channel\":\"jd\",\"pid\":\"standinplug01\",\"thirdPid\":\"jd-plug\",\"activatorDes\":\"京东配网-WiFi  (AP)\","
                        + "\"linkModes\":[{\"linkMode\":1}]}", CategoryLevelThirdBean.class);
        // the product's reset guide, as the partner describes it: two steps
        FusionDeviceInfoBean guide = com.alibaba.fastjson.JSON.parseObject("{\"soft_apname\":\"JD-Plug\",\"resetInfoBean\":["
                + "{\"dec\":\"Plug the device in\",\"imageUrl\":\"https://cloud.standin/icons/plug.png\",\"seq\":\"1\"},"
                + "{\"dec\":\"Hold the button until the light blinks\",\"imageUrl\":\"https://cloud.standin/icons/blink.gif\",\"seq\":\"2\"}]}",
                FusionDeviceInfoBean.class);
        ActivatorFusionUi.INSTANCE.launch(host, jdPlug, null, false, -1, guide);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        FusionDeviceListActivity list = Robolectric.buildActivity(FusionDeviceListActivity.class, intent).setup().get();
        idle();
        return list;
    }

    @Test
    public void thePartnersDevicesAreListedOnceTheAccountIsLinked() throws Exception {
        FusionDeviceListActivity unlinked = open();
        assertEquals("0 devices synced", ((TextView) unlinked.findViewById(R.id.tv_device_num)).getText().toString());
        assertEquals(0, ((RecyclerView) unlinked.findViewById(R.id.rev_device)).getAdapter().getItemCount());

        // the user logs in on JD's page; the app trades the page's code for the JD token
        JSONObject link = new JSONObject();
        link.put("channel", "jd");
        link.put("authCode", PartnerCloud.authorize("jd", Store.get().sessionUid()));
        Cloud.call("zh.m.third.access.token.create", "1.0", link, Collections.emptyMap(), true);

        FusionDeviceListActivity list = open();
        RecyclerView devices = list.findViewById(R.id.rev_device);
        devices.measure(0, 0);
        devices.layout(0, 0, 1080, 1920);
        assertEquals("1 devices synced", ((TextView) list.findViewById(R.id.tv_device_num)).getText().toString());
        assertEquals("Smart Plug", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device)).getText().toString());

        list.findViewById(R.id.tv_add_device).performClick();
        idle();
        assertTrue(list.isFinishing());

        // the Wi-Fi page: the phone's network is filled in with the password kept from its last use
        unnamed.KeyValueCache.putString("TY_WIFI_PASSWD" + StandinDevices.WIFI_SSID, "old-password");
        FusionWifiChooseActivity wifi = next(list, FusionWifiChooseActivity.class);
        assertEquals(StandinDevices.WIFI_SSID, ((android.widget.EditText) wifi.findViewById(R.id.pairing_fusion_wifi_ssid)).getText().toString());
        android.widget.EditText password = wifi.findViewById(R.id.pairing_fusion_wifi_password);
        assertEquals("old-password", password.getText().toString());
        password.setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(R.id.tvConfirm).performClick();
        idle();

        // the reset steps, one page each; the last one starts the pairing with the Wi-Fi
        com.tuya.activator.fusion.ui.ui.activity.FusionDeviceResetActivity reset =
                next(wifi, com.tuya.activator.fusion.ui.ui.activity.FusionDeviceResetActivity.class);
        androidx.viewpager.widget.ViewPager pager = reset.findViewById(R.id.mViewPager);
        assertEquals(0, pager.getCurrentItem());
        clickNext(pager);
        assertEquals(1, pager.getCurrentItem());
        clickNext(pager);
        // the JD plug in pairing mode joins the Wi-Fi; the success page lists it
        StandinDevices.enterPairing(StandinDevices.PLUG, "JD_AP");
        com.tuya.activator.fusion.ui.ui.activity.FusionDeviceActivatorActivity pairing =
                next(reset, com.tuya.activator.fusion.ui.ui.activity.FusionDeviceActivatorActivity.class);
        com.tuya.activator.fusion.ui.ui.activity.FusionBindSuccessActivity success =
                next(pairing, com.tuya.activator.fusion.ui.ui.activity.FusionBindSuccessActivity.class);
        assertEquals(2, Store.get().devicesOfHome(homeId).size());
        assertEquals("jd", Store.get().devicesOfHome(homeId).get(1).getString("channel"));
        assertEquals(1, ((RecyclerView) success.findViewById(R.id.rvContent)).getAdapter().getItemCount());
        success.findViewById(R.id.tvComplete).performClick();
        idle();
        assertTrue(success.isFinishing());
    }

    @Test
    public void aWrongWifiPasswordEndsOnTheFailureTips() throws Exception {
        JSONObject link = new JSONObject();
        link.put("channel", "jd");
        link.put("authCode", PartnerCloud.authorize("jd", Store.get().sessionUid()));
        Cloud.call("zh.m.third.access.token.create", "1.0", link, Collections.emptyMap(), true);
        StandinDevices.enterPairing(StandinDevices.PLUG, "JD_AP");
        // as the last reset step starts it, with a mistyped password
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.tuya.activator.fusion.ui.ui.activity.FusionDeviceActivatorActivity.actionStart(host, StandinDevices.WIFI_SSID,
                "1234567", "jd", StandinDevices.PLUG, "jd-plug",
                com.tuya.activator.fusion.ui.api.constant.FusionActivatorEnum.JDSOFTAP.getType());
        com.tuya.activator.fusion.ui.ui.activity.FusionDeviceActivatorActivity pairing =
                next(host, com.tuya.activator.fusion.ui.ui.activity.FusionDeviceActivatorActivity.class);
        com.tuya.activator.fusion.ui.ui.activity.FusionConfigFailureActivity failure =
                next(pairing, com.tuya.activator.fusion.ui.ui.activity.FusionConfigFailureActivity.class);
        assertEquals(1, Store.get().devicesOfHome(homeId).size());
        assertTrue(((android.view.ViewGroup) failure.findViewById(R.id.ll_steps)).getChildCount() > 0);
        failure.findViewById(R.id.activity_retry_step_bt).performClick();
        assertEquals(FusionWifiChooseActivity.class.getName(), shadowOf(failure).getNextStartedActivity().getComponent().getClassName());
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** "Next" of the step the pager shows. */
    private static void clickNext(androidx.viewpager.widget.ViewPager pager) {
        pager.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                page.findViewById(R.id.tvNext).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no step shown");
    }
}
