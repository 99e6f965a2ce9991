/*
 * Runs Auto Scan against a gateway waiting in MESH_GW mode, in a home with one mesh stored in its
 * meshList. The gateway's dialog page refuses an empty network name, then pairs the gateway into
 * the home's mesh. Its result is handed back to the search page, which opens the success page.
 * addFromFoundList() adds a light in a given mesh mode, taps its row on the found-devices list by
 * mac, and returns the add dialog after three seconds of looper time. The last two tests check
 * that dialog shows the light as added.
 */
package com.tuya.smart.activator.auto;

import static com.tuya.smart.activator.auto.AutoScanPage.await;
import static com.tuya.smart.activator.auto.AutoScanPage.idle;
import static com.tuya.smart.activator.auto.AutoScanPage.idleFor;
import static com.tuya.smart.activator.auto.AutoScanPage.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.R;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.AppStart;
import com.tuya.smart.activator.auto.ui.discover.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.activator.auto.ui.mesh.activity.AddMeshDialogActivity;
import com.tuya.smart.activator.auto.ui.mesh.activity.AddMeshGwDialogActivity;
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigActivity;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/** Auto Scan hears a mesh gateway: its dialog asks for the Wi-Fi, then the gateway joins the home's mesh. */
@RunWith(RobolectricTestRunner.class)
public class MeshGatewayAddTest {
    private long homeId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("meshgateway@example.com");
        AutoScanPage.phoneReady();
        // The stored home gets a single mesh; its meshId is the value the joined gateway must
        // carry afterwards.
        JSONObject mesh = new JSONObject();
        mesh.put("meshId", "mesh01");
        mesh.put("code", "tymesh01");
        mesh.put("name", "Home mesh");
        JSONArray meshes = new JSONArray();
        meshes.add(mesh);
        Store.get().homes.get(homeId).put("meshList", meshes);
        // The home is reloaded after meshList is stored, so the app's copy of the home includes
        // the mesh.
        PairingUser.loadHome(homeId);
        StandinDevices.enterPairing(StandinDevices.GATEWAY, "MESH_GW");
    }

    @After
    public void tearDown() {
        standin.devices.BleScanner.INSTANCE.stopLeScan();
        BindDeviceManager.getInstance().onDestroy();
        PairingUser.logout();
    }

    @Test
    public void aMeshGatewayFoundNearbyJoinsTheHomesMesh() throws Exception {
        SearchConfigActivity search = AutoScanPage.open(homeId);
        await(() -> !AutoScanPage.found(search).isEmpty());
        assertEquals("Zigbee Gateway", AutoScanPage.found(search));
        search.findViewById(R.id.searchv2_next).performClick();
        idle();
        // The gateway's dialog page is started for a result; this intent is kept to route its
        // answer back to the search page.
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        ActivityController<AddMeshGwDialogActivity> page = Robolectric.buildActivity(AddMeshGwDialogActivity.class, asked).setup();
        AddMeshGwDialogActivity dialog = page.get();
        idle();

        // no network name: the dialog asks for one
        ((EditText) dialog.findViewById(R.id.pairing_wifi_ssid)).setText("");
        dialog.findViewById(R.id.pairing_wifi_next).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) dialog.findViewById(R.id.pairing_wifi_ssid)).setText(StandinDevices.WIFI_SSID);
        ((EditText) dialog.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        dialog.findViewById(R.id.pairing_wifi_next).performClick();
        idle();
        // The add runs in delayed steps, so three seconds of looper time pass before the dialog is
        // checked for finishing.
        idleFor(3000);
        assertTrue(dialog.isFinishing());
        assertEquals(1, Store.get().devicesOfHome(homeId).size());
        // The gateway is stored with the home's mesh id, which shows it joined that mesh.
        assertEquals("mesh01", Store.get().devicesOfHome(homeId).get(0).getString("meshId"));

        // Robolectric does not deliver results, so the dialog's code and intent are passed to the
        // search page by hand before the dialog is destroyed.
        shadowOf(search).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        page.destroy();
        idle();
        BindSuccessActivity success = next(search, BindSuccessActivity.class);
        success.findViewById(R.id.pairing_success_done).performClick();
        idle();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aMeshLightAddedFromTheFoundListShowsItsState() throws Exception {
        // The two mesh tests differ only in the light's pairing mode; each expects the text "Smart
        // Light  Added", with two spaces, somewhere in the dialog's view tree.
        assertNotNull(AppStart.find(AppStart.root(addFromFoundList("MESH")), "Smart Light  Added"));
    }

    @Test
    public void aSigMeshLightFromTheFoundListIsAddedToo() throws Exception {
        assertNotNull(AppStart.find(AppStart.root(addFromFoundList("SIG_MESH")), "Smart Light  Added"));
    }

    /** A light waiting in the given mesh mode is tapped in the auto scan's found list; its add dialog, once done. */
    private AddMeshDialogActivity addFromFoundList(String mode) throws Exception {
        // The light enters pairing here, after setUp's gateway, so the search must show two
        // bubbles; the light's row is tagged with its mac.
        String mac = StandinDevices.pairing(StandinDevices.enterPairing(StandinDevices.LIGHT, mode)).getString("mac");
        SearchConfigActivity search = AutoScanPage.open(homeId);
        await(() -> AutoScanPage.found(search).split(", ").length == 2);
        search.findViewById(R.id.searchv2_next).performClick();
        idle();
        ScanConfigFindDeviceActivity list = next(search, ScanConfigFindDeviceActivity.class);
        list.getWindow().getDecorView().findViewWithTag(mac).performClick();
        // The dialog is built straight from the list's recorded for-result intent with no idle in
        // between; idleFor(3000) then runs its delayed add steps before it is returned.
        AddMeshDialogActivity dialog = Robolectric.buildActivity(AddMeshDialogActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idleFor(3000);
        return dialog;
    }
}
