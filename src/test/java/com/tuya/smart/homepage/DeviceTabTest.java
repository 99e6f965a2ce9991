/*
 * Tests the device tab by adding HomePageFragment to a plain AppCompatActivity after
 * DeviceCloudFixture signs in with its devices. The tests read card beans from the
 * FamilyHomeDataManager singleton and read device and group records from the Store. Actions go
 * through the fragment's presenter or through views, and each result is awaited with idleUntil
 * before the beans or the store are checked. One test instead logs in through the login screen via
 * DevicesTab and reads tracked analytics events. Each host built by host() is kept so that
 * tearDown can destroy it, end the store session and reset the cloud.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.AppStart;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.HomePageFragment;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.cloud.Store;

/** The device tab: cards of the home's devices, and the main switch that commands the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    /**
     * Holds the controller of every host activity built, so that tearDown can take each one
     * through pause, stop and destroy.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<AppCompatActivity>> hosts = new java.util.ArrayList<>();

    /** A page to show the tab in; it goes away after the test, and the tab's presenter with it. */
    private AppCompatActivity host() {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> host =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        hosts.add(host);
        return host.get();
    }

    @org.junit.After
    public void tearDown() {
        // Hosts are destroyed before the session ends and the cloud is reset, so each page and the
        // presenter that goes with it are gone first.
        for (org.robolectric.android.controller.ActivityController<AppCompatActivity> host : hosts) {
            host.pause().stop().destroy();
        }
        standin.cloud.Store.get().endSession();
        standin.cloud.Cloud.reset();
    }

    /**
     * Signs in with the fixture devices and adds a new HomePageFragment synchronously with
     * commitNow. It then waits until the plug's card bean exists, so callers can look the card up
     * at once.
     */
    private HomePageFragment open() {
        DeviceCloudFixture.signInWithDevices();
        AppCompatActivity activity = host();
        HomePageFragment fragment = new HomePageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        DeviceCloudFixture.idleUntil(() -> card(DeviceCloudFixture.PLUG) != null);
        return fragment;
    }

    /**
     * Card beans are keyed by "dev_" plus the device id; for example, devId "lamp-2" gives
     * "dev_lamp-2". The method returns null when no bean matches, and the idleUntil conditions
     * rely on that.
     */
    private static HomeItemUIBean card(String devId) {
        for (HomeItemUIBean item : FamilyHomeDataManager.getInstance().getUIBeanList()) {
            if (item.getId().equals("dev_" + devId)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void devicesShowAsCardsWithTheirSwitch() {
        open();
        List<HomeItemUIBean> cards = FamilyHomeDataManager.getInstance().getUIBeanList();
        // There are two cards, the plug and the lamp: the plug starts switched off and the lamp
        // on.
        assertEquals(2, cards.size());
        HomeItemUIBean plug = card(DeviceCloudFixture.PLUG);
        assertNotNull(plug);
        assertEquals("Desk plug", plug.getTitle());
        assertTrue(plug.isOnline());
        assertEquals(HomeItemUIBean.SWITCH_OFF, plug.getSwitchStatus());
        assertEquals(HomeItemUIBean.SWITCH_ON, card(DeviceCloudFixture.LAMP).getSwitchStatus());
    }

    @Test
    public void mainSwitchTurnsTheDeviceOn() {
        HomePageFragment fragment = open();
        // The switch is clicked through the presenter rather than through a view, and the test
        // then waits for the bean to turn on.
        fragment.getPresenter().onSwitchClick(card(DeviceCloudFixture.PLUG));
        DeviceCloudFixture.idleUntil(() -> card(DeviceCloudFixture.PLUG).getSwitchStatus() == HomeItemUIBean.SWITCH_ON);
        // The store must hold dp 1 as true, which shows the command reached the cloud data and not
        // just the bean.
        assertEquals(Boolean.TRUE, Store.get().devices.get(DeviceCloudFixture.PLUG).getJSONObject("dps").get("1"));
        assertEquals(HomeItemUIBean.SWITCH_ON, card(DeviceCloudFixture.PLUG).getSwitchStatus());
    }

    @Test
    public void switchOnTheTabOfAChannelNamedDeviceIsCountedAsDone() {
        AppStart.freshCloud();
        com.alibaba.fastjson.JSONObject user = AppStart.account("13500000037", "abc123");
        long homeId = AppStart.home(user, "Flat");
        // HomeSteps.bind returns the new device id. The record is then re-keyed under the prefixed
        // id, with its devId field changed to match, all before login so the tab lists the
        // prefixed id.
        String sd = com.tuya.smart.hometab.HomeSteps.bind(user, homeId, standin.devices.StandinDevices.PLUG, "Desk plug");
        // the plug's id begins with its channel's name, as the statistics expect of a fusion id
        com.alibaba.fastjson.JSONObject plug = Store.get().devices.remove(sd);
        plug.put("devId", "tuya" + sd);
        Store.get().devices.put("tuya" + sd, plug);
        // This test logs in through the login screen and taps Devices, then clicks the switch view
        // on the Desk plug card.
        android.app.Activity home = DevicesTab.open("13500000037", "abc123");
        DevicesTab.card(home, "Desk plug").findViewById(com.tuya.smart.R.id.iv_dev_switch).performClick();
        AppStart.idle();
        // Runs main-looper tasks scheduled up to three seconds ahead, so that delayed work such as
        // reporting the control event has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        org.json.JSONObject control = null;
        // Keeps the last DEVICE_CONTROL event tracked, whose isSuccess flag must be true.
        for (org.json.JSONObject event : com.sensorsdata.analytics.android.sdk.SensorsDataAPI.b0().getTrackedEvents()) {
            if ("DEVICE_CONTROL".equals(event.optString("event"))) control = event;
        }
        assertTrue(control.optBoolean("isSuccess"));
    }

    @Test
    public void bottomSheetSetsTheCountdown() {
        HomePageFragment fragment = open();
        HomeItemUIBean plug = card(DeviceCloudFixture.PLUG);
        // The plug has exactly one device UI bean, and the presenter is given that list to build
        // the shortcut sheet.
        assertEquals(1, plug.getDeviceUiBeanList().size());
        fragment.getPresenter().onDeviceShortcutsBottomDialog(plug.getDeviceUiBeanList());
        DeviceCloudFixture.idle();
        // The latest shown dialog is cast to ShortcutDialog; its first page is expected to be the
        // countdown, with control 0 being its SeekBar.
        ShortcutDialog sheet = (ShortcutDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Countdown", sheet.getPages().get(0).getTitle());
        SeekBar seekBar = (SeekBar) sheet.getControl(0);
        seekBar.setProgress(600);
        // No real touch happens, so the listener's onStopTrackingTouch is called by hand. With
        // progress 600, the store should then get dp 9 = 600.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Integer.valueOf(600).equals also checks the type, so only an Integer 600 stored in dp 9
        // ends the wait.
        DeviceCloudFixture.idleUntil(() -> Integer.valueOf(600).equals(
                Store.get().devices.get(DeviceCloudFixture.PLUG).getJSONObject("dps").get("9")));
        assertEquals(600, Store.get().devices.get(DeviceCloudFixture.PLUG).getJSONObject("dps").getIntValue("9"));
        // Setting the countdown leaves the switch, dp 1, false.
        assertEquals(Boolean.FALSE, Store.get().devices.get(DeviceCloudFixture.PLUG).getJSONObject("dps").get("1"));
    }

    @Test
    public void offlineDeviceShowsItsStateAndNoSwitch() {
        DeviceCloudFixture.signInWithDevices();
        // The lamp is marked offline in the store before the fragment loads, so the first load
        // already sees it as offline.
        Store.get().devices.get(DeviceCloudFixture.LAMP).put("isOnline", false);
        AppCompatActivity activity = host();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePageFragment()).commitNow();
        DeviceCloudFixture.idleUntil(() -> card(DeviceCloudFixture.LAMP) != null);
        HomeItemUIBean lamp = card(DeviceCloudFixture.LAMP);
        assertFalse(lamp.isOnline());
        assertEquals("Offline", lamp.getStatusTip());
        assertFalse(ItemUIUtil.isShowSwitch(lamp));
        // The online plug still shows its switch, which ties the missing switch to the lamp being
        // offline.
        assertTrue(ItemUIUtil.isShowSwitch(card(DeviceCloudFixture.PLUG)));
    }

    @Test
    public void groupWithoutDevicesSaysSoInsteadOfSwitching() {
        DeviceCloudFixture.signInWithDevices();
        // Builds a group with no member device ids and dp 20 false, in the fixture's home and
        // room. It is stored under "9301", which makes its card id "group_9301".
        com.alibaba.fastjson.JSONObject group = new com.alibaba.fastjson.JSONObject();
        group.put("id", 9301L);
        group.put("name", "Hall lights");
        group.put("productId", "p-lamp");
        group.put("homeId", DeviceCloudFixture.HOME_ID);
        group.put("roomId", DeviceCloudFixture.ROOM_ID);
        group.put("devIds", new com.alibaba.fastjson.JSONArray());
        com.alibaba.fastjson.JSONObject dps = new com.alibaba.fastjson.JSONObject();
        dps.put("20", false);
        group.put("dps", dps);
        Store.get().groups.put("9301", group);
        AppCompatActivity activity = host();
        HomePageFragment fragment = new HomePageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        DeviceCloudFixture.idleUntil(() -> groupCard() != null);
        HomeItemUIBean hall = groupCard();
        assertNotNull(hall);
        assertTrue(hall.isGroup());
        // Switching the empty group must show a dialog and leave dp 20 false in the store.
        fragment.getPresenter().onSwitchClick(hall);
        DeviceCloudFixture.idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(Boolean.FALSE, Store.get().groups.get("9301").getJSONObject("dps").get("20"));
    }

    /**
     * Finds the group's bean by "group_" plus the group id, returning null until the group has
     * loaded.
     */
    private static HomeItemUIBean groupCard() {
        for (HomeItemUIBean item : FamilyHomeDataManager.getInstance().getUIBeanList()) {
            if (item.getId().equals("group_9301")) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void pullToRefreshShowsADeviceAddedMeanwhile() {
        HomePageFragment fragment = open();
        // A copy of the lamp record with a new id and name is put straight into the store after
        // the first load. Until a refresh, the manager therefore still lists two beans.
        com.alibaba.fastjson.JSONObject lamp2 = (com.alibaba.fastjson.JSONObject) Store.get().devices.get(DeviceCloudFixture.LAMP).clone();
        lamp2.put("devId", "lamp-2");
        lamp2.put("name", "Reading lamp");
        Store.get().devices.put("lamp-2", lamp2);
        assertEquals(2, FamilyHomeDataManager.getInstance().getUIBeanList().size());
        com.tuya.smart.uispecs.component.SwipeToLoadLayout pull =
                fragment.getView().findViewById(com.tuya.smart.device.ui.R.id.swipe_layout_container);
        // setRefreshing(true) starts the refresh without a drag. After it, the list must grow to
        // three beans, with the copy's title on the new card.
        pull.setRefreshing(true);
        DeviceCloudFixture.idleUntil(() -> card("lamp-2") != null);
        assertEquals("Reading lamp", card("lamp-2").getTitle());
        assertEquals(3, FamilyHomeDataManager.getInstance().getUIBeanList().size());
    }
}
