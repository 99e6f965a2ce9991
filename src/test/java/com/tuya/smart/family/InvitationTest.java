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
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }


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
        String code = inviteCode(alice, homeId);
        JSONObject bob = FamilyTestSupport.newUser("13800000009");
        FamilyTestSupport.switchUser(bob);

        ClipboardManager clipboard = (ClipboardManager) FamilyTestSupport.app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "Join my home \"Beach House\" with code " + code));
        FamilyManageActivity screen = FamilyTestSupport.route(null, "family_manage", null, FamilyManageActivity.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(FamilyTestSupport.containsText(dialog.getWindow().getDecorView(), "Beach House"));
        FamilyTestSupport.click(dialog.getWindow().getDecorView(), screen.getString(R.string.invitation_accept));
        assertTrue(Store.isMember(Store.get().homes.get(homeId), bob.getString("uid")));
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
        join.findViewById(R.id.btn_join).performClick();
        assertEquals(join.getString(R.string.family_invitation_code_empty), FamilyTestSupport.lastToast());
        input.setText("00000000");
        join.findViewById(R.id.btn_join).performClick();
        FamilyTestSupport.idle();
        assertEquals("invitation code invalid", FamilyTestSupport.lastToast());
        assertFalse(Store.isMember(Store.get().homes.get(homeId), carol.getString("uid")));

        input.setText(code);
        join.findViewById(R.id.btn_join).performClick();
        FamilyTestSupport.idle();
        assertTrue(Store.isMember(Store.get().homes.get(homeId), carol.getString("uid")));
        assertTrue(join.isFinishing());
    }
}
