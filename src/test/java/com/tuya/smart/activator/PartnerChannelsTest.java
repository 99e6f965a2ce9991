package com.tuya.smart.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.android.network.util.BusinessErrorHelper;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;
import standin.partner.PartnerCloud;

/** The partner channels of the category page whose devices the partners' own SDKs pair: FT (FIKS) and YM (mimemex). */
@RunWith(RobolectricTestRunner.class)
public class PartnerChannelsTest {

    @After
    public void tearDown() {
        AddDeviceStart.close();
    }

    /** Runs the main looper until cond holds or the seconds have passed (the pages count down on their own threads). */
    private static void waitFor(int seconds, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    private static String text(DeviceActivatorActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The Wi-Fi page of the product: an empty password is asked about first, then the home network's. */
    private static DeviceActivatorActivity wifi(ActivatorEntranceActivity entrance) {
        WifiChooseActivity wifi = AppStart.next(entrance, WifiChooseActivity.class);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        AppStart.idle();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        asked.dismiss();
        ((EditText) wifi.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        AppStart.idle();
        return AppStart.next(wifi, DeviceActivatorActivity.class);
    }

    @Test
    public void anFtPlugIsHandedToThePartnerSdkUntilThePageTimesOut() throws Exception {
        FamilyHomeActivity home = AddDeviceStart.logIn("13500000051");
        ActivatorEntranceActivity entrance = AddDeviceStart.addDevice(home);
        AddDeviceStart.pick(entrance, "Electrical", "FT Smart Plug");
        DeviceActivatorActivity page = wifi(entrance);
        // the product's type is known: the page counts down while the FIKS SDK, whose cloud is not reached, refuses the device
        waitFor(5, () -> text(page, R.id.activator_progress_time).equals("117"));
        waitFor(125, () -> text(page, R.id.activator_progress_tip).equals("配网超时！请退出重试"));
        assertTrue(Store.get().devicesOfHome(AddDeviceStart.homeId).isEmpty());
    }

    @Test
    public void anFtPlugWhoseTypeCannotBeFetchedShowsTheFailure() {
        FamilyHomeActivity home = AddDeviceStart.logIn("13500000053");
        ActivatorEntranceActivity entrance = AddDeviceStart.addDevice(home);
        AddDeviceStart.pick(entrance, "Electrical", "FT Smart Plug");
        WifiChooseActivity wifi = AppStart.next(entrance, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        AppStart.idle();
        // the phone loses its network as the pairing page asks for the product's type
        Cloud.setUnreachable(BusinessErrorHelper.NETWORK_UNAVAILABLE);
        DeviceActivatorActivity page = AppStart.next(wifi, DeviceActivatorActivity.class);
        Cloud.setUnreachable(null);
        assertEquals("cloud unreachable", text(page, R.id.activator_progress_tip));
    }

    @Test
    public void aYmPurifierIsLookedForByThePartnerSdkUntilThePageTimesOut() throws Exception {
        FamilyHomeActivity home = AddDeviceStart.logIn("13500000052");
        // the user linked the YM account on the partner's page before
        JSONObject link = new JSONObject();
        link.put("channel", "ym");
        link.put("authCode", PartnerCloud.authorize("ym", Store.get().sessionUid()));
        Cloud.call("zh.m.third.access.token.create", "1.0", link, Collections.emptyMap(), true);
        ActivatorEntranceActivity entrance = AddDeviceStart.addDevice(home);
        AddDeviceStart.pick(entrance, "Electrical", "YM Air Purifier");
        DeviceActivatorActivity page = wifi(entrance);
        // the YM SDK looks for the device (its scan needs the partner's cloud, not reached) while the page counts down
        waitFor(5, () -> text(page, R.id.activator_progress_time).equals("117"));
        assertEquals(page.getString(R.string.activator_progress_wifi_tip), text(page, R.id.activator_progress_step));
        waitFor(125, () -> text(page, R.id.activator_progress_tip).equals("配网超时！请退出重试"));
        assertTrue(Store.get().devicesOfHome(AddDeviceStart.homeId).isEmpty());
    }
}
