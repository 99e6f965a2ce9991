/*
 * Opens devices' React Native panels and their "more" pages from the Devices tab after logging in,
 * then drives the rows and the pages they open. The helpers in PanelStart and AppStart seed the
 * account, pair devices, log in and open panels. Most tests then check the Store's device, product
 * and group records together with the screens' views and toasts. moreOfPlug lets a test change the
 * plug's cloud records before login. The Cloud is reset after each test.
 */
package com.tuya.smart.panel;

import static com.tuya.smart.AppStart.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.AppStart;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.panel.base.activity.ModeChangeActivity;
import com.tuya.smart.panel.base.widget.VerificationCodeView;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;
import com.tuya.smart.group.activity.GroupDeviceListActivity;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;
import com.tuya.smart.stat.db.LBean;
import com.tuya.smart.stat.db.LSet;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.ui.DevShareEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.sdk.SdkShare;
import standin.devices.StandinDevices;

/**
 * A device's panel and its "more" page, each job from the device's card on the Devices tab after
 * login: the panel's title bar, the more page's rows and the pages they open, a report reaching
 * the open panel.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePanelTest {

    @After
    public void tearDown() {
        Cloud.reset();
    }

    /**
     * Logs in with the default seed, then opens the device's panel and its more page. Each call
     * starts from a fresh login.
     */
    private static DevPanelMoreActivity more(String device) {
        return PanelStart.openMore(PanelStart.openPanel(PanelStart.logIn(), device));
    }

    /**
     * Reads the devInfo bundle from the parameters of the first application run on the panel's
     * React bridge. The cast to CatalystInstanceImpl exposes that list.
     */
    private static Bundle devInfo(BasePanelReactActivity panel) {
        CatalystInstanceImpl bridge = (CatalystInstanceImpl) panel.getReactContext().getCatalystInstance();
        return bridge.getRunApplications().get(0).appParams.getBundle("devInfo");
    }

    /**
     * Fills the edit field of the latest dialog, confirms, then idles so the rename request and
     * the screen refresh finish before the caller checks them.
     */
    private static void type(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
    }

    @Test
    public void theCardsOfAPlugAndALightOpenTheirPanels() {
        PanelStart.seed();
        // The sensor is paired before login so its card is already on the Devices tab.
        PanelStart.pair(StandinDevices.SENSOR);
        FamilyHomeActivity home = AppStart.logIn(PanelStart.PHONE, PanelStart.PASSWORD);

        BasePanelReactActivity plug = PanelStart.openPanel(home, PanelStart.PLUG);
        assertNotNull(AppStart.find(root(plug), PanelStart.PLUG));
        String bundle = ((CatalystInstanceImpl) plug.getReactContext().getCatalystInstance()).getLoadedScripts().get(0);
        // The first script the bridge loaded must be a main.jsbundle file that exists on disk.
        assertTrue(bundle.endsWith("main.jsbundle") && new java.io.File(bundle).isFile());
        assertEquals(PanelStart.plugId, devInfo(plug).getString("devId"));
        assertEquals("standinplug_1.0", devInfo(plug).getString("ui"));
        // Each panel is finished before the next one is opened from the same home screen.
        plug.finish();

        BasePanelReactActivity light = PanelStart.openPanel(home, PanelStart.LIGHT);
        assertNotNull(AppStart.find(root(light), PanelStart.LIGHT));
        assertEquals(PanelStart.lightId, devInfo(light).getString("devId"));

        // the sensor's product comes with its panel too
        light.finish();
        assertNotNull(AppStart.find(root(PanelStart.openPanel(home, "Temperature Sensor")), "Temperature Sensor"));
    }

    @Test
    public void theOpenedPanelLogsItsUiVersion() {
        PanelStart.openPanel(PanelStart.logIn(), PanelStart.PLUG);
        String uiVersion = null;
        // Scans every stored stat record for the panel bridge start-up event. If several match,
        // the last one wins; if none match, uiVersion stays null and the assertion fails.
        for (LBean bean : LSet.findAllLBean()) {
            if (StatServiceManager.tyEvent_PANEL_BRIDGE_STARTUP_DURATION().equals(bean.getEventId())) {
                uiVersion = JSON.parseObject(bean.getLog()).getJSONObject("params").getString("uiVersion");
            }
        }
        assertEquals("1.0", uiVersion);
    }

    @Test
    public void theTitleBarOpensTheMorePageOfItsDevice() {
        FamilyHomeActivity home = PanelStart.logIn();
        DevPanelMoreActivity light = PanelStart.openMore(PanelStart.openPanel(home, PanelStart.LIGHT));
        // The light's more page is expected to carry its name row, the equipment-information row
        // and the remove row.
        PanelStart.row(light, PanelStart.LIGHT);
        PanelStart.row(light, light.getString(R.string.ty_equipment_information));
        PanelStart.row(light, light.getString(R.string.cancel_connect));
        light.finish();

        DevPanelMoreActivity plug = PanelStart.openMore(PanelStart.openPanel(home, PanelStart.PLUG));
        PanelStart.row(plug, PanelStart.PLUG);
        // The plug's more page carries no row for the light, so each more page belongs to its own
        // device.
        assertNull(AppStart.find(root(plug), PanelStart.LIGHT));
    }

    @Test
    public void renameOnTheIconNameAndRoomPageShowsOnTheMorePage() {
        DevPanelMoreActivity more = more(PanelStart.PLUG);
        PanelStart.row(more, PanelStart.PLUG).performClick();
        DevBaseInfoActivity page = AppStart.next(more, DevBaseInfoActivity.class);

        AppStart.click(root(page), PanelStart.PLUG);
        type("");
        // An empty name is refused with a toast and the cloud record keeps its name.
        assertEquals(page.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        // the dialog's buttons ignore a second tap within a moment
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type("Desk plug");
        // The rename reaches the Store's device record.
        assertEquals("Desk plug", Store.get().devices.get(PanelStart.plugId).getString("name"));

        page.finish();
        AppStart.idle();
        // After the name page closes, the more page shows the new name.
        PanelStart.row(more, "Desk plug");
    }

    @Test
    public void aNewIconFromTheAlbum() {
        DevPanelMoreActivity more = more(PanelStart.LIGHT);
        PanelStart.row(more, PanelStart.LIGHT).performClick();
        DevBaseInfoActivity page = AppStart.next(more, DevBaseInfoActivity.class);
        String before = Store.get().devices.get(PanelStart.lightId).getString("iconUrl");
        // Storage permissions are granted so choosing from the album can go on to the crop page.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the crop page given up: the icon stays
        RecyclerView rows = page.findViewById(R.id.rv_panel_dev_base_info);
        rows.getChildAt(0).performClick();
        AppStart.idle();
        // Item 1 of the chooser dialog is the one this test takes to the crop page.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppStart.idle();
        Intent crop = shadowOf(page).getNextStartedActivity();
        // A cancelled crop must leave iconUrl as it was.
        shadowOf(page).receiveResult(crop, Activity.RESULT_CANCELED, null);
        AppStart.idle();
        assertEquals(before, Store.get().devices.get(PanelStart.lightId).getString("iconUrl"));

        rows.getChildAt(0).performClick();
        AppStart.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppStart.idle();
        crop = shadowOf(page).getNextStartedActivity();
        // A successful crop returns a 20 x 20 bitmap in the "data" extra. The upload must then
        // change iconUrl.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, cropped);
        AppStart.idle();
        assertFalse(before.equals(Store.get().devices.get(PanelStart.lightId).getString("iconUrl")));
    }

    /** The room row: the room list of the flat; the device moves to the room tapped. */
    private static void moveTo(DevPanelMoreActivity more, int room) {
        // The room page is started for a result. The test captures that request so it can hand the
        // result back below.
        PanelStart.row(more, more.getString(R.string.device_position)).performClick();
        Intent position = shadowOf(more).getNextStartedActivityForResult().intent;
        ConfigPositionActivity rooms = AppStart.next(more, ConfigPositionActivity.class);
        // The room list is the first child of main_content.
        ListView list = (ListView) ((android.view.ViewGroup) rooms.findViewById(R.id.main_content)).getChildAt(0);
        // The item at index room is clicked; with the seeded flat, index 0 is Kitchen and index 1
        // is Hall.
        list.performItemClick(list.getAdapter().getView(room, null, list), room, room);
        AppStart.idle();
        // Robolectric does not pass a result from one activity to another by itself, so the room
        // page's result code is delivered to the more page by hand.
        shadowOf(more).receiveResult(position, shadowOf(rooms).getResultCode(), null);
        AppStart.idle();
    }

    @Test
    public void theRoomRowMovesTheDevice() {
        DevPanelMoreActivity more = more(PanelStart.PLUG);
        moveTo(more, 1);
        assertNotNull(AppStart.find(PanelStart.row(more, more.getString(R.string.device_position)), "Hall"));
        moveTo(more, 0);
        assertNotNull(AppStart.find(PanelStart.row(more, more.getString(R.string.device_position)), "Kitchen"));
    }

    @Test
    public void theInfoRowShowsTheDeviceAndCopiesALine() {
        DevPanelMoreActivity more = more(PanelStart.LIGHT);
        PanelStart.row(more, more.getString(R.string.ty_equipment_information)).performClick();
        DevInfoActivity info = AppStart.next(more, DevInfoActivity.class);
        ListView list = info.findViewById(R.id.lv_dev_info);
        String mac = Store.get().devices.get(PanelStart.lightId).getString("mac");
        // Only the device-id and MAC lines are checked. Clicking the MAC line copies its value.
        for (int i = 0; i < list.getCount(); i++) {
            MenuBean line = (MenuBean) list.getItemAtPosition(i);
            if (info.getString(R.string.virtual_dev_id).equals(line.getTitle())) {
                assertEquals(PanelStart.lightId, line.getSubTitle());
            } else if (info.getString(R.string.ty_mac_addr).equals(line.getTitle())) {
                assertEquals(mac, line.getSubTitle());
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // If no MAC line was found, nothing was clicked and this clipboard check fails.
        assertEquals(mac, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(info.getString(R.string.panel_device_info_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTitleBarOpensTheTimersOfTheDevicesSwitch() {
        PanelStart.seed();
        PanelStart.pair(StandinDevices.SENSOR);
        FamilyHomeActivity home = AppStart.logIn(PanelStart.PHONE, PanelStart.PASSWORD);
        // a temperature sensor has no switch: no timers, its "more" page still there
        BasePanelReactActivity sensor = PanelStart.openPanel(home, "Temperature Sensor");
        // The sensor's title bar has no timer entry but still has the more entry.
        assertNull(AppStart.find(root(sensor), sensor.getString(R.string.panel_alarm_title)));
        assertNotNull(AppStart.find(root(sensor), sensor.getString(R.string.panel_more_title)));
        sensor.finish();

        BasePanelReactActivity light = PanelStart.openPanel(home, PanelStart.LIGHT);
        AppStart.click(root(light), light.getString(R.string.panel_alarm_title));
        AlarmActivity lightTimers = AppStart.next(light, AlarmActivity.class);
        // One timer switches the light on at 07:30 and another switches it off at 23:05.
        addTimer(lightTimers, 7, 30, true);
        addTimer(lightTimers, 23, 5, false);
        // the light's switch is data point 20
        JSONArray saved = Store.get().devices.get(PanelStart.lightId).getJSONArray("timers");
        // Each saved timer's value maps the switch point to the chosen state, here point 20 set to
        // true.
        assertEquals("{\"20\":true}", saved.getJSONObject(0).getString("value"));
        assertEquals("{\"20\":false}", saved.getJSONObject(1).getString("value"));
        ListView list = lightTimers.findViewById(R.id.lv_alarm);
        // The second row's view shows the off label for the 23:05 timer.
        View off = list.getAdapter().getView(1, null, list);
        assertEquals(lightTimers.getString(R.string.panel_alarm_off), ((TextView) off.findViewById(R.id.tv_alarm_action)).getText().toString());
        light.finish();

        BasePanelReactActivity panel = PanelStart.openPanel(home, PanelStart.PLUG);
        AppStart.click(root(panel), panel.getString(R.string.panel_alarm_title));
        AlarmActivity timers = AppStart.next(panel, AlarmActivity.class);
        addTimer(timers, 7, 30, true);
        // The plug's switch is data point 1, so its timer value is keyed "1".
        assertEquals("{\"1\":true}", Store.get().devices.get(PanelStart.plugId).getJSONArray("timers").getJSONObject(0).getString("value"));

        // another phone removes the plug: a timer for it is refused
        synchronized (Store.get()) {
            Store.get().devices.remove(PanelStart.plugId);
        }
        addTimer(timers, 6, 0, true);
        // Adding a timer for a device the cloud no longer has fails with the "device not found"
        // toast.
        assertEquals("device not found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the add dialog, sets the hour and minute, sets the on/off switch and always ticks
     * repeat, then confirms and idles so the save completes.
     */
    private static void addTimer(AlarmActivity timers, int hour, int minute, boolean on) {
        timers.findViewById(R.id.btn_alarm_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.tp_alarm_time);
        picker.setHour(hour);
        picker.setMinute(minute);
        ((Switch) dialog.findViewById(R.id.sw_alarm_action)).setChecked(on);
        ((CheckBox) dialog.findViewById(R.id.cb_alarm_repeat)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    @Test
    public void theShortcutRowPinsTheDeviceOnce() {
        ShortcutManager manager = AppStart.app().getSystemService(ShortcutManager.class);
        // Pin shortcuts are reported as supported, otherwise the row could not pin anything.
        shadowOf(manager).setIsRequestPinShortcutSupported(true);
        DevPanelMoreActivity more = more(PanelStart.PLUG);
        PanelStart.row(more, more.getString(R.string.panel_add_shortcut)).performClick();
        AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), more.getString(android.R.string.ok));
        // Idles up to 20 times until the launcher reports a pinned shortcut.
        for (int i = 0; i < 20 && manager.getPinnedShortcuts().isEmpty(); i++) AppStart.idle();
        // The shortcut id is "device_shortcut_" followed by the device id.
        assertEquals("device_shortcut_" + PanelStart.plugId, manager.getPinnedShortcuts().get(0).getId());

        // a second time: the launcher already has it
        PanelStart.row(more, more.getString(R.string.panel_add_shortcut)).performClick();
        assertEquals(more.getString(R.string.devices_shortcut_exists), ShadowToast.getTextOfLatestToast());
        // The second request adds nothing, so exactly one shortcut stays pinned.
        assertEquals(1, manager.getPinnedShortcuts().size());
    }

    @Test
    public void removeNeedsTheShownCodeAndTheDevicesTabDropsTheDevice() {
        FamilyHomeActivity home = PanelStart.logIn();
        DevPanelMoreActivity more = PanelStart.openMore(PanelStart.openPanel(home, PanelStart.LIGHT));
        PanelStart.row(more, more.getString(R.string.cancel_connect)).performClick();
        AppStart.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.tv_random_code)).getText().toString();
        VerificationCodeView input = dialog.findViewById(R.id.verification_code);
        // The typed code always differs from the shown one: "654321" if the dialog shows "123456",
        // otherwise "123456".
        input.setText(code.equals("123456") ? "654321" : "123456");
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
        assertEquals(more.getString(R.string.xhzj_reset_vetify_fail), ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the device in the Store.
        assertNotNull(Store.get().devices.get(PanelStart.lightId));

        // the dialog ignores a second tap within half a second
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        input.setText(code);
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
        // With the shown code, the device is removed from the Store and the more page finishes.
        assertNull(Store.get().devices.get(PanelStart.lightId));
        assertTrue(more.isFinishing());
        AppStart.idle();
        // The home's Devices tab drops the light's card and keeps the plug's.
        assertNull(AppStart.find(root(home), PanelStart.LIGHT));
        assertNotNull(AppStart.find(root(home), PanelStart.PLUG));
    }

    @Test
    public void aReportOfTheDeviceShowsOnItsOpenPanel() {
        BasePanelReactActivity panel = PanelStart.openPanel(PanelStart.logIn(), PanelStart.PLUG);
        ReactContext context = panel.getReactContext();
        // Events are counted from here, so any events sent while the panel was starting are left
        // out.
        int events = context.getJsEvents().size();

        // another phone switches the plug on, then off again
        TuyaHomeSdk.newDeviceInstance(PanelStart.plugId).publishDps("{\"1\":true}", null);
        AppStart.idle();
        TuyaHomeSdk.newDeviceInstance(PanelStart.plugId).publishDps("{\"1\":false}", null);
        AppStart.idle();
        // The last JS event sent to the panel carries the new data points; its data prints as a
        // map, {1=false}.
        ReactContext.JsEvent last = context.getJsEvents().get(context.getJsEvents().size() - 1);
        assertEquals("dpDataChange", last.name);
        assertEquals("{1=false}", String.valueOf(last.data));
        // Each of the two reports added exactly one event.
        assertEquals(events + 2, context.getJsEvents().size());

        // a data point the plug does not have reaches no panel
        TuyaHomeSdk.newDeviceInstance(PanelStart.plugId).publishDps("{\"42\":true}", null);
        AppStart.idle();
        // Point 42 is not among the plug's data points, so no event is added.
        assertEquals(events + 2, context.getJsEvents().size());
    }
    /** The flat, with what the cloud knows of the plug before login (its product, its record). */
    private static DevPanelMoreActivity moreOfPlug(java.util.function.Consumer<JSONObject[]> cloud) {
        // Seeds the flat, then lets the caller change the plug's product (index 0) and its device
        // record (index 1) under the Store lock before login, so the app loads the changed
        // records.
        PanelStart.seed();
        synchronized (Store.get()) {
            cloud.accept(new JSONObject[]{Store.get().products.get(StandinDevices.PLUG), Store.get().devices.get(PanelStart.plugId)});
        }
        FamilyHomeActivity home = AppStart.logIn(PanelStart.PHONE, PanelStart.PASSWORD);
        return PanelStart.openMore(PanelStart.openPanel(home, PanelStart.PLUG));
    }

    @Test
    public void theModeRowSwitchesAKeyToSceneMode() {
        DevPanelMoreActivity more = moreOfPlug(cloud -> {
            // the plug's product: a scene key and a mode point that switches key 1 between the two
            cloud[0].getJSONObject("schemaInfo").put("schema", "[{\"id\":\"1\",\"code\":\"switch_1\",\"name\":\"Key 1\",\"type\":\"obj\",\"mode\":\"rw\","
                    + "\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"},{\"id\":\"2\",\"code\":\"scene_1\",\"name\":\"Scene key 1\",\"type\":\"obj\","
                    + "\"mode\":\"rw\",\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"},{\"id\":\"101\",\"code\":\"mode_1\",\"name\":\"Mode 1\","
                    + "\"type\":\"obj\",\"mode\":\"rw\",\"property\":\"{\\\"type\\\":\\\"enum\\\",\\\"range\\\":[\\\"switch_1\\\",\\\"scene_1\\\"]}\"}]");
            // The plug starts in switch_1 mode.
            cloud[1].getJSONObject("dps").put("101", "switch_1");
        });
        PanelStart.row(more, "模式切换").performClick();
        ModeChangeActivity page = AppStart.next(more, ModeChangeActivity.class);
        // the current mode chosen again: nothing is sent
        chooseMode(page, 0);
        assertEquals("switch_1", mode());
        chooseMode(page, 1);
        // Idles up to 20 times until the Store's mode point changes.
        for (int i = 0; i < 20 && "switch_1".equals(mode()); i++) AppStart.idle();
        assertEquals("scene_1", mode());
    }

    private static void chooseMode(ModeChangeActivity page, int index) {
        // Opens the choice dialog from the first item of the page's list, then taps the option at
        // index in the dialog's list.
        laidOut(page.mRecyclerView, 0).findViewById(R.id.fl_item).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.rv_text);
        laidOut(items, index).findViewById(com.tuya.smart.uispecs.R.id.tv).performClick();
        AppStart.idle();
    }

    private static View laidOut(RecyclerView list, int position) {
        // Measures and lays out the list at 1080 x 1920 so its layout manager has child views.
        // findViewByPosition only returns positions that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String mode() {
        synchronized (Store.get()) {
            // Reads data point 101 from the plug's record under the Store lock.
            return Store.get().devices.get(PanelStart.plugId).getJSONObject("dps").getString("101");
        }
    }

    @Test
    public void theShareRowSharesTheDeviceWithAnAccount() {
        PanelStart.seed();
        // Creates a second account whose number the share page can find.
        AppStart.account("13700000027", "abc123");
        FamilyHomeActivity home = AppStart.logIn(PanelStart.PHONE, PanelStart.PASSWORD);
        DevPanelMoreActivity more = PanelStart.openMore(PanelStart.openPanel(home, PanelStart.PLUG));
        DevShareEditActivity edit = PanelStart.open(more, more.getString(R.string.menu_title_share), DevShareEditActivity.class);
        edit.findViewById(R.id.share_btn_add).performClick();
        AddNewPersonShareActivity add = AppStart.next(edit, AddNewPersonShareActivity.class);
        EditText account = add.findViewById(R.id.share_et_account);
        account.setText("13700000099");
        // The number 13700000099 has no account, so the share is not made and no relation is
        // stored.
        add.findViewById(R.id.share_btn_done).performClick();
        AppStart.idle();
        assertTrue(SdkShare.RELATIONS.isEmpty());
        account.setText("13700000027");
        add.findViewById(R.id.share_btn_done).performClick();
        AppStart.idle();
        // Sharing with the existing account stores one relation and closes the page.
        assertEquals(1, SdkShare.RELATIONS.size());
        assertTrue(add.isFinishing());
    }

    @Test
    public void theRowsOfGroupCreationAndScenesOpenTheirPages() {
        // canGroup on the product makes the group-creation row appear.
        DevPanelMoreActivity more = moreOfPlug(cloud -> cloud[0].put("canGroup", true));
        PanelStart.row(more, more.getString(R.string.xhzj_group_create)).performClick();
        Intent group = shadowOf(more).getNextStartedActivity();
        // The group page is started with the plug's id in the "devId" extra, and so is the scenes
        // page below.
        assertEquals(GroupDeviceListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(PanelStart.plugId, group.getStringExtra("devId"));
        assertEquals(PanelStart.plugId, PanelStart.open(more, more.getString(R.string.ty_scene_and_automation),
                DevManualAndSmartActivity.class).getIntent().getStringExtra("devId"));
    }

    @Test
    public void theFirmwareRowShowsTheNewVersionAndUpgrades() {
        DevPanelMoreActivity more = moreOfPlug(cloud -> {
            JSONObject module = new JSONObject();
            // The firmware module is listed as upgradeable from 1.0.0 to 1.2.0.
            module.put("type", 0);
            module.put("upgradeStatus", 1);
            module.put("currentVersion", "1.0.0");
            module.put("version", "1.2.0");
            module.put("desc", "Faster reconnection");
            cloud[1].put("firmware", new JSONArray(java.util.Collections.singletonList(module)));
            cloud[1].put("otaUpgradeModes", new JSONArray(java.util.Collections.singletonList(0)));
            cloud[1].put("signal", "-50");
        });
        OTAUpdateActivity ota = PanelStart.open(more, more.getString(R.string.check_firmware_update), OTAUpdateActivity.class);
        // The subtitle is the new-version text followed by ":V" and the version.
        assertEquals(ota.getString(R.string.ota_has_new_version) + ":V1.2.0",
                ((TextView) ota.findViewById(R.id.tv_ota_sub_title)).getText().toString());
        ota.findViewById(R.id.btn_ota_operation).performClick();
        AppStart.idle();
        // The clock is moved three seconds so the upgrade's scheduled steps run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppStart.idle();
        // After the upgrade, the Store's module reports 1.2.0 as its current version and a success
        // toast is shown.
        assertEquals("1.2.0", Store.get().devices.get(PanelStart.plugId).getJSONArray("firmware").getJSONObject(0).getString("currentVersion"));
        assertEquals(ota.getString(R.string.firmware_upgrade_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupsPanelOpensItsMorePageThatRenamesMovesAndDissolvesIt() {
        PanelStart.seed();
        // the user's other phone made a group of two plugs
        java.util.List<String> plugs = java.util.Arrays.asList(PanelStart.plugId, PanelStart.pair(StandinDevices.PLUG));
        // The group is made before login with empty callbacks, so its id is not needed; the home
        // finds it by the name "Plugs".
        com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaGroupPlugin.class).newGroupModelInstance()
                .createNewGroup(PanelStart.homeId, "Plugs", StandinDevices.PLUG, plugs, new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long groupId) {
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
        FamilyHomeActivity home = AppStart.logIn(PanelStart.PHONE, PanelStart.PASSWORD);
        BasePanelReactActivity panel = PanelStart.openPanel(home, "Plugs");
        AppStart.click(root(panel), panel.getString(R.string.panel_more_title));
        GroupPanelMoreActivity more = AppStart.next(panel, GroupPanelMoreActivity.class);

        PanelStart.row(more, "Plugs").performClick();
        // Renaming the group follows the device rules: an empty name is refused, and after a
        // one-second wait the new name is accepted.
        type("");
        assertEquals(more.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type("Hall plugs");
        PanelStart.row(more, "Hall plugs");

        // the group room row: the flat's rooms; the group moves to the one tapped
        PanelStart.row(more, more.getString(R.string.xhzj_group_position)).performClick();
        Intent position = shadowOf(more).getNextStartedActivityForResult().intent;
        ConfigPositionActivity rooms = AppStart.next(more, ConfigPositionActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) rooms.findViewById(R.id.main_content)).getChildAt(0);
        // Index 1 of the room list is Hall. The room page's result is then delivered to the more
        // page by hand, as in moveTo.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AppStart.idle();
        shadowOf(more).receiveResult(position, shadowOf(rooms).getResultCode(), null);
        AppStart.idle();
        assertNotNull(AppStart.find(PanelStart.row(more, more.getString(R.string.xhzj_group_position)), "Hall"));

        PanelStart.row(more, more.getString(R.string.group_dismiss)).performClick();
        // Confirming the dissolve removes every group from the Store and closes the more page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
        assertTrue(Store.get().groups.isEmpty());
        assertTrue(more.isFinishing());
        // the cloud tells the home: the Devices tab drops the group's card
        assertNotNull(AppStart.find(root(home), PanelStart.PLUG));
        assertNull(AppStart.find(root(home), "Hall plugs"));
    }
}
