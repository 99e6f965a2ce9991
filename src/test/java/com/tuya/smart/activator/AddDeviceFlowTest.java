/*
 * Exercises the add-device screens in order by building each activity from the intent the previous
 * one started: the category entrance, the Wi-Fi choice, activation and the success page. It also
 * covers branches for failure and retry, search, gateways and their sub-devices, a cellular meter,
 * a wired gateway and a camera. Results are checked in Store and in the finishing state of the
 * activities. setUp logs in, grants location permission and presents a connected Wi-Fi network, so
 * the Wi-Fi page has a network name to fill in; tearDown ends any flow left on its success page
 * and logs out. Some tests enter from PairingUser.home through AddDeviceStart instead of a bare
 * host activity.
 */
package com.tuya.smart.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.R;
import com.tuya.smart.android.network.util.BusinessErrorHelper;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.ui.body.ui.activity.ConfigFailureActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceCameraConfigActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceMobileScanConfigActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.activator.config.api.ITuyaDeviceActiveListener;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.sub.search.SubDeviceConfigSearchActivity;
import com.tuya.smart.AppStart;
import com.tuya.smart.homedata.HomeData;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/** The add-device flow from its route: category page, Wi-Fi, activation against a stand-in device, success page. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFlowTest {
    /**
     * Home created by PairingUser.login; Store lookups for the paired devices are made by this id.
     */
    private long homeId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("flow@example.com");
        // Granted before any page reads the Wi-Fi name from the connection info.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The phone is on the home router's 2.4 GHz network.
        Application app = RuntimeEnvironment.getApplication();
        // Wi-Fi is reported as the active, connected network, the state the flow reads alongside
        // the SSID.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID set here is the one wifiThenActivate expects to find pre-filled on the Wi-Fi
        // page.
        shadowOf(info).setSSID(StandinDevices.WIFI_SSID);
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        // a flow a test left on its success page
        com.tuya.smart.activator.ui.kit.utils.BindDeviceManager.getInstance().onDestroy();
        PairingUser.logout();
    }

    private static void idle() {
        // Runs only what is already queued on the main looper, without moving the clock forward as
        // AppStart.idle does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Looks only at this activity's started intents, not the application's, and fails when
        // nothing was started or the class differs; the built activity is set up and the looper
        // idled before it is returned.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads only direct TextView children, in layout order; nested views are not searched.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) list.add(((TextView) child).getText().toString());
        }
        return list;
    }

    /**
     * Clicks the first direct child whose text equals the given one exactly; on failure it lists
     * the texts that were shown.
     */
    private static void click(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not shown in " + texts(group));
    }

    /**
     * Device ids the flow reports through onDevicesAdd; the plug test compares them with the
     * stored device.
     */
    private final List<String> addedToHome = new ArrayList<>();

    /** As the home's device list starts it (RouterPresenter.gotoDeviceConfig). */
    private ActivatorEntranceActivity openEntrance() {
        // A bare Activity serves as the host, so the entrance page is the first intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TuyaDeviceActivatorManager.startDeviceActiveAction(host, homeId, new ITuyaDeviceActiveListener() {
            @Override
            public void onDevicesAdd(List<String> list) {
                addedToHome.addAll(list);
            }

            @Override
            public void onOpenDevicePanel(String devId) {
            }

            @Override
            public void onRoomDataUpdate() {
            }
        });
        return next(host, ActivatorEntranceActivity.class);
    }

    /**
     * Shared path for Wi-Fi products: picks the product on the entrance page, checks that the SSID
     * was filled from the connection info set in setUp, types the password, taps next and returns
     * the activation page.
     */
    private DeviceActivatorActivity wifiThenActivate(ActivatorEntranceActivity entrance, String product, String password) {
        click(entrance.findViewById(R.id.pairing_product_container), product);
        WifiChooseActivity wifi = next(entrance, WifiChooseActivity.class);
        assertEquals(StandinDevices.WIFI_SSID, ((EditText) wifi.findViewById(R.id.pairing_wifi_ssid)).getText().toString());
        ((EditText) wifi.findViewById(R.id.pairing_wifi_password)).setText(password);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        idle();
        return next(wifi, DeviceActivatorActivity.class);
    }

    @Test
    public void addAPlugFromTheCategoryPageRenameItAndPutItInARoom() {
        ActivatorEntranceActivity entrance = openEntrance();
        // Both rows are compared in full and in order, so adding or reordering a category or
        // product changes this test.
        assertEquals(List.of("Electrical", "Lighting", "Sensors", "Gateways", "Cameras"), texts(entrance.findViewById(R.id.pairing_level1_container)));
        assertEquals(List.of("Socket", "Smart Plug", "Partner devices", "JD Smart Plug", "FT Smart Plug", "YM Air Purifier"), texts(entrance.findViewById(R.id.pairing_product_container)));

        DeviceActivatorActivity activator = wifiThenActivate(entrance, "Smart Plug", StandinDevices.WIFI_PASSWORD);
        BindSuccessActivity success = next(activator, BindSuccessActivity.class);
        assertEquals("1 device(s) added", ((TextView) success.findViewById(R.id.pairing_success_title)).getText().toString());

        LinearLayout devices = success.findViewById(R.id.pairing_success_devices);
        EditText name = (EditText) devices.getChildAt(0);
        // An empty name must be refused with a toast before the second attempt; in the device
        // rows, the name field is child 0 and the room group is child 1.
        name.setText("");
        success.findViewById(R.id.pairing_success_done).performClick();
        assertEquals("The device name must not be empty", ShadowToast.getTextOfLatestToast());

        name.setText("Desk plug");
        RadioGroup rooms = (RadioGroup) devices.getChildAt(1);
        ((RadioButton) rooms.getChildAt(0)).setChecked(true);
        success.findViewById(R.id.pairing_success_done).performClick();
        idle();

        assertTrue(success.isFinishing());
        JSONObject plug = Store.get().devicesOfHome(homeId).get(0);
        assertEquals("Desk plug", plug.getString("name"));
        // onDevicesAdd must have reported exactly the stored device's id.
        assertEquals(List.of(plug.getString("devId")), addedToHome);
        assertEquals(StandinDevices.PLUG, plug.getString("productId"));
        long livingRoom = Store.get().homes.get(homeId).getJSONArray("rooms").getJSONObject(0).getLongValue("roomId");
        assertEquals(livingRoom, plug.getLongValue("roomId"));
        // Saving ends the whole flow: the success, activation and entrance pages all finish.
        assertTrue(activator.isFinishing() && entrance.isFinishing());
    }

    @Test
    public void leavingTheSuccessPageWithBackEndsTheFlow() {
        ActivatorEntranceActivity entrance = openEntrance();
        DeviceActivatorActivity activator = wifiThenActivate(entrance, "Smart Plug", StandinDevices.WIFI_PASSWORD);
        // Built through a controller rather than next, so the test can press back and then run
        // pause, stop and destroy itself.
        ActivityController<BindSuccessActivity> success = Robolectric.buildActivity(BindSuccessActivity.class, shadowOf(activator).getNextStartedActivity()).setup();
        success.get().onBackPressed();
        success.pause().stop().destroy();
        idle();
        assertTrue(activator.isFinishing() && entrance.isFinishing());
    }

    @Test
    public void aRoomTheSuccessPageCouldNotSetIsReported() {
        // Starts from PairingUser.home through AddDeviceStart rather than from a bare host
        // activity.
        DeviceActivatorActivity activator = wifiThenActivate(AddDeviceStart.addDevice(PairingUser.home), "Smart Plug", StandinDevices.WIFI_PASSWORD);
        BindSuccessActivity success = AppStart.next(activator, BindSuccessActivity.class);
        RadioGroup rooms = (RadioGroup) ((LinearLayout) success.findViewById(R.id.pairing_success_devices)).getChildAt(1);
        ((RadioButton) rooms.getChildAt(0)).setChecked(true);
        // the phone loses its network before the user saves
        Cloud.setUnreachable(BusinessErrorHelper.NETWORK_UNAVAILABLE);
        success.findViewById(R.id.pairing_success_done).performClick();
        AppStart.idle();
        // Reachability is restored right after the tap so later calls are not refused; the page
        // must stay open and show a tip naming the device.
        Cloud.setUnreachable(null);
        assertFalse(success.isFinishing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNotNull(AppStart.find(tip.getWindow().getDecorView(), "Smart Plug 绑定房间失败\n"));
    }

    @Test
    public void justPairedDevicesOpenTheirPanelsFromTheirCardAndTile() {
        FamilyHomeActivity home = PairingUser.home;
        DeviceActivatorActivity activator = wifiThenActivate(AddDeviceStart.addDevice(home), "Smart Plug", StandinDevices.WIFI_PASSWORD);
        // The plug is saved first; the meter then follows with a wrong id, and after that with the
        // id of the meter in pairing.
        next(activator, BindSuccessActivity.class).findViewById(R.id.pairing_success_done).performClick();
        ActivatorEntranceActivity entrance = AddDeviceStart.addDevice(home);
        AddDeviceStart.pick(entrance, "Sensors", "NB Water Meter");
        DeviceMobileScanConfigActivity label = next(entrance, DeviceMobileScanConfigActivity.class);
        EditText id = label.findViewById(R.id.pairing_reset_device_id);
        id.setText("no-such-meter");
        label.findViewById(R.id.pairing_reset_next).performClick();
        // An unknown id still opens the activation page, and its status text must contain
        // DEVICE_NOT_FOUND.
        String status = ((TextView) next(label, DeviceActivatorActivity.class).findViewById(R.id.pairing_activator_status)).getText().toString();
        assertTrue(status, status.contains("DEVICE_NOT_FOUND"));
        // The label page is reused: the id is replaced by the uuid of the first meter in pairing
        // and next is tapped again.
        id.setText(StandinDevices.inPairing("NB").get(0).getString("uuid"));
        label.findViewById(R.id.pairing_reset_next).performClick();
        next(next(label, DeviceActivatorActivity.class), BindSuccessActivity.class).findViewById(R.id.pairing_success_done).performClick();
        idle();

        // the plug's card on the Devices tab, the meter's tile on the home tab: each opens its panel
        HomeData.tab(home, "Devices");
        AppStart.click(HomeData.root(home), "Smart Plug");
        BasePanelReactActivity plug = AppStart.next(home, BasePanelReactActivity.class);
        // The panel is opened with the stored plug's devId as an intent extra.
        assertEquals(Store.get().devicesOfHome(homeId).get(0).getString("devId"), plug.getIntent().getStringExtra("devId"));
        HomeData.tab(home, "Home");
        AppStart.click(HomeData.root(home), "NB Water Meter");
        BasePanelReactActivity meter = AppStart.next(home, BasePanelReactActivity.class);
        assertNotNull(AppStart.find(AppStart.root(meter), "NB Water Meter"));
        // The meter's panel is checked through the product of the device named by its devId extra.
        assertEquals(StandinDevices.NB_METER, Store.get().devices.get(meter.getIntent().getStringExtra("devId")).getString("productId"));
    }

    @Test
    public void aWrongWifiPasswordFailsWithHelpFeedbackAndARetry() {
        ActivatorEntranceActivity entrance = openEntrance();
        DeviceActivatorActivity activator = wifiThenActivate(entrance, "Smart Plug", "wrongpass");
        ConfigFailureActivity failure = next(activator, ConfigFailureActivity.class);
        // A wrong password leads to the failure page, finishes the activation page and stores
        // nothing.
        assertTrue(activator.isFinishing());
        assertTrue(Store.get().devicesOfHome(homeId).isEmpty());
        assertEquals(failure.getString(R.string.pairing_failure_help_ez),
                ((TextView) failure.findViewById(R.id.pairing_failure_help)).getText().toString());

        ((CheckBox) ((LinearLayout) failure.findViewById(R.id.pairing_failure_questions)).getChildAt(2)).setChecked(true);
        ((EditText) failure.findViewById(R.id.pairing_failure_input)).setText("router in the attic");
        // The ticked question at index 2 and the typed text make up the feedback; the expected
        // content below joins them after a fixed prefix.
        failure.findViewById(R.id.pairing_failure_send).performClick();
        idle();
        assertEquals("Thank you, your feedback was sent", ShadowToast.getTextOfLatestToast());
        String sent = null;
        // Any user with feedback counts; if several have it, the last one visited wins.
        for (JSONObject user : Store.get().users.values()) {
            if (user.getJSONArray("feedback") != null) sent = user.getJSONArray("feedback").getJSONObject(0).getString("content");
        }
        assertEquals("Adding the device failed: My router only has a 5 GHz network, router in the attic [EZ]", sent);

        // Retry must lead back to the Wi-Fi page.
        failure.findViewById(R.id.pairing_failure_retry).performClick();
        next(failure, WifiChooseActivity.class);
    }

    @Test
    public void aRetryWithTheRightPasswordStartsOnePairingPage() {
        ActivatorEntranceActivity entrance = AddDeviceStart.addDevice(PairingUser.home);
        AddDeviceStart.pick(entrance, "Electrical", "Smart Plug");
        // Built through a controller so the Wi-Fi page can be paused and stopped below, as happens
        // when another page covers it.
        ActivityController<WifiChooseActivity> first = Robolectric.buildActivity(WifiChooseActivity.class, shadowOf(entrance).getNextStartedActivity()).setup();
        ((EditText) first.get().findViewById(R.id.pairing_wifi_password)).setText("wrongpass");
        first.get().findViewById(R.id.pairing_wifi_next).performClick();
        idle();
        first.pause().stop(); // the pairing page covers the Wi-Fi page
        ConfigFailureActivity failure = next(next(first.get(), DeviceActivatorActivity.class), ConfigFailureActivity.class);
        failure.findViewById(R.id.pairing_failure_retry).performClick();

        WifiChooseActivity again = next(failure, WifiChooseActivity.class);
        ((EditText) again.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        again.findViewById(R.id.pairing_wifi_next).performClick();
        idle();
        Intent pairing = shadowOf(again).getNextStartedActivity();
        // A second read returning null proves that one tap started exactly one pairing page.
        assertNull("one tap, one pairing page", shadowOf(again).getNextStartedActivity());
        DeviceActivatorActivity activator = Robolectric.buildActivity(DeviceActivatorActivity.class, pairing).setup().get();
        idle();
        next(activator, BindSuccessActivity.class);
        // Exactly one device is stored despite the earlier failed attempt.
        assertEquals(1, Store.get().devicesOfHome(homeId).size());
    }

    @Test
    public void anEmptyWifiPasswordIsAskedAboutFirst() {
        ActivatorEntranceActivity entrance = openEntrance();
        click(entrance.findViewById(R.id.pairing_product_container), "Smart Plug");
        WifiChooseActivity wifi = next(entrance, WifiChooseActivity.class);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        idle();
        // With no password, the page shows a dialog and starts nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(wifi).getNextStartedActivity());
    }

    @Test
    public void searchFindsProductsAndAnEmptyKeyIsRefused() {
        ActivatorEntranceActivity entrance = openEntrance();
        // An empty search key is refused with a toast before any search runs.
        entrance.findViewById(R.id.pairing_search_button).performClick();
        assertEquals("Enter a device name to search", ShadowToast.getTextOfLatestToast());

        ((EditText) entrance.findViewById(R.id.pairing_search_input)).setText("light");
        entrance.findViewById(R.id.pairing_search_button).performClick();
        idle();
        // Search replaces the product row with its matches; "light" yields only Smart Light.
        assertEquals(List.of("Smart Light"), texts(entrance.findViewById(R.id.pairing_product_container)));

        ((EditText) entrance.findViewById(R.id.pairing_search_input)).setText("fridge");
        entrance.findViewById(R.id.pairing_search_button).performClick();
        idle();
        assertEquals("No matching device", ((TextView) entrance.findViewById(R.id.pairing_list_tip)).getText().toString());
    }

    @Test
    public void leavingThePageBeforeTheSearchAnswersDoesNotCrash() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No listener here: the test needs only the page, not the device-added callbacks.
        TuyaDeviceActivatorManager.startDeviceActiveAction(host, homeId, null);
        ActivityController<ActivatorEntranceActivity> page = Robolectric.buildActivity(
                ActivatorEntranceActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        idle();
        ((EditText) page.get().findViewById(R.id.pairing_search_input)).setText("light");
        page.get().findViewById(R.id.pairing_search_button).performClick();
        // back before the answer arrives
        page.get().onBackPressed();
        // Destroyed before the search answer is handled; the idle afterwards runs whatever was
        // posted for it, and the destroyed page must not crash.
        page.pause().stop().destroy();
        idle();
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void aSensorNeedsAGatewayThenJoinsItAfterTheResetGuide() {
        ActivatorEntranceActivity entrance = openEntrance();
        click(entrance.findViewById(R.id.pairing_level1_container), "Sensors");
        click(entrance.findViewById(R.id.pairing_product_container), "Temperature Sensor");
        // no gateway in the home: the page offers to add one (wired or Wi-Fi) first
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists exactly two choices in this order, so item 1 is the Wi-Fi gateway.
        assertEquals(List.of("Wired gateway", "Wi-Fi gateway"), List.of(
                ask.getListView().getAdapter().getItem(0).toString(), ask.getListView().getAdapter().getItem(1).toString()));
        // A gateway is put into pairing before the choice, so activation has a device to find.
        StandinDevices.enterPairing(StandinDevices.GATEWAY, "EZ");
        shadowOf(ask.getListView()).performItemClick(1);
        idle();
        WifiChooseActivity gwWifi = next(entrance, WifiChooseActivity.class);
        ((EditText) gwWifi.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        gwWifi.findViewById(R.id.pairing_wifi_next).performClick();
        idle();
        DeviceActivatorActivity gwActivator = next(gwWifi, DeviceActivatorActivity.class);
        next(gwActivator, BindSuccessActivity.class).findViewById(R.id.pairing_success_done).performClick();
        idle();

        // with the gateway in the home, the sensor asks which gateway it joins
        PairingUser.loadHome(homeId);
        entrance = openEntrance();
        click(entrance.findViewById(R.id.pairing_level1_container), "Sensors");
        click(entrance.findViewById(R.id.pairing_product_container), "Temperature Sensor");
        com.tuya.smart.activator.ui.kit.activity.DeviceGatewayChooseActivity choose =
                next(entrance, com.tuya.smart.activator.ui.kit.activity.DeviceGatewayChooseActivity.class);
        click(choose.findViewById(R.id.pairing_step_list), "Zigbee Gateway");
        // Picking a gateway finishes the choose page before the reset guide opens.
        assertTrue(choose.isFinishing());
        DeviceResetActivity reset = next(choose, DeviceResetActivity.class);
        reset.findViewById(R.id.pairing_reset_next).performClick();
        // The reset checkbox must be ticked; tapping next without it only shows a toast.
        assertEquals("Confirm the device is reset first", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reset.findViewById(R.id.pairing_reset_done)).setChecked(true);
        reset.findViewById(R.id.pairing_reset_next).performClick();
        DeviceActivatorActivity subActivator = next(reset, DeviceActivatorActivity.class);
        next(subActivator, BindSuccessActivity.class);

        JSONObject sensor = null;
        for (JSONObject dev : Store.get().devicesOfHome(homeId)) {
            if (StandinDevices.SENSOR.equals(dev.getString("productId"))) sensor = dev;
        }
        assertNotNull(sensor);
        // A parentId on the stored sensor shows that it joined under a gateway.
        assertNotNull(sensor.getString("parentId"));
    }

    @Test
    public void aGatewaysSubDevicesAreSearchedFromTheirRoute() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A gateway id that no device has: the search page must open with the not-found text and a
        // visible retry.
        android.os.Bundle noGateway = new android.os.Bundle();
        noGateway.putString("gwId", "missing");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "device_gw_sub_config", noGateway));
        SubDeviceConfigSearchActivity failed = next(host, SubDeviceConfigSearchActivity.class);
        assertEquals("No sub-device found. Reset the device and search again.",
                ((TextView) failed.findViewById(R.id.pairing_sub_status)).getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.pairing_sub_retry).getVisibility());

        // A gateway is put into pairing so that the Gateways activation below finds one.
        StandinDevices.enterPairing(StandinDevices.GATEWAY, "EZ");
        ActivatorEntranceActivity entrance = openEntrance();
        click(entrance.findViewById(R.id.pairing_level1_container), "Gateways");
        BindSuccessActivity gwDone = next(wifiThenActivate(entrance, "Zigbee Gateway", StandinDevices.WIFI_PASSWORD), BindSuccessActivity.class);
        gwDone.findViewById(R.id.pairing_success_done).performClick();
        idle();
        // The gateway's devId is found by product among the home's devices; the last match wins.
        String gwId = null;
        for (JSONObject dev : Store.get().devicesOfHome(homeId)) {
            if (StandinDevices.GATEWAY.equals(dev.getString("productId"))) gwId = dev.getString("devId");
        }
        // Puts a sensor into pairing in SUB mode before the search page opens.
        StandinDevices.enterPairing(StandinDevices.SENSOR, "SUB");

        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("gwId", gwId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "device_gw_sub_config", bundle));
        SubDeviceConfigSearchActivity search = next(host, SubDeviceConfigSearchActivity.class);
        assertEquals("2 sub-device(s) found", ((TextView) search.findViewById(R.id.pairing_sub_status)).getText().toString());
        // Both found rows show the same product name, in list order.
        assertEquals(List.of("Temperature Sensor", "Temperature Sensor"), texts(search.findViewById(R.id.pairing_sub_devices)));
        // which devices this gateway can add: picking one starts its pairing under the gateway
        search.findViewById(R.id.pairing_sub_help).performClick();
        com.tuya.smart.activator.auto.ui.sub.help.SubDeviceConfigHelpListActivity help =
                next(search, com.tuya.smart.activator.auto.ui.sub.help.SubDeviceConfigHelpListActivity.class);
        androidx.recyclerview.widget.RecyclerView helpList = help.findViewById(R.id.pairing_sub_help_list);
        // A RecyclerView creates its rows only after measure and layout; measure(0, 0) passes
        // UNSPECIFIED specs, then a fixed 1080 by 1920 frame is laid out.
        helpList.measure(0, 0);
        helpList.layout(0, 0, 1080, 1920);
        assertEquals(2, helpList.getChildCount());
        assertEquals("Temperature Sensor", ((TextView) helpList.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Door Sensor 433", ((TextView) helpList.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        // Picking a help row opens the reset guide for that product.
        helpList.getChildAt(0).performClick();
        next(help, DeviceResetActivity.class);
        // Done on the search page opens one success page for both found devices.
        search.findViewById(R.id.pairing_sub_done).performClick();
        BindSuccessActivity success = next(search, BindSuccessActivity.class);
        assertEquals("2 device(s) added", ((TextView) success.findViewById(R.id.pairing_success_title)).getText().toString());
    }

    @Test
    public void aCellularMeterIsBoundByTheIdOnItsLabel() {
        ActivatorEntranceActivity entrance = openEntrance();
        click(entrance.findViewById(R.id.pairing_level1_container), "Sensors");
        click(entrance.findViewById(R.id.pairing_product_container), "NB Water Meter");
        DeviceMobileScanConfigActivity label = next(entrance, DeviceMobileScanConfigActivity.class);
        EditText id = label.findViewById(R.id.pairing_reset_device_id);

        id.setText("no-such-meter");
        label.findViewById(R.id.pairing_reset_next).performClick();
        DeviceActivatorActivity wrong = next(label, DeviceActivatorActivity.class);
        String status = ((TextView) wrong.findViewById(R.id.pairing_activator_status)).getText().toString();
        assertTrue(status, status.contains("DEVICE_NOT_FOUND"));

        id.setText(StandinDevices.inPairing("NB").get(0).getString("uuid"));
        label.findViewById(R.id.pairing_reset_next).performClick();
        next(next(label, DeviceActivatorActivity.class), BindSuccessActivity.class);
        assertEquals(StandinDevices.NB_METER, Store.get().devicesOfHome(homeId).get(0).getString("productId"));
    }

    @Test
    public void theSuccessPageBindsADesignModelOfTheHome() {
        com.alibaba.fastjson.JSONArray drawings = new com.alibaba.fastjson.JSONArray();
        for (String name : List.of("Sofa lamp", "Desk socket")) {
            JSONObject model = new JSONObject();
            // Ids are taken from the array size before each add, giving "obj-0" for Sofa lamp and
            // "obj-1" for Desk socket.
            model.put("designObjId", "obj-" + drawings.size());
            model.put("designObjName", name);
            drawings.add(model);
        }
        // Set on the home in Store before the flow starts, so the success page lists both models.
        Store.get().homes.get(homeId).put("designDrawings", drawings);
        BindSuccessActivity success = next(wifiThenActivate(openEntrance(), "Smart Plug", StandinDevices.WIFI_PASSWORD),
                BindSuccessActivity.class);
        // Child 2 of the success rows is the model list; it needs measure and layout before its
        // rows exist.
        android.widget.ListView models = (android.widget.ListView) ((LinearLayout) success.findViewById(R.id.pairing_success_devices)).getChildAt(2);
        models.measure(0, 0);
        models.layout(0, 0, 1080, 400);
        assertEquals("Desk socket", ((TextView) models.getChildAt(1).findViewById(R.id.tv_model_name)).getText().toString());
        models.getChildAt(1).findViewById(R.id.cl_item).performClick();
        success.findViewById(R.id.pairing_success_done).performClick();
        idle();
        assertTrue(success.isFinishing());
        // Only the picked model, at index 1, gets the plug's devId; the other model keeps none.
        assertEquals(Store.get().devicesOfHome(homeId).get(0).getString("devId"), drawings.getJSONObject(1).getString("devId"));
        assertNull(drawings.getJSONObject(0).getString("devId"));
    }

    @Test
    public void aWiredGatewayIsPickedFromTheNetworkAfterTheResetGuide() {
        ActivatorEntranceActivity entrance = openEntrance();
        click(entrance.findViewById(R.id.pairing_level1_container), "Gateways");
        click(entrance.findViewById(R.id.pairing_product_container), "Wired Gateway");
        // A wired gateway skips the Wi-Fi page and opens the reset guide directly.
        DeviceResetActivity reset = next(entrance, DeviceResetActivity.class);
        ((CheckBox) reset.findViewById(R.id.pairing_reset_done)).setChecked(true);
        reset.findViewById(R.id.pairing_reset_next).performClick();
        com.tuya.smart.activator.ui.body.ui.activity.ScanGatewayActivity scan =
                next(reset, com.tuya.smart.activator.ui.body.ui.activity.ScanGatewayActivity.class);
        // Confirming the reset finishes the guide once the scan page opens.
        assertTrue(reset.isFinishing());
        LinearLayout gateways = scan.findViewById(R.id.pairing_step_list);
        assertEquals("1 gateway(s) found", ((TextView) scan.findViewById(R.id.pairing_step_tip)).getText().toString());
        // The gateway rows live in a RecyclerView, the first child of the step list, which is laid
        // out before its add button is reached.
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) gateways.getChildAt(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.pairing_gateway_add).performClick();
        idle();
        // Adding a gateway finishes the scan page, then activation runs.
        assertTrue(scan.isFinishing());
        next(next(scan, DeviceActivatorActivity.class), BindSuccessActivity.class);
        assertEquals(StandinDevices.WIRED_GATEWAY, Store.get().devicesOfHome(homeId).get(0).getString("productId"));
    }

    @Test
    public void aCameraReadsTheQrCodeShownAfterTheResetGuide() {
        ActivatorEntranceActivity entrance = openEntrance();
        click(entrance.findViewById(R.id.pairing_level1_container), "Cameras");
        click(entrance.findViewById(R.id.pairing_product_container), "Smart Camera");
        DeviceResetActivity reset = next(entrance, DeviceResetActivity.class);
        reset.findViewById(R.id.pairing_reset_next).performClick();
        assertEquals("Confirm the device is reset first", ShadowToast.getTextOfLatestToast());
        // Without the checkbox, next shows a toast and starts nothing.
        assertNull(shadowOf(reset).getNextStartedActivity());
        ((CheckBox) reset.findViewById(R.id.pairing_reset_done)).setChecked(true);
        reset.findViewById(R.id.pairing_reset_next).performClick();
        idle();

        DeviceCameraConfigActivity qr = next(reset, DeviceCameraConfigActivity.class);
        assertTrue(reset.isFinishing());
        android.widget.ImageView code = qr.findViewById(R.id.pairing_step_image);
        assertEquals(View.VISIBLE, code.getVisibility());
        // The QR code shown for the camera must hold an actual bitmap.
        assertNotNull(((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap());
        qr.findViewById(R.id.pairing_step_next).performClick();
        // Tapping next on the QR page finishes it before activation.
        assertTrue(qr.isFinishing());
        next(next(qr, DeviceActivatorActivity.class), BindSuccessActivity.class);

        JSONObject camera = Store.get().devicesOfHome(homeId).get(0);
        assertEquals(StandinDevices.CAMERA, camera.getString("productId"));
        assertEquals("Smart Camera", camera.getString("name"));
        // No device is left in "QC" pairing once the camera is bound.
        assertTrue(StandinDevices.inPairing("QC").isEmpty());
    }
}
