/*
 * Exercises the "more" page for a SIG mesh node and for a mesh group, and checks that both pages
 * pick their mesh presenters. The node test pairs a light through the add-device flow from the
 * home screen, then opens the light's panel and its "more" page. The group test skips the UI:
 * `seedMesh` writes a home, a node, a mesh group and an ordinary group straight into `Store`,
 * loads them the way the home screen does, and `open` routes "panel_more" with group extras. Both
 * tests end with the same expectation: renaming works, but removing the node or dissolving the
 * group needs the mesh, so the entry stays in the store and the page stays open. `tearDown` undoes
 * the shared state, including the static `opened` controller.
 */
package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralranor.zhcommon.manager.NewHomeDeviceManager;
import com.tuya.app.Dead;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panel.R;
import com.tuya.smart.AppStart;
import com.tuya.smart.activator.AddDeviceStart;
import com.tuya.smart.activator.bluescan.ui.activity.BlueScanActivity;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;
import unnamed.KeyValueCache;

/**
 * The "more" page of mesh nodes and mesh groups, over the first commit's mesh presenters and the
 * "more" use case's menu: a SIG mesh light paired from the home tab, its card, "More" in its panel;
 * a mesh group's page opened by route panel_more over a group put in the cloud's store (making a
 * mesh group needs a mesh link the stand-in phone does not have, so no card of one can be reached). (A Wi-Fi group's from its panel's title bar: com.tuya.smart.panel.DevicePanelTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPanelMoreActivityTest {
    /**
     * Static so that `tearDown` can destroy whatever `open` built; it stays null in tests that
     * never call `open`.
     */
    private static org.robolectric.android.controller.ActivityController<GroupPanelMoreActivity> opened;

    /** A home with a mesh node and a mesh group the cloud knows (the group's "more" page). */
    private static void seedMesh() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        JSONObject home = new JSONObject();
        // Home id 1 is also set on both groups and on the node, and is passed to
        // `shiftCurrentFamily` below, so everything lands in this one home.
        home.put("homeId", 1L);
        home.put("name", "Flat");
        home.put("ownerId", "u1");
        JSONArray members = new JSONArray();
        JSONObject member = new JSONObject();
        member.put("uid", "u1");
        member.put("role", 2);
        member.put("dealStatus", 2);
        members.add(member);
        home.put("members", members);
        home.put("rooms", new JSONArray());
        // Group 31 has no `meshId`, while group 32 and the node share "mesh-1", which is what ties
        // the node and group 32 to one mesh.
        JSONObject group = new JSONObject();
        group.put("id", 31L);
        group.put("name", "Hall lights");
        group.put("homeId", 1L);
        JSONObject node = new JSONObject();
        node.put("devId", "node-1");
        node.put("name", "Porch light");
        node.put("uid", "u1");
        node.put("homeId", 1L);
        node.put("meshId", "mesh-1");
        node.put("productId", "p-light");
        node.put("virtual", true);
        node.put("deviceType", 1);
        JSONObject meshGroup = new JSONObject();
        meshGroup.put("id", 32L);
        meshGroup.put("name", "Garden lights");
        meshGroup.put("homeId", 1L);
        meshGroup.put("meshId", "mesh-1");
        // Product "p-light" is the one the node's `productId` names; its schema is an empty JSON
        // array.
        JSONObject light = new JSONObject();
        light.put("id", "p-light");
        light.put("name", "Light");
        light.put("category", "dj");
        JSONObject schema = new JSONObject();
        schema.put("schema", "[]");
        light.put("schemaInfo", schema);
        // Every write is made under one hold of the `Store` monitor. `startSession(user)` runs
        // after the user entry exists and before the home is added.
        synchronized (Store.get()) {
            Store.get().products.put("p-light", light);
            Store.get().devices.put("node-1", node);
            Store.get().groups.put("32", meshGroup);
            Store.get().users.put("u1", user);
            Store.get().startSession(user);
            Store.get().homes.put(1L, home);
            Store.get().groups.put("31", group);
        }
        ((AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName())).shiftCurrentFamily(1L, "Flat");
        // the user's homes, then the home's devices and groups, as the home screen loads them
        com.tuya.iotfusion.sdk.FusionSdk.getHomeManagerInstance().queryHomeList(new com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback() {
            // On success the callback loads home 1's detail, then the device type for "node-1".
            // `onError` does nothing, so a failed load only shows up later as a missing row.
            @Override
            public void onSuccess(java.util.List<com.tuya.iotfusion.api.home.FusionHomeBean> homes) {
                com.tuya.iotfusion.sdk.FusionSdk.newFusionHomeInstance(1L).getHomeDetail(null);
                NewHomeDeviceManager.getInstance().loadDeviceTypes(java.util.Collections.singletonList(
                        com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().getFusionDevId("node-1")), null);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Lets those callbacks finish before the test opens any page.
        idle();
    }

    @After
    public void tearDown() {
        // The null check covers the node test, which reaches its page through the panel and never
        // calls `open`.
        if (opened != null) {
            opened.destroy();
            opened = null;
        }
        // The device type map lives on a singleton, so it is cleared here to keep one test's types
        // out of the next.
        NewHomeDeviceManager.getInstance().getTypeMap().clear();
        com.tuya.smart.activator.ui.kit.utils.BindDeviceManager.getInstance().onDestroy();
        // Ends the session that `seedMesh` or the login started.
        Store.get().endSession();
        AddDeviceStart.close();
    }

    static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static GroupPanelMoreActivity open(Bundle extras) {
        // A blank, fully set-up `Activity` acts only as the source of the route.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "panel_more").putExtras(extras));
        // The router's start is recorded, not launched, so the page is built from that recorded
        // intent and receives the route's extras.
        Intent started = shadowOf(from).getNextStartedActivity();
        // `setup()` takes the page through create, start and resume before the looper is drained.
        opened = Robolectric.buildActivity(GroupPanelMoreActivity.class, started).setup();
        idle();
        return opened.get();
    }

    /** The list row showing this text. */
    static View row(GroupPanelMoreActivity page, String text) {
        RecyclerView list = page.findViewById(R.id.rv_panel_more_list);
        // Zero for both specs means an unspecified size, so the list measures to its content.
        // Laying it out 1080 wide and 4000 tall then creates the rows as its children; only rows
        // inside that height are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Returns the list's direct child whose subtree shows the text, so the click lands on
            // the whole row.
            if (showsText(child, text)) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean showsText(View view, String text) {
        // `contentEquals` compares against any `CharSequence`, so styled text in a `TextView`
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For the app's own edit dialog: type into `android.R.id.edit`, confirm with `tv_confirm`,
     * then advance the clock one second so that delayed tasks also run.
     */
    static void rename(String name) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The mesh presenters' rename dialog: type, then save. */
    static void meshRename(String name) {
        // In this dialog the custom view is itself the `EditText`, so it is cast directly.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The home tab's "+", Add device, the Bluetooth bulb's reset guide, the nearby-device scan: "Add" on the SIG mesh light. */
    private static void pairSigMeshLight(FamilyHomeActivity home) {
        Application app = AppStart.app();
        // Before the add-device flow starts, the phone is set up to report Bluetooth LE, an
        // enabled adapter and GPS turned on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The light enters pairing in "SIG_MESH" mode before the scan begins, so the scan can find
        // it.
        StandinDevices.enterPairing(StandinDevices.LIGHT, "SIG_MESH");
        ActivatorEntranceActivity entrance = AddDeviceStart.addDevice(home);
        AddDeviceStart.pick(entrance, "Lighting", "Bluetooth Bulb");
        DeviceResetActivity reset = AppStart.next(entrance, DeviceResetActivity.class);
        ((CheckBox) reset.findViewById(com.tuya.smart.R.id.pairing_reset_done)).setChecked(true);
        reset.findViewById(com.tuya.smart.R.id.pairing_reset_next).performClick();
        AppStart.idle();
        BlueScanActivity scan = AppStart.next(reset, BlueScanActivity.class);
        RecyclerView list = scan.findViewById(com.tuya.smart.R.id.rv_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Presses "Add" on the first scanned row, which expects the light to be the first device
        // found.
        list.getChildAt(0).findViewById(com.tuya.smart.R.id.pairing_ble_action).performClick();
        AppStart.idle();
        // Stops the scan and closes the scan page, so nothing from it is still posting work when
        // the test goes on.
        standin.devices.BleScanner.INSTANCE.stopLeScan();
        scan.finish();
        AppStart.idle();
    }

    @org.junit.Test
    public void meshNodeMoreFromItsCardOpensItsInfoAndCannotRemoveItWithoutTheMesh() {
        FamilyHomeActivity home = AddDeviceStart.logIn("13500000033");
        PanelStart.publishPanel(StandinDevices.LIGHT, "standinlight_1.0");
        pairSigMeshLight(home);
        // The newly paired light is the home's first device; its id is kept to check that the
        // removal below leaves it in place.
        String node = Store.get().devicesOfHome(AddDeviceStart.homeId).get(0).getString("devId");
        BasePanelReactActivity panel = PanelStart.openPanel(home, PanelStart.LIGHT);
        AppStart.click(panel.getWindow().getDecorView(), panel.getString(R.string.panel_more_title));
        DevPanelMoreActivity page = AppStart.next(panel, DevPanelMoreActivity.class);
        assertTrue(page.mPresenter instanceof MeshDevPanelMorePresenter);

        // the header opens the icon, name and room page
        row(page, PanelStart.LIGHT).performClick();
        // Only the start request is checked; the info page is not launched.
        assertEquals(com.tuya.smart.panel.base.activity.DevBaseInfoActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // a real node is removed through the mesh: the stand-in phone has no mesh link, so it stays
        row(page, page.getString(R.string.cancel_connect)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        // The failure toast names the missing mesh network, the node is still in the store, and
        // the page stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no mesh network"));
        assertTrue(Store.get().devices.containsKey(node));
        assertFalse(page.isFinishing());
    }

    @org.junit.Test
    public void meshGroupMoreRenamesButCannotDissolveWithoutTheMesh() {
        // The group page is reached through `open` over seeded data, not through any card.
        seedMesh();
        Bundle extras = new Bundle();
        extras.putBoolean("extra_is_group", true);
        extras.putLong("extra_panel_group_id", 32L);
        extras.putString("extra_panel_name", "Garden lights");
        GroupPanelMoreActivity page = open(extras);
        // The extras `extra_is_group` and group id 32 with its mesh id lead the page to pick the
        // mesh group presenter.
        assertTrue(page.mPresenter instanceof MeshGroupPanelMorePresenter);

        row(page, "Garden lights").performClick();
        // An empty name is refused with a toast and nothing is saved; the next rename to "Lawn
        // lights" is the one that reaches the cloud.
        meshRename("");
        assertEquals(page.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        meshRename("Lawn lights");
        assertEquals("Lawn lights", Store.get().groups.get("32").getString("name"));

        // dissolving tells the group's nodes: the stand-in phone has no mesh link, so it fails
        row(page, page.getString(R.string.group_dismiss)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        // The toast starts with the presenter's error code, and group 32 is still in the store.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("dismissGroup fail MESH_NOT_REACHABLE"));
        assertTrue(Store.get().groups.containsKey("32"));
        assertFalse(page.isFinishing());
    }
}
