/*
 * Checks that a restore started by the home owner locks another member's app, and that finishing
 * the restore frees it. The test builds a home with a backup and a member, then makes the member
 * current with the home as current family. A bare Activity is set as the foreground screen and
 * BackupRecoveryLockStartTask is run, leaving its service in task.mService. Acting as the owner,
 * the test then starts and finishes a restore through the cloud. It idles the looper after each
 * call so queued work reaches the member's app, and looks for the lock dialog by its message text.
 */
package com.tuya.smart.backup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.FamilySettingTest;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.utils.ActivityStackUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import unnamed.KeyValueCache;

/** While the owner restores the home, another member's app is locked by the lock dialog (MQTT), and freed when it ends. */
@RunWith(RobolectricTestRunner.class)
public class RestoreLockTest {
    private BackupRecoveryLockStartTask task;

    @After
    public void signOut() {
        // task is still null if the test failed before creating it, and mService is checked
        // because run may not have set it.
        if (task != null && task.mService != null) {
            task.mService.unRegister();
        }
        FamilyTestSupport.signOut();
    }

    @Test
    public void anotherMembersRestoreLocksTheApp() throws Exception {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        JSONObject owner = FamilyTestSupport.signIn("13800000041");
        JSONObject post = new JSONObject();
        post.put("homeName", "Flat");
        post.put("roomNames", JSONArray.parseArray("[\"Kitchen\"]"));
        long homeId = ((JSONObject) Cloud.call("home.m.create", "1.0", post, null, true)).getLongValue("homeId");
        JSONObject ids = new JSONObject();
        ids.put("homeId", homeId);
        Cloud.call("home.m.backup.exec", "1.0", ids, null, true);
        JSONObject bob = FamilyTestSupport.newUser("13800000042");
        FamilySettingTest.invite(homeId, owner, bob, 1);

        // Bob's app shows a screen of his home; the tab launcher starts the lock service
        FamilyTestSupport.switchUser(bob);
        MicroServiceManager.getInstance().<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName())
                .shiftCurrentFamily(homeId, "Flat");
        Activity screen = FamilyTestSupport.start(Activity.class, new Intent(FamilyTestSupport.app(), Activity.class));
        // The screen is registered in ActivityStackUtil as the foreground activity before the task
        // runs.
        ActivityStackUtil.attachForeActivity(screen);
        task = new BackupRecoveryLockStartTask();
        task.run();
        FamilyTestSupport.idle();
        // Before any restore, no lock dialog shows.
        assertFalse(lockShowing());

        // the owner starts restoring: the cloud tells the home, Bob's app is locked
        FamilyTestSupport.switchUser(owner);
        // The trace id returned when the restore starts names this restore in the later finish
        // call.
        String traceId = ((JSONObject) Cloud.call("home.m.recovery.room.exec", "1.0", ids, null, true)).getString("recoveryTraceId");
        FamilyTestSupport.idle();
        assertTrue(lockShowing());

        // the owner leaves the restore: the lock goes away
        ids.put("recoveryTraceId", traceId);
        Cloud.call("home.m.recovery.finish", "1.0", ids, null, true);
        FamilyTestSupport.idle();
        assertFalse(lockShowing());
    }

    /**
     * Goes through each dialog Robolectric recorded as shown. A dialog counts only while isShowing
     * is true and its view tree contains the lock message, so a lock that was shown and later
     * dismissed reads as false.
     */
    private static boolean lockShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && FamilyTestSupport.containsText(dialog.getWindow().getDecorView(), "A member of this home is restoring it; try again later.")) {
                return true;
            }
        }
        return false;
    }
}
