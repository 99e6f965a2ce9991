/*
 * Runs a whole backup and restore through the UI: BackupSteps builds the home and opens the backup
 * screen; the test starts a backup and reads its counts, deletes the group, the link and the
 * scenes as the user from another phone, then restores and follows each restore screen in turn.
 * Cloud calls inside home.as(...) run in a session of the user's own, and AppStart.idle() lets the
 * app process them. The final checks compare the store after the restore with what BackupSteps
 * created.
 */
package com.tuya.smart.backup;

import static com.tuya.smart.AppStart.click;
import static com.tuya.smart.backup.BackupSteps.root;
import static com.tuya.smart.backup.BackupSteps.step;
import static com.tuya.smart.backup.BackupSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.backup.activity.BackupActivity;
import com.tuya.smart.backup.activity.RestoreControlActivity;
import com.tuya.smart.backup.activity.RestoreDeviceActivity;
import com.tuya.smart.backup.activity.RestoreGroupActivity;
import com.tuya.smart.backup.activity.RestoreSceneActivity;
import com.tuya.smart.backup.activity.RestoreSceneBandPanelActivity;
import com.tuya.smart.backup.dialog.BackupFinishDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Back up a home (two plugs, a group, a link, two scenes) from the device tab's room menu, then restore it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BackupJobTest {

    /**
     * Ends the store's session and resets Cloud, so the next test starts from a fresh cloud.
     */
    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    /**
     * Names of stored scenes whose homeId matches; getLongValue gives 0 when homeId is absent, so
     * such scenes are left out unless homeId is 0.
     */
    private static List<String> sceneNames(long homeId) {
        List<String> names = new ArrayList<>();
        for (JSONObject scene : Store.get().scenes.values()) {
            if (scene.getLongValue("homeId") == homeId) names.add(scene.getString("name"));
        }
        return names;
    }

    @Test
    public void backUpAHomeThenRestoreIt() {
        BackupSteps home = new BackupSteps("13500000071");
        BackupActivity backup = home.openBackup("13500000071");
        click(root(backup), "Start");
        // waitFor gives up after 100 rounds without failing, so if the backup never finishes, the
        // count assertions below are what fail.
        waitFor(() -> backup.llNumberList.getVisibility() == View.VISIBLE);
        // Two plugs, one group and two scenes, as BackupSteps built them; the link has no count
        // here.
        assertEquals("2", backup.tvDeviceNumber.getText().toString());
        assertEquals("1", backup.tvGroupNumber.getText().toString());
        assertEquals("2", backup.tvSceneNumber.getText().toString());

        // since the backup the group, the link and both scenes were deleted (from another phone)
        JSONObject link = Store.get().homes.get(home.homeId).getJSONArray("mcGroups").getJSONObject(0);
        // Group ids are read as strings and parsed to long for SdkGroup.
        String group = Store.get().groupsOfHome(home.homeId).get(0).getString("id");
        home.as(() -> {
            JSONObject remove = new JSONObject();
            remove.put("id", link.getLongValue("id"));
            remove.put("devId", home.desk);
            Cloud.call("multi.m.control.remove", "1.0", remove, null, true);
            new standin.cloud.sdk.SdkGroup(Long.parseLong(group)).dismissGroup(null);
            // Iterates over a copy, since scene.m.delete may remove entries from the map being
            // read; all scenes in the store belong to this home.
            for (JSONObject scene : new ArrayList<>(Store.get().scenes.values())) {
                JSONObject delete = new JSONObject();
                delete.put("sceneId", scene.getString("id"));
                Cloud.call("scene.m.delete", "1.0", delete, null, true);
            }
        });
        // Runs the main looper so work queued by these calls is done before the check.
        AppStart.idle();
        assertTrue(Store.get().groupsOfHome(home.homeId).isEmpty() && sceneNames(home.homeId).isEmpty());

        // the restore asks first; cancelled, nothing starts
        click(root(backup), "Restore");
        click(BackupSteps.dialog("Restore the home from the last backup?"), "Cancel");
        // recoveryUid stays unset on the home after Cancel, which the test takes as the sign that
        // no restore started.
        assertNull(Store.get().homes.get(home.homeId).getString("recoveryUid"));
        click(root(backup), "Restore");
        click(BackupSteps.dialog("Restore the home from the last backup?"), "Start");
        RestoreDeviceActivity devices = AppStart.next(backup, RestoreDeviceActivity.class);
        assertNotNull(AppStart.find(root(devices), "Desk plug"));
        assertNotNull(AppStart.find(root(devices), "Lamp plug"));
        click(root(devices), "Next");
        // each step goes on by itself once all of it is back
        RestoreControlActivity links = step(devices, RestoreControlActivity.class);
        RestoreGroupActivity groups = step(links, RestoreGroupActivity.class);
        RestoreSceneActivity scenes = step(groups, RestoreSceneActivity.class);
        RestoreSceneBandPanelActivity switches = step(scenes, RestoreSceneBandPanelActivity.class);
        // step only waits for the next started activity, so the finish dialog is reached the same
        // way as the restore screens.
        BackupFinishDialog done = step(switches, BackupFinishDialog.class);
        // The restored counts must equal those of the backup: 2 devices, 1 group, 2 scenes.
        assertEquals("2", done.tvDeviceNumber.getText().toString());
        assertEquals("1", done.tvGroupNumber.getText().toString());
        assertEquals("2", done.tvSceneNumber.getText().toString());

        JSONArray links2 = Store.get().homes.get(home.homeId).getJSONArray("mcGroups");
        assertEquals(1, links2.size());
        // The restored link's first entry is the desk plug, in the order the link was saved.
        assertEquals(home.desk, links2.getJSONObject(0).getJSONArray("groupDetail").getJSONObject(0).getString("devId"));
        assertEquals("Both plugs", Store.get().groupsOfHome(home.homeId).get(0).getString("name"));
        // The group comes back with both plugs, desk first, matching the order given to
        // createNewGroup.
        assertEquals(JSONArray.parseArray("[\"" + home.desk + "\",\"" + home.lamp + "\"]"), Store.get().groupsOfHome(home.homeId).get(0).getJSONArray("devIds"));
        assertTrue(sceneNames(home.homeId).contains("Evening") && sceneNames(home.homeId).contains("Night"));
        click(root(done), "Done");
        // Done closes the finish dialog's activity.
        assertTrue(done.isFinishing());
    }
}
