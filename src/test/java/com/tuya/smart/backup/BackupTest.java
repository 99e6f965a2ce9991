package com.tuya.smart.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.backup.activity.BackupActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.FamilySettingTest;
import com.tuya.smart.family.FamilyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/** The backup screen's refusals: a plain member may not back up; the cloud refuses a restore without backup and locks it for other members (the backup and restore job: BackupJobTest). */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private long homeId;
    private JSONObject owner;

    @Before
    public void setUp() throws Exception {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        owner = FamilyTestSupport.signIn("13800000021");
        JSONObject post = new JSONObject();
        post.put("homeName", "Flat");
        JSONArray rooms = new JSONArray();
        rooms.add("Kitchen");
        rooms.add("Study");
        post.put("roomNames", rooms);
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

    /** Runs the main looper (the 2 s start delay included) until the check holds or 10 s pass. */
    private static void waitFor(java.util.function.BooleanSupplier check) {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private BackupActivity open() {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class,
                new Intent(FamilyTestSupport.app(), BackupActivity.class)).setup().get();
        FamilyTestSupport.idle();
        return activity;
    }

    @Test
    public void aPlainMemberCannotBackUp() throws Exception {
        JSONObject bob = FamilyTestSupport.newUser("13800000022");
        FamilySettingTest.invite(homeId, owner, bob, 0);
        FamilyTestSupport.switchUser(bob);
        BackupActivity activity = open();
        activity.tvBottomBackup.performClick();
        FamilyTestSupport.idle();
        assertEquals("only the owner or an admin may do this", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.tvBottomBackup.isClickable());
        assertEquals(View.VISIBLE, activity.llEmptyView.getVisibility());
    }

    @Test
    public void restoreRoomsIsRefusedWithoutBackupAndLockedForOtherMembers() throws Exception {
        JSONObject post = new JSONObject();
        post.put("homeId", homeId);
        JSONObject refused = (JSONObject) Cloud.call("home.m.recovery.room.exec", "1.0", post, null, true);
        assertEquals(false, refused.getBooleanValue("result"));

        JSONObject bob = FamilyTestSupport.newUser("13800000023");
        FamilySettingTest.invite(homeId, owner, bob, 1);
        Cloud.call("home.m.backup.exec", "1.0", post, null, true);
        Cloud.call("home.m.recovery.room.exec", "1.0", post, null, true);
        assertEquals(0, ((JSONObject) Cloud.call("home.m.backup2recovery.valid", "1.0", post, null, true)).getIntValue("state"));
        FamilyTestSupport.switchUser(bob);
        assertEquals(2, ((JSONObject) Cloud.call("home.m.backup2recovery.valid", "1.0", post, null, true)).getIntValue("state"));
        assertEquals(false, ((JSONObject) Cloud.call("home.m.recovery.room.exec", "1.0", post, null, true)).getBooleanValue("result"));
    }
}
