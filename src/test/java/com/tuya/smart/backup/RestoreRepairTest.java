/*
 * Drives the restore wizard through the app's screens in two cases built by withLights: a plug
 * unbound after the backup and then paired again, and both groups dismissed after the backup. Each
 * test runs a backup on BackupActivity, waits for its number list, and changes the home as the
 * owner inside home.as. It then confirms "Restore" and moves page by page with BackupSteps.step,
 * from RestoreDeviceActivity to RestoreSceneBandPanelActivity. Results are checked in the Store's
 * homes, groups and scenes and in the UI. ticked opens a group's device list through its panel,
 * and shown counts matching text views.
 */
package com.tuya.smart.backup;

import static com.tuya.smart.AppStart.click;
import static com.tuya.smart.backup.BackupSteps.root;
import static com.tuya.smart.backup.BackupSteps.step;
import static com.tuya.smart.backup.BackupSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.backup.activity.BackupActivity;
import com.tuya.smart.backup.activity.RestoreControlActivity;
import com.tuya.smart.backup.activity.RestoreDeviceActivity;
import com.tuya.smart.backup.activity.RestoreGroupActivity;
import com.tuya.smart.backup.activity.RestoreSceneActivity;
import com.tuya.smart.backup.dialog.BackupFinishDialog;
import com.tuya.smart.group.activity.GroupDeviceListActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.sdk.SdkGroup;
import standin.devices.StandinDevices;

/**
 * Restore with the desk plug reset since the backup: it is paired again from the device step, and its link, group and scene
 * come back, and the untouched "Lights" keeps its lights; and restore of two groups deleted since the backup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RestoreRepairTest {

    @After
    public void tearDown() {
        // Runs after each test, pass or fail. It tears down BindDeviceManager (the first test
        // pairs a device), then ends the Store session and calls Cloud.reset before the next test
        // builds its home.
        com.tuya.smart.activator.ui.kit.utils.BindDeviceManager.getInstance().onDestroy();
        Store.get().endSession();
        Cloud.reset();
    }

    /** The home of BackupSteps with two lights more, grouped as "Lights"; the panels of the plugs and lights. */
    private static BackupSteps withLights(String phone) {
        BackupSteps home = new BackupSteps(phone);
        // Both lights are new devices of type LIGHT put in one group, so the home ends with two
        // groups: "Lights" and the plugs' group. The later group count of 2 relies on this.
        home.group("Lights", StandinDevices.LIGHT, home.device(StandinDevices.LIGHT, "Hall light"), home.device(StandinDevices.LIGHT, "Porch light"));
        // Publishing both panels lets PanelStart.openPanel in ticked open the plug and light
        // groups' panels.
        PanelStart.publishPanel(StandinDevices.PLUG, "plug_1.0");
        PanelStart.publishPanel(StandinDevices.LIGHT, "light_1.0");
        return home;
    }

    @Test
    public void aResetPlugPairedAgainGetsBackItsLinkGroupAndScene() {
        BackupSteps home = withLights("13500000072");
        // Only this test pairs a device again, so only it calls onHomeWifi before the wizard.
        PairingUser.onHomeWifi();
        BackupActivity backup = home.openBackup("13500000072");
        click(root(backup), "Start");
        // The number list becomes visible once the backup is done, and a restore needs that
        // backup.
        waitFor(() -> backup.llNumberList.getVisibility() == View.VISIBLE);
        // the desk plug is reset: it leaves the home and waits to be paired again
        home.as(() -> {
            JSONObject unbind = new JSONObject();
            unbind.put("devId", home.desk);
            Cloud.call("device.m.unbind", "1.0", unbind, null, true);
        });

        click(root(backup), "Restore");
        click(BackupSteps.dialog("Restore the home from the last backup?"), "Start");
        RestoreDeviceActivity devices = AppStart.next(backup, RestoreDeviceActivity.class);
        // the back key does not leave the restore half done
        devices.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(devices.isFinishing());

        click(root(devices), "Pair again");
        WifiChooseActivity wifi = AppStart.next(devices, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(com.tuya.smart.R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(com.tuya.smart.R.id.pairing_wifi_next).performClick();
        AppStart.idle();
        BindSuccessActivity success = AppStart.next(AppStart.next(wifi, DeviceActivatorActivity.class), BindSuccessActivity.class);
        success.findViewById(com.tuya.smart.R.id.pairing_success_done).performClick();
        AppStart.idle();

        // pulled down, the page lists the new plug, which takes the desk plug's place
        devices.mSwipeRefreshLayout.setRefreshing(true);
        AppStart.idle();
        List<JSONObject> now = Store.get().devicesOfHome(home.homeId);
        // The new plug is taken as the last device in the home's list. It must differ from the
        // desk plug's old devId, because pairing made a new device.
        String repaired = now.get(now.size() - 1).getString("devId");
        assertNotEquals(home.desk, repaired);
        // Choosing the old "Desk plug" entry as the new plug's place gives the new device that
        // name, as the next assertion checks.
        click(root(devices), "Choose its place");
        click(BackupSteps.dialog("Desk plug"), "Desk plug");
        assertEquals("Desk plug", Store.get().devices.get(repaired).getString("name"));
        // The device step's count now includes the repaired plug.
        assertNotNull(AppStart.find(root(devices), "Back: 4"));

        click(root(devices), "Next");
        // step moves each page on to the next. The band panel page is reached only so the scene
        // step completes.
        RestoreControlActivity links = step(devices, RestoreControlActivity.class);
        RestoreGroupActivity groups = step(links, RestoreGroupActivity.class);
        step(step(groups, RestoreSceneActivity.class), com.tuya.smart.backup.activity.RestoreSceneBandPanelActivity.class);
        // the link, the group and the desk plug's scene name the new plug in the old one's place
        JSONObject link = Store.get().homes.get(home.homeId).getJSONArray("mcGroups").getJSONObject(0);
        assertEquals(repaired, link.getJSONArray("groupDetail").getJSONObject(0).getString("devId"));
        assertEquals(home.lamp, link.getJSONArray("groupDetail").getJSONObject(1).getString("devId"));
        // the groups and the scenes still in the home are mended, not made twice
        assertEquals(2, Store.get().groupsOfHome(home.homeId).size());
        JSONObject evening = null;
        for (JSONObject scene : Store.get().scenes.values()) {
            if ("Evening".equals(scene.getString("name"))) evening = scene;
        }
        assertEquals(repaired, evening.getJSONArray("actions").getJSONObject(0).getString("entityId"));
        click(root(home.home), "Smart");
        View tab = root(home.home);
        // The tab is measured and laid out by hand at 1080x1920 so its list has child views before
        // shown counts them.
        tab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 1080, 1920);
        // Each scene name appearing exactly once shows the restore did not duplicate scenes.
        assertEquals(1, shown(tab, "Evening"));
        assertEquals(1, shown(tab, "Night"));
        // each group's page ticks its devices: the new plug in the desk plug's place, the untouched lights
        assertEquals(Arrays.asList("Lamp plug", "Desk plug"), ticked(home.home, "Both plugs"));
        assertEquals(Arrays.asList("Hall light", "Porch light"), ticked(home.home, "Lights"));
    }

    @Test
    public void twoGroupsDeletedAfterTheBackupComeBackWithTheirDevices() {
        BackupSteps home = withLights("13500000073");
        BackupActivity backup = home.openBackup("13500000073");
        click(root(backup), "Start");
        waitFor(() -> backup.llNumberList.getVisibility() == View.VISIBLE);
        // both groups are deleted from another phone
        home.as(() -> {
            // Every group of the home is dismissed through SdkGroup inside home.as, so the open
            // wizard learns of it only during the restore.
            for (JSONObject group : Store.get().groupsOfHome(home.homeId)) new SdkGroup(group.getLongValue("id")).dismissGroup(null);
        });

        click(root(backup), "Restore");
        click(BackupSteps.dialog("Restore the home from the last backup?"), "Start");
        RestoreDeviceActivity devices = AppStart.next(backup, RestoreDeviceActivity.class);
        click(root(devices), "Next");
        RestoreGroupActivity groups = step(step(devices, RestoreControlActivity.class), RestoreGroupActivity.class);
        // the title bar's back is refused while the groups are restored
        androidx.appcompat.widget.Toolbar toolbar = groups.getToolBar();
        // Each ImageButton child of the toolbar is clicked, which covers the navigation back
        // button. The page must show the exit-tip toast and stay open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(groups.getString(com.tuya.smart.backup.R.string.xhzj_restore_group_recovery_exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(groups.isFinishing());
        // Three steps lead from the group page through scenes and scene-switch bindings to the
        // finish dialog.
        BackupFinishDialog finish = step(step(step(groups, RestoreSceneActivity.class),
                com.tuya.smart.backup.activity.RestoreSceneBandPanelActivity.class), BackupFinishDialog.class);
        // Both dismissed groups were made again and none failed.
        assertEquals("2 restored, 0 not", finish.tvGroupNumberDetail.getText().toString());
        // tv_known closes the dialog and opens FamilyHomeActivity again, whose group pages are
        // then checked.
        finish.findViewById(com.tuya.smart.R.id.tv_known).performClick();
        FamilyHomeActivity again = AppStart.next(finish, FamilyHomeActivity.class);
        assertEquals(Arrays.asList("Desk plug", "Lamp plug"), ticked(again, "Both plugs"));
        assertEquals(Arrays.asList("Hall light", "Porch light"), ticked(again, "Lights"));
    }

    /** Devices tab, the group's card, "More", "Group devices": the names of the rows ticked. */
    private static List<String> ticked(FamilyHomeActivity home, String group) {
        BasePanelReactActivity panel = PanelStart.openPanel(home, group);
        click(root(panel), panel.getString(com.tuya.smart.R.string.panel_more_title));
        GroupPanelMoreActivity more = AppStart.next(panel, GroupPanelMoreActivity.class);
        GroupDeviceListActivity page = PanelStart.open(more, more.getString(com.tuya.smart.R.string.xhzj_group_edit_devices), GroupDeviceListActivity.class);
        ListView list = page.findViewById(com.tuya.smart.R.id.group_lv_devices);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as ticked when its dot view has a background. Only the ListView's
            // current child views are read, so rows not laid out are missed.
            if (row.findViewById(com.tuya.smart.R.id.iv_device_list_dot).getBackground() != null) {
                names.add(((android.widget.TextView) row.findViewById(com.tuya.smart.R.id.tv_devs_name)).getText().toString());
            }
        }
        return names;
    }

    /** How many views under the root show exactly the text. */
    private static int shown(View view, String text) {
        // Counts 1 for a TextView whose text matches character for character, then adds the count
        // of every child when the view is a ViewGroup. For a leaf the instanceof check ends the
        // loop at once; for example, a group holding two matching TextViews returns 2.
        int n = view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            n += shown(((android.view.ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }
}
