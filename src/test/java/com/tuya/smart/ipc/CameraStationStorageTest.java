/*
 * Tests a base station's panel and its storage pages. The station is "cam1" with data points 230
 * and 233 set and a child camera whose parentId points at it. The first test goes from the panel,
 * which lists child cameras with their cover and sounds the siren, to the storage list, the
 * storage choice and the SD-card page, where formatting resets the used capacity. The second test
 * makes the station offline before formatting and checks that the progress dialog closes. Both
 * register the "camera_station_storage" route on CameraApp before the storage row is tapped.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;
import com.tuya.smart.ipc.station.activity.CameraStationDeviceStorageActivity;
import com.tuya.smart.ipc.station.activity.CameraStationStorageManageActivity;
import com.tuya.smart.ipc.station.activity.CameraStationStorageSelectActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;
import standin.cloud.devices.Cameras;

/**
 * A base station's panel (route "ipc_base_station"): its cameras and siren; its settings row
 * "storage" (route "camera_station_storage"): the storages, choosing one it lacks is refused, the SD
 * card's capacity and formatting.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStationStorageTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    @Test
    public void showsCamerasAndFormatsTheStationsCard() throws Exception {
        long homeId = CameraTestSupport.homeWithCamera();
        // Without this entry the "1302" row has no module to route to, so the storage page would
        // never start.
        ModuleAppManager.getInstance().moduleMap.put("camera_station_storage", CameraApp.class.getName());
        JSONObject station = Store.get().devices.get("cam1");
        station.getJSONObject("dps").put("230", 1);
        station.getJSONObject("dps").put("233", "1");
        // The child camera shares the owner uid with the station, and its parentId ties it to
        // "cam1" so that the panel lists it.
        Cameras.add(homeId, "sub1", "Garden camera", station.getString("uid")).put("parentId", "cam1");
        Store.get().devices.get("sub1").put("cover", "garden.jpg");

        CameraStationActivity panel = CameraCloudDiskTest.stationPanel();
        assertTrue(texts(panel).contains("Garden camera"));
        // Each child row carries its cover as its content description, so the cover set on "sub1"
        // is read back from the first row.
        assertEquals("garden.jpg", panel.mList.getChildAt(0).getContentDescription());
        panel.mSiren.performClick();
        idle();
        // A siren tap must leave true in the station's data point 159.
        assertEquals(true, station.getJSONObject("dps").get("159"));

        panel.findViewById(R.id.camera_panel_setting).performClick();
        CameraSettingActivity settings = next(panel, CameraSettingActivity.class);
        settings.onItemClick("1302");
        idle();
        CameraStationStorageManageActivity storage = next(settings, CameraStationStorageManageActivity.class);
        assertTrue(texts(storage).contains(storage.getString(R.string.ipc_station_storage_sd)));

        storage.findViewById(R.id.ipc_station_storage_select).performClick();
        CameraStationStorageSelectActivity select = next(storage, CameraStationStorageSelectActivity.class);
        // Choosing the other storage must leave the SD option checked and data point 233 still
        // "1".
        select.mDisk.performClick();
        idle();
        assertTrue(select.mSd.isChecked());
        assertEquals("1", station.getJSONObject("dps").get("233"));

        storage.findViewById(R.id.ipc_station_storage_sd).performClick();
        CameraStationDeviceStorageActivity card = next(storage, CameraStationDeviceStorageActivity.class);
        // The used capacity is printed as a raw number after the label, "12943360" here, with no
        // unit.
        assertTrue(texts(card).contains(card.getString(R.string.ipc_sdcard_capacity_used) + " 12943360"));
        card.mFormat.performClick();
        idle();
        // Two idle() calls, about 13.2 simulated seconds, give the format time to finish and the
        // used figure time to refresh to 0.
        idle();
        assertTrue(texts(card).contains(card.getString(R.string.ipc_sdcard_capacity_used) + " 0"));
    }

    @Test
    public void aRefusedFormatClosesItsProgress() throws Exception {
        CameraTestSupport.seedCamera();
        ModuleAppManager.getInstance().moduleMap.put("camera_station_storage", CameraApp.class.getName());
        Store.get().devices.get("cam1").getJSONObject("dps").put("230", 1);
        // This test skips the panel and opens the station settings list directly through a helper
        // in another test class.
        CameraSettingActivity settings = CameraCloudDiskTest.stationSettings();
        settings.onItemClick("1302");
        idle();
        CameraStationStorageManageActivity storage = next(settings, CameraStationStorageManageActivity.class);
        // The device goes offline after the storage list opens, so only the format request sees
        // the offline state.
        Store.get().devices.get("cam1").put("isOnline", false);
        storage.findViewById(R.id.ipc_station_storage_sd).performClick();
        CameraStationDeviceStorageActivity card = next(storage, CameraStationDeviceStorageActivity.class);
        card.mFormat.performClick();
        idle();
        // When the format is refused, the latest dialog, the format's progress dialog, must
        // already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
