/*
 * Checks two refusals around home backup and restore. The first test builds a home through
 * BackupSteps, has its owner invite a second account with memberRole 0, and accepts the invite
 * inside that account's Store session. It then logs that account into the app and opens the room
 * menu from the Devices tab. The second test builds its own home with ownerHome and calls the
 * cloud's backup, restore and validity endpoints directly, first as the owner and then as an
 * invited member. signOut runs after each test.
 */
package com.tuya.smart.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.AppStart;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.family.FamilySettingTest;
import com.tuya.smart.family.FamilyTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/** The backup's refusals: a plain member's room menu (login, Devices) offers no "Backup"; the cloud refuses a restore without backup and locks it for other members (the backup and restore job: BackupJobTest). */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private long homeId;
    private JSONObject owner;

    /**
     * Signs in the owner and creates "Flat" with two rooms, with one device in the first saved
     * room and one in the second. homeId and owner are set here before addDevice runs, because
     * addDevice reads both. The new home is then made the current family through AbsFamilyService.
     */
    private void ownerHome() throws Exception {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        owner = FamilyTestSupport.signIn("13800000021");
        JSONObject post = new JSONObject();
        post.put("homeName", "Flat");
        JSONArray rooms = new JSONArray();
        rooms.add("Kitchen");
        rooms.add("Study");
        post.put("roomNames", rooms);
        // The create call's reply carries the new homeId, which is also the key of the home in the
        // Store's homes.
        homeId = ((JSONObject) Cloud.call("home.m.create", "1.0", post, null, true)).getLongValue("homeId");
        JSONArray saved = Store.get().homes.get(homeId).getJSONArray("rooms");
        addDevice("d1", "Lamp", saved.getJSONObject(0).getLong("roomId"));
        addDevice("d2", "Plug", saved.getJSONObject(1).getLong("roomId"));
        MicroServiceManager.getInstance().<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName())
                .shiftCurrentFamily(homeId, "Flat");
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    /**
     * Puts the device straight into the Store's devices under its devId, tied to this home and to
     * the owner's uid, without a cloud call. Both fields must already be set.
     */
    private void addDevice(String devId, String name, Long roomId) {
        JSONObject device = new JSONObject();
        device.put("devId", devId);
        device.put("name", name);
        device.put("productId", "p1");
        device.put("homeId", homeId);
        device.put("roomId", roomId);
        device.put("uid", owner.getString("uid"));
        Store.get().devices.put(devId, device);
    }

    @Test
    public void aPlainMemberIsNotOfferedTheBackup() throws Exception {
        BackupSteps home = new BackupSteps("13800000021");
        JSONObject bob = AppStart.account("13800000022", "abc123");
        JSONObject post = new JSONObject();
        post.put("homeId", home.homeId);
        post.put("memberAccount", bob.getString("username"));
        // Role 0 is the role this test treats as a plain member; the second test invites with role
        // 1.
        post.put("memberRole", 0);
        home.as(() -> Cloud.call("home.m.invite.app", "1.0", post, null, true));
        // The same post is reused for the confirm call with acceptStatus added. It is sent inside
        // the invitee's own session, and the session is ended before the app logs in as that
        // account.
        post.put("acceptStatus", true);
        Store.get().startSession(bob);
        Cloud.call("home.m.invite.app.confirm", "1.0", post, null, true);
        Store.get().endSession();

        // the room menu of the device tab offers "Backup" to the owner only
        FamilyHomeActivity app = AppStart.logIn("13800000022", "abc123");
        AppStart.click(app.getWindow().getDecorView(), "Devices");
        app.findViewById(com.tuya.smart.R.id.iv_room_set).performClick();
        AppStart.idle();
        // The menu is found by its title string, and the assertion passes only when no view in it
        // shows "Backup".
        View menu = BackupSteps.dialog(app.getString(com.tuya.smart.R.string.sl_homepage_room_manager));
        assertNull(AppStart.find(menu, "Backup"));
    }

    @Test
    public void restoreRoomsIsRefusedWithoutBackupAndLockedForOtherMembers() throws Exception {
        ownerHome();
        JSONObject post = new JSONObject();
        post.put("homeId", homeId);
        // No backup exists yet, so this restore attempt is refused with result false.
        JSONObject refused = (JSONObject) Cloud.call("home.m.recovery.room.exec", "1.0", post, null, true);
        assertEquals(false, refused.getBooleanValue("result"));

        JSONObject bob = FamilyTestSupport.newUser("13800000023");
        FamilySettingTest.invite(homeId, owner, bob, 1);
        // The owner backs up and then starts a restore; the reply of the restore call is not
        // checked.
        Cloud.call("home.m.backup.exec", "1.0", post, null, true);
        Cloud.call("home.m.recovery.room.exec", "1.0", post, null, true);
        // For the owner, who started the restore, the validity check reports state 0.
        assertEquals(0, ((JSONObject) Cloud.call("home.m.backup2recovery.valid", "1.0", post, null, true)).getIntValue("state"));
        FamilyTestSupport.switchUser(bob);
        // After switchUser the same check reports state 2 for the member, and that member's own
        // restore attempt is refused.
        assertEquals(2, ((JSONObject) Cloud.call("home.m.backup2recovery.valid", "1.0", post, null, true)).getIntValue("state"));
        assertEquals(false, ((JSONObject) Cloud.call("home.m.recovery.room.exec", "1.0", post, null, true)).getBooleanValue("result"));
    }
}
