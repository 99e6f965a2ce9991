package com.tuya.smart.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.backup.activity.BackupActivity;
import com.tuya.smart.backup.activity.RestoreDeviceActivity;
import com.tuya.smart.family.FamilyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * Restoring the devices of a home: a plug that was reset since the backup is paired again from the
 * restore page, then put back in its place (its old name and room).
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreDeviceTest {
    private long homeId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("restore@example.com");
        PairingUser.onHomeWifi();
        JSONObject home = Store.get().homes.get(homeId);
        JSONObject plug = new JSONObject();
        plug.put("devId", "oldplug");
        plug.put("name", "Desk plug");
        plug.put("productId", StandinDevices.PLUG);
        plug.put("homeId", homeId);
        plug.put("roomId", home.getJSONArray("rooms").getJSONObject(0).getLong("roomId"));
        plug.put("uid", Store.get().sessionUid());
        Store.get().devices.put("oldplug", plug);
        JSONObject ids = new JSONObject();
        ids.put("homeId", homeId);
        Cloud.call("home.m.backup.exec", "1.0", ids, Collections.emptyMap(), true);
        // the plug was reset: it left the home and waits to be paired (EZ) again
        Store.get().devices.remove("oldplug");
    }

    @After
    public void tearDown() {
        com.tuya.smart.activator.ui.kit.utils.BindDeviceManager.getInstance().onDestroy();
        PairingUser.logout();
    }

    @Test
    public void aResetPlugIsPairedAgainFromTheRestorePageAndTakesItsOldPlace() {
        BackupActivity backup = FamilyTestSupport.start(BackupActivity.class, new Intent(FamilyTestSupport.app(), BackupActivity.class));
        backup.tvBottomRestore.performClick();
        FamilyTestSupport.click(FamilyTestSupport.dialogWith("Restore the home from the last backup?").getWindow().getDecorView(), "Start");
        RestoreDeviceActivity restore = FamilyTestSupport.next(backup, RestoreDeviceActivity.class);
        // no device is back yet: the next step is refused
        restore.tvBottomControlRestore.performClick();
        assertNotNull(FamilyTestSupport.dialogWith(restore.getString(R.string.xhzj_backup_restore_toast_msg_no_device)));

        FamilyTestSupport.click(restore.rv, restore.getString(R.string.xhzj_restore_device_start_deivce_title));
        WifiChooseActivity wifi = FamilyTestSupport.next(restore, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(com.tuya.smart.R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(com.tuya.smart.R.id.pairing_wifi_next).performClick();
        FamilyTestSupport.idle();
        BindSuccessActivity success = FamilyTestSupport.next(FamilyTestSupport.next(wifi, DeviceActivatorActivity.class), BindSuccessActivity.class);
        success.findViewById(com.tuya.smart.R.id.pairing_success_done).performClick();
        FamilyTestSupport.idle();
        JSONObject repaired = Store.get().devicesOfHome(homeId).get(0);

        // pulled down, the page lists the new plug, which asks for its place: the backed-up plug's name and room
        restore.mSwipeRefreshLayout.setRefreshing(true);
        FamilyTestSupport.idle();
        FamilyTestSupport.click(restore.rv, restore.getString(R.string.xhzj_restore_device_choose_deivce_location_title));
        android.view.View row = FamilyTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Living room|Desk plug");
        ((android.view.View) row.getParent()).performClick();
        FamilyTestSupport.idle();
        repaired = Store.get().devices.get(repaired.getString("devId"));
        assertEquals("Desk plug", repaired.getString("name"));
        assertEquals(Store.get().homes.get(homeId).getJSONArray("rooms").getJSONObject(0).getLong("roomId"), repaired.getLong("roomId"));
        assertTrue(restore.isHasDevice);
    }
}
