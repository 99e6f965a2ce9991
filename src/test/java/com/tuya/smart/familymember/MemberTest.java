/*
 * Covers home members from the admin side and the invited side. The first test adds a member by
 * account with the admin role, accepts as that user and renames the member. It then clears the
 * admin flag, sets an avatar and removes the member. The second test adds a member without an
 * account, links an account to it, sends the invitation again and cancels it. Static helpers find
 * members in the Store by name and open the member page with a MemberBean built from the stored
 * entry. Screens are opened as the owner after switchUser, so each check runs as the intended
 * user.
 */
package com.tuya.smart.familymember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.family.FamilySettingTest;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.activity.AddMemberActivity;
import com.tuya.smart.familymember.activity.FamilyMemberActivity;
import com.tuya.smart.familymember.activity.LinkAccountActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;

/** Members: invite by account with a role, accept, edit, avatar, link an account, re-invite, cancel, remove. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }


    /**
     * Returns the first member of the home with that name, or null; null is how removal is
     * checked.
     */
    static JSONObject member(long homeId, String name) {
        JSONArray members = Store.get().homes.get(homeId).getJSONArray("members");
        for (int i = 0; i < members.size(); i++) {
            if (name.equals(members.getJSONObject(i).getString("name"))) return members.getJSONObject(i);
        }
        return null;
    }

    /**
     * Builds the bean the member page expects from a stored member, mapping username to account
     * and dealStatus to member status.
     */
    static MemberBean bean(long homeId, JSONObject m) {
        MemberBean bean = new MemberBean();
        bean.setHomeId(homeId);
        bean.setMemberId(m.getLongValue("memberId"));
        bean.setMemberName(m.getString("name"));
        bean.setAccount(m.getString("username"));
        bean.setRole(m.getIntValue("role"));
        bean.setMemberStatus(m.getIntValue("dealStatus"));
        bean.setUid(m.getString("uid"));
        return bean;
    }

    /**
     * Opens the member page for m as seen by an admin: isAdmin true and role 2.
     */
    static FamilyMemberActivity open(long homeId, JSONObject m) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("member", bean(homeId, m));
        bundle.putBoolean("isAdmin", true);
        bundle.putInt("role", 2);
        return FamilyTestSupport.start(FamilyMemberActivity.class,
                new Intent(FamilyTestSupport.app(), FamilyMemberActivity.class).putExtras(bundle));
    }

    /**
     * Starts the home list first so the add_member route has a host activity, then routes there
     * with the home id, a fixed family name and role 2.
     */
    static AddMemberActivity addMember(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        bundle.putString("familyName", "Garden Home");
        bundle.putInt("role", 2);
        FamilyManageActivity host = FamilyTestSupport.start(FamilyManageActivity.class,
                new Intent(FamilyTestSupport.app(), FamilyManageActivity.class));
        return FamilyTestSupport.route(host, "add_member", bundle, AddMemberActivity.class);
    }

    @Test
    public void inviteWithRoleAcceptEditAndRemove() throws Exception {
        JSONObject alice = FamilyTestSupport.signIn("13800000015");
        long homeId = FamilySettingTest.createHome("Garden Home");
        JSONObject bob = FamilyTestSupport.newUser("13800000016");

        AddMemberActivity add = addMember(homeId);
        add.save();
        // Saving with no name is refused before anything is sent.
        assertEquals(add.getString(R.string.family_member_name_empty), FamilyTestSupport.lastToast());
        add.mEtName.setText("Bob");
        add.mEtAccount.setText("13800000016");
        add.mTvRole.performClick();
        FamilyTestSupport.idle();
        // The role dialog's entries start with three spaces, so the clicked text must include
        // them.
        FamilyTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "   " + add.getString(R.string.family_role_admin));
        add.save();
        FamilyTestSupport.idle();
        JSONObject invited = member(homeId, "Bob");
        // The admin role is stored as 1; a pending invitation has dealStatus 1.
        assertEquals(1, invited.getIntValue("role"));
        assertEquals(1, invited.getIntValue("dealStatus"));
        assertTrue(add.isFinishing());

        // bob accepts from his home list
        FamilyTestSupport.switchUser(bob);
        FamilyManageActivity bobs = FamilyTestSupport.route(null, "family_manage", null, FamilyManageActivity.class);
        // The invited home appears in the invited user's list with the invited status label.
        FamilyTestSupport.click(bobs.getWindow().getDecorView(), "Garden Home · " + bobs.getString(R.string.family_status_invited));
        FamilyTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bobs.getString(R.string.invitation_accept));
        // Accepting moves the member to dealStatus 2.
        assertEquals(2, member(homeId, "Bob").getIntValue("dealStatus"));

        // alice renames him, takes the admin flag away, gives him an avatar, then removes him
        FamilyTestSupport.switchUser(alice);
        FamilyMemberActivity page = open(homeId, member(homeId, "Bob"));
        page.findViewById(R.id.tv_member_name).performClick();
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) FamilyTestSupport.findEditText(nameDialog.getWindow().getDecorView());
        input.setText("Bobby");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FamilyTestSupport.idle();
        // Looking the member up by the new name proves the rename, and the status stays at 2.
        assertEquals(2, member(homeId, "Bobby").getIntValue("dealStatus"));

        page.mSwAdmin.setChecked(false);
        FamilyTestSupport.idle();
        // Clearing the admin switch saves role 0 without a further click.
        assertEquals(0, member(homeId, "Bobby").getIntValue("role"));

        Intent cropped = new Intent();
        cropped.putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        // Skips the picker and cropper: the intent is built as CropActivity returns it, with a 50
        // by 50 bitmap in "data".
        page.mAvatarPresenter.saveBitmap(cropped);
        FamilyTestSupport.idle();
        assertTrue(member(homeId, "Bobby").getString("headPic").endsWith(".jpg"));

        page.findViewById(R.id.tv_remove_member).performClick();
        FamilyTestSupport.idle();
        assertNull(member(homeId, "Bobby"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void memberWithoutAccountIsLinkedAndInvitationsRenewedOrCancelled() throws Exception {
        JSONObject alice = FamilyTestSupport.signIn("13800000017");
        long homeId = FamilySettingTest.createHome("Garden Home");
        FamilyTestSupport.newUser("13800000018");

        // a custom member needs an account; a plain member does not
        AddMemberActivity add = addMember(homeId);
        add.mEtName.setText("Grandpa");
        // Role -1 is the custom member, which needs an account; role 0 is a plain member, which is
        // saved with no uid.
        add.mPresenter.onRoleSelected(-1, null, null);
        add.save();
        assertEquals(add.getString(R.string.family_custom_member_account_empty), FamilyTestSupport.lastToast());
        add.mPresenter.onRoleSelected(0, null, null);
        add.save();
        FamilyTestSupport.idle();
        JSONObject grandpa = member(homeId, "Grandpa");
        assertNull(grandpa.getString("uid"));

        FamilyMemberActivity page = open(homeId, grandpa);
        page.findViewById(R.id.tv_link_account).performClick();
        LinkAccountActivity link = FamilyTestSupport.next(page, LinkAccountActivity.class);
        link.findViewById(R.id.btn_link).performClick();
        // An empty account is refused before any call; an unknown one gets the cloud's "no
        // account" text.
        assertEquals(link.getString(R.string.account_not_empty), FamilyTestSupport.lastToast());
        link.mEtAccount.setText("13800000099");
        link.findViewById(R.id.btn_link).performClick();
        FamilyTestSupport.idle();
        assertEquals("no account 13800000099", FamilyTestSupport.lastToast());
        link.mEtAccount.setText("13800000018");
        link.findViewById(R.id.btn_link).performClick();
        FamilyTestSupport.idle();
        assertEquals("13800000018", member(homeId, "Grandpa").getString("username"));
        // Returns the link screen's result to the member page, which then shows the account.
        FamilyTestSupport.deliverResult(page, link);
        assertTrue(FamilyTestSupport.containsText(page.getWindow().getDecorView(), "13800000018"));

        // the linked account has not accepted yet: the invitation is sent again, then cancelled
        FamilyMemberActivity pending = open(homeId, member(homeId, "Grandpa"));
        pending.findViewById(R.id.tv_reinvite).performClick();
        FamilyTestSupport.idle();
        String code = Store.get().homes.get(homeId).getString("invitationCode");
        // Reinviting stores an invitation code on the home, and the page's member carries the same
        // code.
        assertEquals(code, pending.mMember.getInvitationCode());
        pending.findViewById(R.id.tv_cancel_invite).performClick();
        FamilyTestSupport.idle();
        // Cancelling clears the home's invitation code and closes the page.
        assertNull(Store.get().homes.get(homeId).getString("invitationCode"));
        assertTrue(pending.isFinishing());
    }
}
