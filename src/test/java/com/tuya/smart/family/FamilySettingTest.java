/*
 * Drives home settings from the family_setting route with three accounts. The first account
 * creates a home and invites the other two as role 0 members. It then renames the home, sets its
 * place, removes one member, hands ownership to the other, and finally leaves. After each step the
 * cloud's store is checked, and each screen change is followed with FamilyTestSupport.next and
 * answered with deliverResult or idle. createHome and invite are public static so FamilyRulesTest
 * can reuse them.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.activity.FamilyMapActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.activity.FamilyMemberActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Home settings from route "family_setting": rename, place, hand the home over, remove a member, leave. */
@RunWith(RobolectricTestRunner.class)
public class FamilySettingTest {
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }


    /**
     * Creates a home owned by whoever holds the session and returns the homeId from the cloud's
     * answer; a cloud failure propagates to the caller.
     */
    public static long createHome(String name) throws Exception {
        JSONObject post = new JSONObject();
        post.put("homeName", name);
        return ((JSONObject) Cloud.call("home.m.create", "1.0", post, null, true)).getLongValue("homeId");
    }

    /**
     * Invites and confirms in one step. The inviter sends home.m.invite.app with the invitee's
     * username, and the invitee accepts with home.m.invite.app.confirm. The session then returns
     * to the inviter, so calls after this still act as the inviter.
     */
    public static void invite(long homeId, JSONObject inviter, JSONObject invitee, int role) throws Exception {
        FamilyTestSupport.switchUser(inviter);
        JSONObject post = new JSONObject();
        post.put("homeId", homeId);
        post.put("memberAccount", invitee.getString("username"));
        post.put("memberRole", role);
        Cloud.call("home.m.invite.app", "1.0", post, null, true);
        FamilyTestSupport.switchUser(invitee);
        JSONObject accept = new JSONObject();
        accept.put("homeId", homeId);
        accept.put("acceptStatus", true);
        Cloud.call("home.m.invite.app.confirm", "1.0", accept, null, true);
        FamilyTestSupport.switchUser(inviter);
    }

    @Test
    public void renamePlaceTransferRemoveAndLeave() throws Exception {
        JSONObject alice = FamilyTestSupport.signIn("13800000003");
        JSONObject bob = FamilyTestSupport.newUser("13800000004");
        JSONObject carol = FamilyTestSupport.newUser("13800000005");
        long homeId = createHome("Flat");
        invite(homeId, alice, bob, 0);
        invite(homeId, alice, carol, 0);
        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The route carries no home id, so the new home is made current before the setting screen
        // opens.
        service.shiftCurrentFamily(homeId, "Flat");

        FamilySettingActivity setting = FamilyTestSupport.route(null, "family_setting", null, FamilySettingActivity.class);
        assertTrue(FamilyTestSupport.containsText(setting.getWindow().getDecorView(), "13800000004"));

        // rename: an empty name is refused, then "Villa" is kept
        setting.findViewById(R.id.tv_family_name).performClick();
        UpdateNameActivity rename = FamilyTestSupport.next(setting, UpdateNameActivity.class);
        // A name of only spaces is treated as empty and refused with the same toast as a missing
        // name.
        rename.mEtName.setText("  ");
        rename.save();
        assertEquals(rename.getString(R.string.family_name_empty), FamilyTestSupport.lastToast());
        rename.mEtName.setText("Villa");
        rename.save();
        // The rename reaches the cloud only after idling, so the store is read afterwards.
        FamilyTestSupport.idle();
        assertTrue(rename.isFinishing());
        assertEquals("Villa", Store.get().homes.get(homeId).getString("name"));

        // place on the map
        setting.findViewById(R.id.tv_family_location).performClick();
        FamilyMapActivity map = FamilyTestSupport.next(setting, FamilyMapActivity.class);
        ((EditText) map.findViewById(R.id.et_address)).setText("2 Hill Street");
        ((EditText) map.findViewById(R.id.et_lat)).setText("91");
        ((EditText) map.findViewById(R.id.et_lng)).setText("10");
        // Latitude 91 is outside -90 to 90, so confirm keeps the map screen open; after it is
        // changed to 31.2 the place is accepted and returned.
        map.confirm();
        assertFalse(map.isFinishing());
        ((EditText) map.findViewById(R.id.et_lat)).setText("31.2");
        map.confirm();
        FamilyTestSupport.deliverResult(setting, map);
        assertEquals("2 Hill Street", Store.get().homes.get(homeId).getString("geoName"));
        assertEquals(31.2, Store.get().homes.get(homeId).getDoubleValue("lat"), 1e-6);

        // remove carol from her member page
        FamilyTestSupport.click(setting.getWindow().getDecorView(), "13800000005 · " + setting.getString(R.string.family_role_member));
        FamilyMemberActivity carolPage = FamilyTestSupport.next(setting, FamilyMemberActivity.class);
        carolPage.findViewById(R.id.tv_remove_member).performClick();
        FamilyTestSupport.idle();
        assertFalse(Store.isMember(Store.get().homes.get(homeId), carol.getString("uid")));

        // hand the home to bob
        setting.findViewById(R.id.tv_transfer_owner).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // After the removal the remaining invitee is the entry chosen at position 0 of the
        // transfer list.
        choose.getListView().performItemClick(null, 0, 0);
        FamilyTestSupport.idle();
        assertEquals(bob.getString("uid"), Store.get().homes.get(homeId).getString("ownerId"));

        // alice, no longer the owner, leaves
        setting.onResume();
        FamilyTestSupport.idle();
        assertEquals(setting.getString(R.string.family_leave_family),
                ((android.widget.TextView) setting.findViewById(R.id.tv_leave_family)).getText().toString());
        setting.findViewById(R.id.tv_leave_family).performClick();
        FamilyTestSupport.idle();
        assertFalse(Store.isMember(Store.get().homes.get(homeId), alice.getString("uid")));
        // Leaving the home also finishes the setting screen.
        assertTrue(setting.isFinishing());
    }
}
