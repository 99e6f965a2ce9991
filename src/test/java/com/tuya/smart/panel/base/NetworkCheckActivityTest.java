package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;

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
 * "Network check" on a device's "more" page: the rows the check looks at, then the device's
 * signal, IP and MAC; a device that reports no signal fails the check.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        JSONObject home = new JSONObject();
        home.put("homeId", 1L);
        home.put("ownerId", "u1");
        com.alibaba.fastjson.JSONArray members = new com.alibaba.fastjson.JSONArray();
        JSONObject member = new JSONObject();
        member.put("uid", "u1");
        member.put("role", 2);
        member.put("dealStatus", 2);
        members.add(member);
        home.put("members", members);
        synchronized (Store.get()) {
            Store.get().users.put("u1", user);
            Store.get().startSession(user);
            Store.get().homes.put(1L, home);
        }
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static void device(String devId, String signal) {
        JSONObject dev = new JSONObject();
        dev.put("devId", devId);
        dev.put("name", "Desk plug");
        dev.put("uid", "u1");
        dev.put("homeId", 1L);
        dev.put("isOnline", true);
        dev.put("ip", "192.0.2.15");
        dev.put("mac", "dc:23:4f:10:aa:01");
        dev.put("signal", signal);
        synchronized (Store.get()) {
            Store.get().devices.put(devId, dev);
        }
    }

    private static NetworkCheckActivity openAndCheck(String devId) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.tuya.smart.api.router.UrlRouter.execute(com.tuya.smart.api.router.UrlRouter
                .makeBuilder(from, "panel_more").putString("extra_panel_dev_id", devId));
        DevPanelMoreActivity more = Robolectric.buildActivity(DevPanelMoreActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        more.findViewById(R.id.tv_panel_more_network_check).performClick();
        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals(NetworkCheckActivity.class.getName(), started.getComponent().getClassName());
        NetworkCheckActivity check = Robolectric.buildActivity(NetworkCheckActivity.class, started).setup().get();
        ListView list = check.findViewById(R.id.lv_network_check);
        assertEquals(3, list.getCount());
        assertEquals(false, ((NetworkCheckBean) list.getItemAtPosition(0)).isChecked());
        check.findViewById(R.id.btn_network_check).performClick();
        // the signal is read on an io thread; its answer comes back to the main looper
        for (int i = 0; i < 50 && ((NetworkCheckBean) list.getItemAtPosition(0)).getResultCheckName() == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return check;
    }

    @Test
    public void checkShowsSignalIpAndMac() throws InterruptedException {
        device("plug-7", "-58");
        ListView list = openAndCheck("plug-7").findViewById(R.id.lv_network_check);

        NetworkCheckBean signal = (NetworkCheckBean) list.getItemAtPosition(0);
        assertEquals(app.getString(R.string.wifi_signal_strength), signal.getCheckName());
        assertEquals("-58", signal.getResultCheckName());
        assertEquals("192.0.2.15", ((NetworkCheckBean) list.getItemAtPosition(1)).getResultCheckName());
        assertEquals("dc:23:4f:10:aa:01", ((NetworkCheckBean) list.getItemAtPosition(2)).getResultCheckName());
    }

    @Test
    public void aDeviceWithoutSignalFailsTheCheck() throws InterruptedException {
        device("plug-8", null);
        ListView list = openAndCheck("plug-8").findViewById(R.id.lv_network_check);

        assertEquals(app.getString(R.string.ty_device_network_check_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(false, ((NetworkCheckBean) list.getItemAtPosition(0)).isChecked());
    }
}
