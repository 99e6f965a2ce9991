/*
 * Checks with Robolectric that what the app shows comes from the current home. This covers the
 * home tab's tiles, the Devices tab's cards and room counts, the pairing success page's rooms, the
 * scene editor's device chooser, vendor camera previews and a member's rights in a joined home.
 * Each test starts from a fresh cloud, creates an account and its homes, logs in and checks the
 * first home. Most tests then switch homes with HomeData.switchTo and check that the same screens
 * follow. The logged-in screen is kept in a field so tearDown can close it, and private helpers
 * walk the clicks down to deeper pages.
 */
package com.tuya.smart.homedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralranor.activator.sdk.ys.activity.YSPreviewActivity;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.devices.YsCameras;
import standin.devices.StandinDevices;

/** After login the current home's data reaches the home tab and the Devices tab, and again after a switch of homes. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {
    /**
     * Set by each test's logIn; a field rather than a local so tearDown reaches the same screen.
     */
    private FamilyHomeActivity home;

    @After
    public void tearDown() {
        // JUnit runs this after every test, failing ones too, so each test seeds its own cloud
        // from a reset state.
        HomeData.close(home);
        Cloud.reset();
    }

    @Test
    public void homeTabTileOpensTheDeviceAndTheDevicesTabShowsItsRoom() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000001", "abc123");
        // The first home created, Flat, is the one the assertions right after login expect to be
        // current.
        long flat = AppStart.home(user, "Flat", "Workshop");
        long cabin = AppStart.home(user, "Cabin", "Porch");
        // One camera per home, each in that home's room, so a tile from the wrong home would show
        // the wrong name and uuid.
        HomeData.camera(user, flat, "cam-flat", "Hall camera", "Workshop");
        HomeData.camera(user, cabin, "cam-cabin", "Porch camera", "Porch");

        home = AppStart.logIn("13700000001", "abc123");
        // Flat's camera tile must open a page carrying the uuid the camera was created with,
        // cam-flat.
        assertEquals("cam-flat", opened(home, "Hall camera").getStringExtra("extra_camera_uuid"));
        HomeData.tab(home, "Devices");
        // The card must pair the camera with its room name, Workshop, not merely list it.
        assertNotNull(HomeData.card(home, "Hall camera", "Workshop"));

        // The test returns to the Home tab before switching homes; the other switches in this
        // class are also made while the Home tab is showing.
        HomeData.tab(home, "Home");
        HomeData.switchTo(home, "Cabin");
        // After the switch, Cabin's tile must open its own page, carrying cam-cabin.
        assertEquals("cam-cabin", opened(home, "Porch camera").getStringExtra("extra_camera_uuid"));
        HomeData.tab(home, "Devices");
        assertNotNull(HomeData.card(home, "Porch camera", "Porch"));
    }

    @Test
    public void roomManagementCountsTheDevicesOfEachRoom() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000002", "abc123");
        long flat = AppStart.home(user, "Flat", "Workshop");
        long cabin = AppStart.home(user, "Cabin", "Porch");
        // Two devices in Workshop and one in Porch give the expected labels "Workshop (2)" and
        // then "Porch (1)".
        HomeData.device(user, flat, StandinDevices.PLUG, "Workshop");
        HomeData.device(user, flat, StandinDevices.LIGHT, "Workshop");
        HomeData.device(user, cabin, StandinDevices.SENSOR, "Porch");

        home = AppStart.logIn("13700000002", "abc123");
        // roomManager leaves the Devices tab showing, so the Home tab is selected again before the
        // switch.
        assertNotNull(AppStart.find(roomManager(home), "Workshop (2)"));
        HomeData.tab(home, "Home");
        HomeData.switchTo(home, "Cabin");
        assertNotNull(AppStart.find(roomManager(home), "Porch (1)"));
    }

    /** The Devices tab's room button, then "Manage rooms" in its dialog: the rooms of the current home. */
    private static View roomManager(FamilyHomeActivity home) {
        HomeData.tab(home, "Devices");
        // The room button opens a dialog; idle lets it show before the dialogs are scanned.
        HomeData.root(home).findViewById(R.id.iv_room_set).performClick();
        AppStart.idle();
        String manage = home.getString(R.string.sl_homepage_room_manager);
        // getShownDialogs also holds dialogs shown earlier in the same test, so a dialog is
        // clicked only if it is still showing and holds the "Manage rooms" label.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppStart.find(dialog.getWindow().getDecorView(), manage) != null) {
                AppStart.click(dialog.getWindow().getDecorView(), manage);
            }
        }
        return HomeData.root(AppStart.next(home, RoomManageActivity.class));
    }

    @Test
    public void thePairingSuccessPageOffersTheRoomsOfTheCurrentHome() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000003", "abc123");
        AppStart.home(user, "Flat", "Workshop");
        // Cabin gets two rooms, Porch then Attic; the radio buttons and the stored rooms array are
        // expected in that same order.
        long cabin = AppStart.home(user, "Cabin", "Porch", "Attic");
        PairingUser.onHomeWifi();

        home = AppStart.logIn("13700000003", "abc123");
        // The switch comes before "Add device", so the success page should offer Cabin's rooms and
        // not Flat's Workshop.
        HomeData.switchTo(home, "Cabin");
        HomeData.plusMenu(home, "Add device");
        ActivatorEntranceActivity entrance = AppStart.next(home, ActivatorEntranceActivity.class);
        AppStart.click(entrance.findViewById(R.id.pairing_product_container), "Smart Plug");
        WifiChooseActivity wifi = AppStart.next(entrance, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        AppStart.idle();
        // Two hops: the Wi-Fi page starts the activator page, which starts the success page.
        BindSuccessActivity success = AppStart.next(AppStart.next(wifi, DeviceActivatorActivity.class), BindSuccessActivity.class);
        LinearLayout devices = success.findViewById(R.id.pairing_success_devices);
        // The device row holds the name field at child 0 and the room choices at child 1, as the
        // casts here and below rely on.
        RadioGroup rooms = (RadioGroup) devices.getChildAt(1);
        // One button per Cabin room and no more.
        assertEquals(2, rooms.getChildCount());
        assertEquals("Porch", ((RadioButton) rooms.getChildAt(0)).getText().toString());
        assertEquals("Attic", ((RadioButton) rooms.getChildAt(1)).getText().toString());

        ((EditText) devices.getChildAt(0)).setText("");
        success.findViewById(R.id.pairing_success_done).performClick();
        // With the name emptied, Done is answered with a toast.
        assertEquals("The device name must not be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) devices.getChildAt(0)).setText("Attic plug");
        ((RadioButton) rooms.getChildAt(1)).setChecked(true);
        // Named "Attic plug" with Attic checked; idle lets the save reach the store.
        success.findViewById(R.id.pairing_success_done).performClick();
        AppStart.idle();
        // Attic sits at index 1 of the stored rooms, the same position as its radio button.
        assertEquals("Attic", Store.get().homes.get(cabin).getJSONArray("rooms").getJSONObject(1).getString("name"));
        // The new device is Cabin's only one, so get(0) is it, and it must carry Attic's roomId.
        assertEquals(Store.get().homes.get(cabin).getJSONArray("rooms").getJSONObject(1).getLongValue("roomId"),
                Store.get().devicesOfHome(cabin).get(0).getLongValue("roomId"));
        assertNotNull(AppStart.find(HomeData.root(home), "Attic plug"));
    }

    @Test
    public void theSceneEditorChoosesAmongTheCurrentHomesDevices() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000004", "abc123");
        long flat = AppStart.home(user, "Flat", "Workshop");
        long cabin = AppStart.home(user, "Cabin", "Porch");
        // The plug is in Flat and the light in Cabin, so each chooser should list exactly one of
        // them.
        HomeData.device(user, flat, StandinDevices.PLUG, "Workshop");
        HomeData.device(user, cabin, StandinDevices.LIGHT, "Porch");

        home = AppStart.logIn("13700000004", "abc123");
        DeviceChooseActivity chooser = deviceChooser(home);
        assertNotNull(AppStart.find(chooser.mList, "Smart Plug"));
        assertNull(AppStart.find(chooser.mList, "Smart Light"));
        AppStart.click(chooser.mList, "Smart Plug");
        ActionCreateListActivity functions = AppStart.next(chooser, ActionCreateListActivity.class);
        // No function was picked on this page; after Next the page must still be open.
        functions.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        assertFalse(functions.isFinishing());

        HomeData.switchTo(home, "Cabin");
        // A new chooser, opened through the same clicks, must now list Cabin's light and not
        // Flat's plug.
        chooser = deviceChooser(home);
        assertNotNull(AppStart.find(chooser.mList, "Smart Light"));
        assertNull(AppStart.find(chooser.mList, "Smart Plug"));
    }

    /** The home tab's "+", "Create scene", a tap-to-run scene, then "Run a device": the device chooser. */
    private static DeviceChooseActivity deviceChooser(FamilyHomeActivity home) {
        // Each click below opens a page or panel; the idle after it lets that appear before the
        // next view is looked up.
        HomeData.plusMenu(home, "Create scene");
        SmartCreateActivity create = AppStart.next(home, SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_manual).performClick();
        AppStart.idle();
        create.findViewById(R.id.tv_action_device).performClick();
        AppStart.idle();
        return AppStart.next(create, DeviceChooseActivity.class);
    }

    @Test
    public void aVendorCameraTileOpensItsPreviewWithItsName() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000005", "abc123");
        long flat = AppStart.home(user, "Flat", "Workshop");
        long cabin = AppStart.home(user, "Cabin", "Porch");
        // Each camera gets its own serial and verification code so the preview can be matched to
        // it.
        YsCameras.add(flat, "ysgate0001", "Gate camera", user.getString("uid"), "ABCDEF", null);
        YsCameras.add(cabin, "ysdock0002", "Dock camera", user.getString("uid"), "GHIJKL", null);

        home = AppStart.logIn("13700000005", "abc123");
        // The preview's intent carries the verification code given when Flat's camera was added.
        assertEquals("ABCDEF", preview(home, "Gate camera").getIntent().getStringExtra("verify_code"));
        HomeData.switchTo(home, "Cabin");
        YSPreviewActivity dock = preview(home, "Dock camera");
        // Both the device id and the serial extras carry the serial given to YsCameras.add.
        assertEquals("ysdock0002", dock.getIntent().getStringExtra("device_id"));
        assertEquals("ysdock0002", dock.getIntent().getStringExtra("device_serial"));
    }

    /** The vendor camera's tile on the home tab: its preview, which shows the camera's name. */
    private static YSPreviewActivity preview(FamilyHomeActivity home, String camera) {
        AppStart.click(HomeData.root(home), camera);
        YSPreviewActivity preview = AppStart.next(home, YSPreviewActivity.class);
        // The preview's own view tree must show the same name as the tile.
        assertNotNull(AppStart.find(HomeData.root(preview), camera));
        return preview;
    }

    @Test
    public void aMemberOfAJoinedHomeMayNotAddDevicesOrScenesThere() {
        AppStart.freshCloud();
        JSONObject owner = AppStart.account("13700000006", "abc123");
        AppStart.account("13700000007", "abc123");
        long flat = AppStart.home(owner, "Flat", "Workshop");
        // The second account is invited to Flat before it has a home of its own.
        HomeData.invite(owner, flat, "13700000007", 0);
        AppStart.home(Store.get().findUser(null, "13700000007"), "Den", "Study");

        home = AppStart.logIn("13700000007", "abc123");
        // After login the member's current home is the joined one, Flat, as the home title shows.
        assertEquals("Flat", ((TextView) HomeData.root(home).findViewById(R.id.tv_family)).getText().toString());
        HomeData.plusMenu(home, "Add device");
        // In the joined home, "Add device" is answered with a no-permission dialog.
        assertTrue(HomeData.dialogShows("No permission for this room"));
        HomeData.plusMenu(home, "Create scene");
        // In the joined home, "Create scene" starts no page at all.
        assertNull(shadowOf(home).getNextStartedActivity());

        HomeData.switchTo(home, "Den");
        HomeData.plusMenu(home, "Create scene");
        // In its own home, Den, the member's "Create scene" must start the scene page.
        AppStart.next(home, SmartCreateActivity.class);
    }

    @Test
    public void homesTheUserCreatedAreNotUnderConstruction() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000008", "abc123");
        AppStart.home(user, "Flat", "Workshop");
        AppStart.home(user, "Cabin", "Porch");

        home = AppStart.logIn("13700000008", "abc123");
        assertNull(AppStart.find(HomeData.root(home), "The home is under construction"));
        HomeData.switchTo(home, "Cabin");
        assertEquals("Cabin", ((TextView) HomeData.root(home).findViewById(R.id.tv_family)).getText().toString());
        // After the switch neither home shows the under-construction notice.
        assertNull(AppStart.find(HomeData.root(home), "The home is under construction"));
    }

    /** The device's tile on the home tab is tapped; the page it opens. */
    private static Intent opened(FamilyHomeActivity home, String device) {
        AppStart.click(HomeData.root(home), device);
        // getNextStartedActivity removes the intent it returns, so each call sees the page started
        // after this tap.
        Intent page = shadowOf(home).getNextStartedActivity();
        // The message names the device, so a failure shows which tile opened nothing.
        assertNotNull(device + " opened nothing", page);
        return page;
    }
}
