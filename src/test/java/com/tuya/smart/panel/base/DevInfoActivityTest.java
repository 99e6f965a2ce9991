package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.app.Dead;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * Route "device_info": the device's id, signal, IP and MAC as the cloud has them; a tap copies one.
 */
@RunWith(RobolectricTestRunner.class)
public class DevInfoActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        user.put("username", "alice@example.com");
        synchronized (Store.get()) {
            Store.get().users.put("u1", user);
            Store.get().startSession(user);
            home(1L, "u1");
            home(2L, "u2");
        }
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static void home(long homeId, String ownerUid) {
        JSONObject home = new JSONObject();
        home.put("homeId", homeId);
        home.put("ownerId", ownerUid);
        com.alibaba.fastjson.JSONArray members = new com.alibaba.fastjson.JSONArray();
        JSONObject member = new JSONObject();
        member.put("uid", ownerUid);
        member.put("role", 2);
        member.put("dealStatus", 2);
        members.add(member);
        home.put("members", members);
        Store.get().homes.put(homeId, home);
    }

    private static void device(String devId, long homeId) {
        JSONObject dev = new JSONObject();
        dev.put("devId", devId);
        dev.put("name", "Desk plug");
        dev.put("productId", "p-plug");
        dev.put("homeId", homeId);
        dev.put("isOnline", true);
        dev.put("ip", "192.0.2.15");
        dev.put("mac", "dc:23:4f:10:aa:01");
        dev.put("signal", "-58");
        synchronized (Store.get()) {
            Store.get().devices.put(devId, dev);
        }
        // what the home load leaves in the fusion cache: the device's fusion record, Tuya channel
        FusionDevRespBean fusion = new FusionDevRespBean();
        fusion.setDevId("f-" + devId);
        fusion.setThirdDevId(devId);
        fusion.setChannel("tuya");
        fusion.setProductId("f-p-plug");
        FusionSdk.getFusionDevCacheManager().addDev(fusion);
        FusionProductResBean product = new FusionProductResBean();
        product.setId("f-p-plug");
        FusionSdk.getFusionDevCacheManager().addProduct(product);
    }

    private DevInfoActivity open(String devId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "device_info").putString("intent_devid", devId));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DevInfoActivity.class.getName(), started.getComponent().getClassName());
        DevInfoActivity activity = Robolectric.buildActivity(DevInfoActivity.class, started).setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String valueOf(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            MenuBean item = (MenuBean) list.getItemAtPosition(i);
            if (title.equals(item.getTitle())) {
                return String.valueOf(item.getSubTitle());
            }
        }
        return null;
    }

    @Test
    public void showsIdIpMacAndSignalAndCopiesALine() {
        device("plug-7", 1L);

        DevInfoActivity activity = open("plug-7");
        ListView list = activity.findViewById(R.id.lv_dev_info);

        assertEquals("plug-7", valueOf(list, app.getString(R.string.virtual_dev_id)));
        assertEquals("192.0.2.15", valueOf(list, app.getString(R.string.ty_ip_addr)));
        assertEquals("dc:23:4f:10:aa:01", valueOf(list, app.getString(R.string.ty_mac_addr)));
        assertEquals("-58", valueOf(list, app.getString(R.string.ty_wifi_strength)));
        assertEquals("-58dBm", valueOf(list, app.getString(R.string.wifi_signal_strength)));

        int mac = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (app.getString(R.string.ty_mac_addr).equals(((MenuBean) list.getItemAtPosition(i)).getTitle())) {
                mac = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(mac, null, list), mac, mac);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dc:23:4f:10:aa:01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.panel_device_info_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersDeviceShowsNoInfo() {
        device("plug-8", 2L);

        DevInfoActivity activity = open("plug-8");
        ListView list = activity.findViewById(R.id.lv_dev_info);

        assertEquals(0, list.getCount());
        assertNull(valueOf(list, app.getString(R.string.ty_ip_addr)));
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }
}
