/*
 * Checks the receiving side of a device share. A share relation from the owner is put into the
 * standin share store, and the session is switched to the receiver. The test then follows the
 * friend route to the received list, opens the share and deletes one of its two devices through
 * two confirmation dialogs. The helpers idle the main looper, follow the next started activity,
 * and click the first text view whose text starts with a given string.
 */
package com.tuya.smart.sharedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.sharedevice.ui.ShareSentDevsActivity;
import com.tuya.smart.sharedevice.ui.SharedListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.sdk.SdkShare;

/**
 * Bob sees the devices shared with him and removes one. (Sharing from a device's "more" page:
 * com.tuya.smart.panel.DevicePanelTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {

    @After
    public void tearDown() {
        // Ends the session before the cloud is reset.
        Store.get().endSession();
        Cloud.reset();
    }

    private static void idle() {
        // Idles five times, so that work posted by work run in an earlier pass also runs.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent, asserts that it targets the expected class, and builds
        // that activity from the same intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean clickText(View root, String text) {
        // Searches depth-first in child order, and the first matching text view ends the search.
        // The result is performClick's, which is true when a click listener ran.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Returns false when no view matches; confirmLatestDialog turns that into a failed
        // assertion.
        return false;
    }

    private static void confirmLatestDialog(String confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.getWindow().getDecorView(), confirm));
        idle();
    }

    private static void addBob() {
        JSONObject bob = new JSONObject();
        bob.put("uid", "u2");
        bob.put("username", "bob@example.com");
        bob.put("nickname", "Bob");
        // Bob is stored as user "u2", the id that the relation below names as its receiver.
        Store.get().users.put("u2", bob);
    }

    @Test
    public void theReceiverSeesTheShareAndRemovesTheDevice() {
        DeviceCloudFixtureAccess.signInWithDevices();
        addBob();
        JSONObject relation = new JSONObject();
        JSONObject alice = Store.get().sessionUser();
        relation.put("id", 77L);
        relation.put("ownerUid", "u1");
        relation.put("homeId", 8101L);
        relation.put("receiverUid", "u2");
        relation.put("remarkName", "Bob");
        // The receiver's remark is the signed-in owner's nickname, read before the session
        // switches to Bob.
        relation.put("receiverRemark", alice.getString("nickname"));
        relation.put("devIds", new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(java.util.Arrays.asList("plug-1", "lamp-1"))));
        relation.put("groupIds", new com.alibaba.fastjson.JSONArray());
        SdkShare.RELATIONS.put(77L, relation);
        // From here on the session user is Bob, so the received list shown is his.
        Store.get().startSession(Store.get().users.get("u2"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "friend"));
        SharedListActivity list = next(from, SharedListActivity.class);
        idle();
        LinearLayout received = list.findViewById(R.id.share_ll_received);
        // One received share: relation 77.
        assertEquals(1, received.getChildCount());
        received.getChildAt(0).performClick();
        ShareSentDevsActivity detail = next(list, ShareSentDevsActivity.class);
        idle();
        LinearLayout devices = detail.findViewById(R.id.share_ll_devices);
        // One row for each of the relation's two devIds.
        assertEquals(2, devices.getChildCount());

        clickText(devices, "Desk plug");
        // Two dialogs in turn: the first offers the delete-share entry and the second asks for OK.
        confirmLatestDialog(detail.getString(R.string.ty_delete_share));
        confirmLatestDialog(detail.getString(android.R.string.ok));
        assertEquals(1, devices.getChildCount());
        // After the row starting with "Desk plug" is removed, the single row left reads "Ceiling
        // lamp".
        assertEquals("Ceiling lamp", ((TextView) devices.getChildAt(0)).getText().toString());
    }
}
