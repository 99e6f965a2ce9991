/*
 * Checks the restore steps after rooms and devices. The first test walks the app from
 * BackupActivity, as the other restore tests do. The other two call setUp first, which fills a
 * home directly in the Store with four devices, a group, two links, two scenes and two panel
 * bindings. setUp then backs the home up, wipes those parts along with the fan, and starts a
 * restore whose trace id open passes to the screen. Those tests start one restore screen alone,
 * let it poll with waitFor, stop its presenter, and check the Store and what the screen shows.
 */
package com.tuya.smart.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.AppStart;
import com.tuya.smart.backup.activity.BackupActivity;
import com.tuya.smart.backup.activity.RestoreControlActivity;
import com.tuya.smart.backup.activity.RestoreDeviceActivity;
import com.tuya.smart.backup.activity.RestoreSceneActivity;
import com.tuya.smart.backup.activity.RestoreSceneBandPanelActivity;
import com.tuya.smart.backup.dialog.BackupFinishDialog;
import com.tuya.smart.backup.dialog.SceneLostDeviceListActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.FamilyTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * The restore steps after the rooms and devices. From the backup screen (login, Devices, room menu): a link
 * missing a plug gone for good is not back, and leaving ends the restore. Then scenes (with the devices a
 * scene misses) and scene-switch bindings, then the finish dialog: the home had a lamp, a plug and a switch
 * panel (all back) and a fan (gone for good).
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
    /**
     * homeId, owner and traceId are set only by setUp; traceId ties each opened screen to the
     * restore setUp started.
     */
    private long homeId;
    private JSONObject owner;
    private String traceId;

    private void setUp() throws Exception {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        owner = FamilyTestSupport.signIn("13800000031");
        JSONObject post = new JSONObject();
        post.put("homeName", "Flat");
        post.put("roomNames", JSONArray.parseArray("[\"Kitchen\",\"Study\"]"));
        homeId = ((JSONObject) Cloud.call("home.m.create", "1.0", post, null, true)).getLongValue("homeId");
        JSONObject home = Store.get().homes.get(homeId);
        // Only the first saved room is used; all four devices go there.
        Long kitchen = home.getJSONArray("rooms").getJSONObject(0).getLong("roomId");
        addDevice("d1", "Lamp", kitchen);
        addDevice("d2", "Plug", kitchen);
        addDevice("d3", "Switch", kitchen);
        addDevice("d4", "Fan", kitchen);
        // Group 77 holds the lamp and the plug, and is stored under the string key "77".
        JSONObject group = JSONObject.parseObject("{\"id\":77,\"name\":\"Lights\",\"devIds\":[\"d1\",\"d2\"]}");
        group.put("homeId", homeId);
        Store.get().groups.put("77", group);
        // Link L1 joins the lamp and the switch on switch_1. Link L2 joins the plug and the fan,
        // which is removed for good below.
        home.put("mcGroups", JSONArray.parseArray("[{\"id\":\"L1\",\"groupDetail\":[{\"devId\":\"d1\",\"dpCode\":\"switch_1\"},"
                + "{\"devId\":\"d3\",\"dpCode\":\"switch_1\"}]},{\"id\":\"L2\",\"groupDetail\":[{\"devId\":\"d2\"},{\"devId\":\"d4\"}]}]"));
        // "Evening" acts on the lamp and the fan, so after the restore it misses the fan.
        // "Morning" acts on the plug only.
        addScene("s1", "Evening", "d1", "d4");
        addScene("s2", "Morning", "d2");
        // The switch panel d3 binds button 1 to scene s1 and button 2 to scene s2.
        home.put("panelBindings", JSONArray.parseArray("[{\"panelId\":\"d3\",\"buttonId\":1,\"sceneId\":\"s1\"},"
                + "{\"panelId\":\"d3\",\"buttonId\":2,\"sceneId\":\"s2\"}]"));
        MicroServiceManager.getInstance().<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName())
                .shiftCurrentFamily(homeId, "Flat");
        JSONObject ids = new JSONObject();
        ids.put("homeId", homeId);
        Cloud.call("home.m.backup.exec", "1.0", ids, null, true);
        // the home is reset: links, groups, scenes and bindings are gone, the fan is gone for good
        home.remove("mcGroups");
        home.remove("panelBindings");
        Store.get().groups.clear();
        Store.get().scenes.clear();
        Store.get().devices.remove("d4");
        // The restore starts here, and its trace id is kept for open.
        traceId = ((JSONObject) Cloud.call("home.m.recovery.room.exec", "1.0", ids, null, true)).getString("recoveryTraceId");
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    private void addDevice(String devId, String name, Long roomId) {
        JSONObject device = new JSONObject();
        device.put("devId", devId);
        device.put("name", name);
        device.put("productId", "p1");
        device.put("homeId", homeId);
        device.put("roomId", roomId);
        device.put("uid", owner.getString("uid"));
        Store.get().devices.put(devId, device);
        // Each device is also added to the FusionSdk device cache, using its own devId as the
        // third id, so lookups through that cache find it.
        FusionDevRespBean fusion = new FusionDevRespBean();
        fusion.setDevId(devId);
        fusion.setThirdDevId(devId);
        fusion.setProductId("p1");
        fusion.setChannel("tuya");
        FusionSdk.getFusionDevCacheManager().addDev(fusion);
    }

    private void addScene(String id, String name, String... devIds) {
        JSONObject scene = new JSONObject();
        scene.put("id", id);
        scene.put("name", name);
        scene.put("homeId", homeId);
        JSONArray actions = new JSONArray();
        for (String devId : devIds) {
            // Each action is built from text: entityId is the device id and executorProperty sets
            // "1" to true.
            actions.add(JSONObject.parseObject("{\"entityId\":\"" + devId + "\",\"executorProperty\":{\"1\":true}}"));
        }
        scene.put("actions", actions);
        Store.get().scenes.put(id, scene);
    }

    private <T extends Activity> T open(Class<T> cls) {
        // The screen is started directly, with only the trace id as extra, rather than reached
        // through the wizard.
        return FamilyTestSupport.start(cls, new Intent(FamilyTestSupport.app(), cls).putExtra("recoveryTraceId", traceId));
    }

    /** Runs the main looper while the screen polls, until the check holds or 10 s pass. */
    private static void waitFor(java.util.function.BooleanSupplier check) {
        // Checks before each round and stops as soon as the check holds. 100 rounds of 100 ms real
        // sleep give the 10 s, while the looper clock moves 300 ms per round, 30 s in all. An
        // interrupt is recorded again and the loop goes on.
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private JSONObject home() {
        return Store.get().homes.get(homeId);
    }

    @Test
    public void aLinkMissingAPlugIsNotBackAndLeavingEndsTheRestore() {
        BackupSteps home = new BackupSteps("13500000081");
        BackupActivity backup = home.openBackup("13500000081");
        AppStart.click(BackupSteps.root(backup), "Start");
        BackupSteps.waitFor(() -> backup.llNumberList.getVisibility() == View.VISIBLE);
        // since the backup the lamp plug was removed for good (from another phone)
        home.as(() -> {
            JSONObject unbind = new JSONObject();
            unbind.put("devId", home.lamp);
            Cloud.call("device.m.unbind", "1.0", unbind, null, true);
        });
        // Idling lets the unbind reach the app before the restore begins.
        AppStart.idle();

        AppStart.click(BackupSteps.root(backup), "Restore");
        AppStart.click(BackupSteps.dialog("Restore the home from the last backup?"), "Start");
        RestoreDeviceActivity devices = AppStart.next(backup, RestoreDeviceActivity.class);
        AppStart.click(BackupSteps.root(devices), "Next");
        RestoreControlActivity control = BackupSteps.step(devices, RestoreControlActivity.class);
        // the link of both plugs needs both: it is not back, the page waits for the user
        BackupSteps.waitFor(() -> control.rlBackupBottom.getVisibility() == View.VISIBLE);
        assertEquals("Some links could not be restored", FamilyTestSupport.lastToast());
        assertTrue(Store.get().homes.get(home.homeId).getJSONArray("mcGroups").isEmpty());

        // The toolbar's ImageButton is its back button; clicking it asks "Leave the restore?".
        androidx.appcompat.widget.Toolbar toolbar = control.getToolBar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        AppStart.idle();
        // Confirming ends the restore on the cloud, so the home no longer has a recoveryUid and
        // the page finishes.
        AppStart.click(BackupSteps.dialog("Leave the restore?"), control.getString(com.tuya.smart.backup.R.string.ty_confirm));
        assertNull(Store.get().homes.get(home.homeId).getString("recoveryUid"));
        assertTrue(control.isFinishing());
    }

    @Test
    public void restoreScenesAndSeeTheDevicesASceneMisses() throws Exception {
        setUp();
        RestoreSceneActivity scenes = open(RestoreSceneActivity.class);
        waitFor(() -> scenes.rlBackupBottom.getVisibility() == View.VISIBLE);
        // The presenter is stopped once the bottom bar shows, before the Store is checked.
        scenes.mPresenter.onDestroy();
        // Both backed-up scenes are back.
        assertEquals(2, Store.get().scenes.size());
        // "Evening" comes back with the lamp only; its row shows the fan it misses
        scenes.rcvScene.measure(0, 0);
        scenes.rcvScene.layout(0, 0, 1080, 2000);
        View row = FamilyTestSupport.find(scenes.rcvScene, "Evening");
        // Climbs from the matching text view to its first ancestor that has a click listener,
        // which is the clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        SceneLostDeviceListActivity lost = FamilyTestSupport.next(scenes, SceneLostDeviceListActivity.class);
        assertTrue(FamilyTestSupport.containsText(lost.getWindow().getDecorView(), "Fan"));
    }

    @Test
    public void restoreSwitchBindingsThenFinish() throws Exception {
        setUp();
        JSONObject ids = new JSONObject();
        ids.put("homeId", homeId);
        ids.put("recoveryTraceId", traceId);
        // Scenes are restored by a direct cloud call, so the bindings page has scenes to bind to.
        Cloud.call("home.m.recovery.scene.exec", "1.0", ids, null, true);
        RestoreSceneBandPanelActivity panels = open(RestoreSceneBandPanelActivity.class);
        // The page is done once it has started its next activity, which the test reads as the
        // finish dialog.
        waitFor(() -> shadowOf(panels).peekNextStartedActivity() != null);
        panels.mPresenter.onDestroy();
        JSONArray bindings = home().getJSONArray("panelBindings");
        assertEquals(2, bindings.size());
        // The binding points at a restored scene, whose id is looked up in the Store rather than
        // assumed to be s1.
        assertTrue(Store.get().scenes.containsKey(bindings.getJSONObject(0).getString("sceneId")));

        BackupFinishDialog finish = FamilyTestSupport.next(panels, BackupFinishDialog.class);
        // These are the device, group and scene counts the finish dialog shows.
        assertEquals("4", finish.tvDeviceNumber.getText().toString());
        assertEquals("1", finish.tvGroupNumber.getText().toString());
        assertEquals("2", finish.tvSceneNumber.getText().toString());
        // No recoveryUid is left on the home, so reaching the finish dialog ended the restore.
        assertNull(home().getString("recoveryUid"));
    }
}
