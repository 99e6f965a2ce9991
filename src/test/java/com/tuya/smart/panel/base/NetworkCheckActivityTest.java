package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * "Network check" on a device's "more" page (from its panel's title bar): the rows the check looks at, then the device's
 * signal, IP and MAC; a device that reports no signal fails the check.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckActivityTest {
    @After
    public void tearDown() {
        Cloud.reset();
    }

    /** The plug reports its signal (or none), IP and MAC, and that it can check its network; its more page's row opens the check. */
    private static NetworkCheckActivity openAndCheck(String signal) throws InterruptedException {
        PanelStart.seed();
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(PanelStart.plugId);
            dev.put("ip", "192.0.2.15");
            dev.put("mac", "dc:23:4f:10:aa:01");
            dev.put("signal", signal);
            dev.put("baseAttribute", 1 << 10);
        }
        FamilyHomeActivity home = AppStart.logIn(PanelStart.PHONE, PanelStart.PASSWORD);
        DevPanelMoreActivity more = PanelStart.openMore(PanelStart.openPanel(home, PanelStart.PLUG));
        NetworkCheckActivity check = PanelStart.open(more, more.getString(R.string.ty_device_network_status_init), NetworkCheckActivity.class);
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
        ListView list = openAndCheck("-58").findViewById(R.id.lv_network_check);

        NetworkCheckBean signal = (NetworkCheckBean) list.getItemAtPosition(0);
        assertEquals(AppStart.app().getString(R.string.wifi_signal_strength), signal.getCheckName());
        assertEquals("-58", signal.getResultCheckName());
        assertEquals("192.0.2.15", ((NetworkCheckBean) list.getItemAtPosition(1)).getResultCheckName());
        assertEquals("dc:23:4f:10:aa:01", ((NetworkCheckBean) list.getItemAtPosition(2)).getResultCheckName());
    }

    @Test
    public void aDeviceWithoutSignalFailsTheCheck() throws InterruptedException {
        ListView list = openAndCheck(null).findViewById(R.id.lv_network_check);

        assertEquals(AppStart.app().getString(R.string.ty_device_network_check_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(false, ((NetworkCheckBean) list.getItemAtPosition(0)).isChecked());
    }
}
