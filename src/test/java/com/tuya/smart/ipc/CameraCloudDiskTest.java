/*
 * Turns the seeded cam1 into a base station by pointing it at a product whose panel name is
 * "ipcBaseStation", opens its settings through the station panel, and checks the cloud-storage row
 * and the pages behind it. The "cloudDisk" object on the device record feeds the capacity line,
 * the device counter and one switch per node, each tagged with its nodeId. A tap on a switch is
 * either written back to that record or refused. stationPanel opens the panel through the panel
 * caller service; stationSettings opens it from the Devices tab and goes on to settings.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskManagerActivity;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.Store;

/**
 * A base station's settings row "cloud storage" (route "camera_cloud_disk"): the disk's capacity
 * and the devices recording to it (one more than the service allows is refused), its service page
 * and the orders page.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudDiskTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    /** Makes cam1 a base station (its product's panel "ipcBaseStation"). */
    private static void makeStation() {
        // The product's uiInfo names ipcBaseStation; pointing cam1's productId at it is what makes
        // the app treat cam1 as a base station.
        JSONObject product = JSON.parseObject("{\"id\":\"standinStation\",\"name\":\"Base station\",\"category\":\"sp\","
                + "\"uiInfo\":{\"type\":\"NA\",\"name\":\"ipcBaseStation\",\"ui\":\"ipcBaseStation_1.0\"}}");
        Store.get().products.put("standinStation", product);
        Store.get().devices.get("cam1").put("productId", "standinStation");
    }

    /** Makes cam1 a base station and opens its panel through the panel caller (for homeWithCamera). */
    static CameraStationActivity stationPanel() {
        makeStation();
        // Maps the module key ipc_base_station to CameraApp. A plain Activity is then built to
        // start the panel from.
        ModuleAppManager.getInstance().moduleMap.put("ipc_base_station", CameraApp.class.getName());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AbsPanelCallerService caller = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        caller.goPanel(list, TuyaHomeSdk.getDataInstance().getDeviceBean("cam1"));
        idle();
        // Fails unless goPanel started CameraStationActivity from that host activity.
        return next(list, CameraStationActivity.class);
    }

    /** The settings of the base station opened from its card on the Devices tab after login. */
    static CameraSettingActivity stationSettings() {
        makeStation();
        CameraStationActivity panel = CameraTestSupport.panel(CameraStationActivity.class);
        panel.findViewById(R.id.camera_panel_setting).performClick();
        return next(panel, CameraSettingActivity.class);
    }

    @Test
    public void showsCapacityAndDevicesAndOpensOrders() throws Exception {
        CameraTestSupport.seedCamera();
        JSONObject dev = Store.get().devices.get("cam1");
        // Both tests set this dp before opening settings, so they differ only in the cloudDisk
        // record below.
        dev.getJSONObject("dps").put("174", true);
        // The end date is 30 days ahead (86400000 ms per day). 12 used of 100 gives the "12/100
        // GB" line, and a deviceLimit of 1 with one open node gives "1/1".
        dev.put("cloudDisk", JSON.parseObject("{\"name\":\"Cloud 30 days\",\"end\":" + (System.currentTimeMillis() + 86400000L * 30)
                + ",\"capacity\":\"100\",\"usedCapacity\":\"12\",\"deviceLimit\":1,\"nodes\":["
                + "{\"nodeId\":\"1\",\"name\":\"Garden\",\"openStatus\":true},{\"nodeId\":\"2\",\"name\":\"Garage\",\"openStatus\":false}]}"));
        // The orders link is built on the appDomain of the "ipc" entry.
        Store.get().settings.put("h5Domains", JSON.parseArray("[{\"key\":\"ipc\",\"appDomain\":\"ipc.example.com\"}]"));

        CameraSettingActivity settings = stationSettings();
        assertTrue(texts(settings).contains(settings.getString(R.string.ipc_cloudstorage_entry)));
        // The row is tapped by its item key, not by its text.
        settings.onItemClick("FuncStationCloudStore");
        idle();
        CameraCloudDiskActivity disk = next(settings, CameraCloudDiskActivity.class);
        assertTrue(texts(disk).contains(disk.getString(R.string.ipc_ai_fr_renewal)));
        assertTrue(disk.mCapacity.getText().toString().startsWith("Cloud 30 days 12/100 GB"));
        assertTrue(texts(disk).contains("1/1"));

        // Garage is off and Garden already uses the limit of one device, so turning Garage on is
        // refused and its switch stays unchecked.
        Switch garage = disk.mList.findViewWithTag("2");
        garage.performClick();
        idle();
        assertFalse(garage.isChecked());
        Switch garden = disk.mList.findViewWithTag("1");
        // Turning Garden off is accepted and written to node 0 of the device's cloudDisk record.
        garden.performClick();
        idle();
        assertFalse(dev.getJSONObject("cloudDisk").getJSONArray("nodes").getJSONObject(0).getBooleanValue("openStatus"));

        disk.findViewById(R.id.ipc_cloud_disk_service).performClick();
        CameraCloudDiskManagerActivity service = next(disk, CameraCloudDiskManagerActivity.class);
        assertTrue(texts(service).contains("Cloud 30 days"));
        service.findViewById(R.id.ipc_cloud_disk_orders).performClick();
        idle();
        // Orders open as a web page: the next started intent's "Uri" extra must begin with the
        // seeded domain and an instanceId query.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(web.getStringExtra("Uri").startsWith("https://ipc.example.com/order?instanceId="));
    }

    @Test
    public void aStationWithoutTheServiceOffersToOpenIt() throws Exception {
        CameraTestSupport.seedCamera();
        Store.get().devices.get("cam1").getJSONObject("dps").put("174", true);
        CameraSettingActivity settings = stationSettings();
        settings.onItemClick("FuncStationCloudStore");
        idle();
        CameraCloudDiskActivity disk = next(settings, CameraCloudDiskActivity.class);
        assertTrue(texts(disk).contains(disk.getString(R.string.ipc_ai_fr_service_inactive)));
        // With no cloudDisk record, the inactive-service text shows and no node switches are
        // added.
        assertTrue(disk.mList.getChildCount() == 0);
    }
}
