/*
 * Drives two ways a second user joins a home by its invitation code, running the real screens
 * under Robolectric and checking the outcome in the in-memory Store. In the first test the owner
 * copies the code from the share dialog of the home settings to the system clipboard. Another user
 * then opens the home list, which shows a dialog naming the home and offers to accept. In the
 * second test codes are typed into the join screen: empty, unknown, then the real one. Users
 * change through FamilyTestSupport.switchUser, so the order of sign-in, code creation and
 * switching matters.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.JoinFamilyActivity;
import com.tuya.smart.family.host.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Home invitation codes: copied to the clipboard and offered when a screen comes up, or typed in. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    /**
     * Runs after every test so the session left by one test, which may belong to any of several
     * accounts, is not carried into the next.
     */
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }


    /**
     * Switches to the owner before calling, because the code is requested for homeId as the
     * current user; the result's invitationCode field is returned as is, and ScanTest reuses this
     * helper.
     */
    static String inviteCode(JSONObject owner, long homeId) throws Exception {
        FamilyTestSupport.switchUser(owner);
        JSONObject post = new JSONObject();
        post.put("homeId", homeId);
        return ((JSONObject) Cloud.call("home.m.invite.code", "1.0", post, null, true)).getString("invitationCode");
    }

    @Test
    public void codeFromClipboardJoinsTheHome() throws Exception {
        JSONObject alice = FamilyTestSupport.signIn("13800000008");
        long homeId = FamilySettingTest.createHome("Beach House");
        // Makes the new home the current family, so the settings screen routed to next shows this
        // home.
        com.tuya.smart.api.service.MicroServiceManager.getInstance()
                .<com.tuya.smart.commonbiz.api.family.AbsFamilyService>findServiceByInterface(
                        com.tuya.smart.commonbiz.api.family.AbsFamilyService.class.getName()).shiftCurrentFamily(homeId, "Beach House");

        // alice copies an invitation from her home settings
        com.tuya.smart.family.activity.FamilySettingActivity setting = FamilyTestSupport.route(null, "family_setting", null,
                com.tuya.smart.family.activity.FamilySettingActivity.class);
        setting.findViewById(R.id.tv_share_invitation).performClick();
        android.app.AlertDialog share = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Walks every row of the share dialog and clicks the one whose text equals the copy label,
        // so the test does not depend on the order of the rows.
        for (int i = 0; i < share.getListView().getAdapter().getCount(); i++) {
            if (setting.getString(R.string.ty_copy).equals(share.getListView().getAdapter().getItem(i).toString())) {
                share.getListView().performItemClick(null, i, i);
            }
        }
        // Lets the copy finish before the clipboard is read.
        FamilyTestSupport.idle();
        ClipboardManager clipboard = (ClipboardManager) FamilyTestSupport.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected code is taken from the home's record in the store, not from the dialog.
        String code = Store.get().homes.get(homeId).getString("invitationCode");
        // Uses contains rather than equals, so the clip may carry other text around the code.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(code));

        // alice leaves the app; bob, on this phone, opens it
        FamilyTestSupport.leave(setting);
        JSONObject bob = FamilyTestSupport.newUser("13800000009");
        FamilyTestSupport.switchUser(bob);
        FamilyManageActivity screen = FamilyTestSupport.route(null, "family_manage", null, FamilyManageActivity.class);

        // The dialog naming the home comes up when the home list opens while the code is still on
        // the clipboard.
        Dialog dialog = FamilyTestSupport.dialogWith("Beach House");
        FamilyTestSupport.click(dialog.getWindow().getDecorView(), screen.getString(R.string.invitation_accept));
        assertTrue(Store.isMember(Store.get().homes.get(homeId), bob.getString("uid")));
        // After accepting, the primary clip is expected to hold a single space instead of the
        // code.
        assertEquals(" ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void typedCodeJoinsAndAWrongCodeIsRefused() throws Exception {
        JSONObject alice = FamilyTestSupport.signIn("13800000010");
        long homeId = FamilySettingTest.createHome("Mountain Hut");
        String code = inviteCode(alice, homeId);
        JSONObject carol = FamilyTestSupport.newUser("13800000011");
        FamilyTestSupport.switchUser(carol);

        JoinFamilyActivity join = FamilyTestSupport.start(JoinFamilyActivity.class,
                new android.content.Intent(FamilyTestSupport.app(), JoinFamilyActivity.class));
        EditText input = join.findViewById(R.id.et_invitation_code);
        // With the field empty the refusal toast appears at once, so no idle is needed before
        // reading it.
        join.findViewById(R.id.btn_join).performClick();
        assertEquals(join.getString(R.string.family_invitation_code_empty), FamilyTestSupport.lastToast());
        // This code was issued for no home, so after idle the cloud's refusal text is shown and no
        // membership is added.
        input.setText("00000000");
        join.findViewById(R.id.btn_join).performClick();
        FamilyTestSupport.idle();
        assertEquals("invitation code invalid", FamilyTestSupport.lastToast());
        assertFalse(Store.isMember(Store.get().homes.get(homeId), carol.getString("uid")));

        input.setText(code);
        join.findViewById(R.id.btn_join).performClick();
        FamilyTestSupport.idle();
        assertTrue(Store.isMember(Store.get().homes.get(homeId), carol.getString("uid")));
        // A successful join closes the join screen.
        assertTrue(join.isFinishing());
    }
}
