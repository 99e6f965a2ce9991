/*
 * Checks rules beneath the family screens. It tests which role entries the member-rights menu
 * offers and how an invitation code is pulled from copied text. It also tests which home becomes
 * current while an unconfirmed invitation exists, what happens when the last home goes, and how a
 * community house application waits for its owner. Sessions are switched with
 * FamilyTestSupport.switchUser and cloud calls are made directly, so each call acts as whoever
 * holds the session at that moment. FamilyApisHome reads the cloud's store to check the results.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.family.share.ShareInvitationObserver;
import com.tuya.smart.familymember.adapter.FamilyRightAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.CloudException;

/** The rules the family jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRulesTest {
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }


    /**
     * Reduces menu items to their type codes so whole menus can be compared as ordered lists.
     */
    static List<Integer> types(List<FamilyRightAdapter.MenuItem> items) {
        List<Integer> types = new ArrayList<>();
        for (FamilyRightAdapter.MenuItem item : items) types.add(item.type);
        return types;
    }

    @Test
    public void rolesTheEditorMayGive() {
        // owner, member with an account, no tenant permission: admin, member, custom (+ rooms, scenes)
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4), types(FamilyRightAdapter.MenuItem.get(FamilyTestSupport.app(), false, 2, 0, true)));
        // an admin cannot make admins; a member without account cannot be custom
        assertEquals(java.util.Arrays.asList(1), types(FamilyRightAdapter.MenuItem.get(FamilyTestSupport.app(), false, 1, 0, false)));
        // With the first flag set and -2 in place of 0, the menu gains type 5.
        assertTrue(types(FamilyRightAdapter.MenuItem.get(FamilyTestSupport.app(), true, 1, -2, true)).contains(5));
    }

    @Test
    public void invitationCodeIsFoundInCopiedText() {
        assertEquals("33328332", ShareInvitationObserver.findCode("Join my home \"Villa\" with the code 33328332"));
        // A lone digit in the text is not taken as a code, and null text gives null rather than an
        // exception.
        assertNull(ShareInvitationObserver.findCode("see you at 5"));
        assertNull(ShareInvitationObserver.findCode(null));
    }

    @Test
    public void currentHomeSkipsInvitationsAndNoneLeftIsTold() throws Exception {
        JSONObject alice = FamilyTestSupport.signIn("13800000021");
        JSONObject bob = FamilyTestSupport.newUser("13800000022");
        // createHome acts as the session's user, so this home belongs to the first account and the
        // next one to the second.
        long invited = FamilySettingTest.createHome("Alice's");
        FamilyTestSupport.switchUser(bob);
        long own = FamilySettingTest.createHome("Bob's");
        FamilyTestSupport.switchUser(alice);
        JSONObject post = new JSONObject();
        post.put("homeId", invited);
        post.put("memberAccount", "13800000022");
        post.put("memberRole", 0);
        // The invitation is sent but never confirmed here, so the second account is only invited
        // to the first home.
        Cloud.call("home.m.invite.app", "1.0", post, null, true);
        FamilyTestSupport.switchUser(bob);

        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The first read starts the choice of current home, and only after idle does it settle on
        // the account's own home, not the one it was invited to.
        service.getCurrentHomeId();
        FamilyTestSupport.idle();
        assertEquals(own, service.getCurrentHomeId());

        // A one-element array lets the anonymous observer set a flag the test can read afterwards.
        final boolean[] none = {false};
        service.registerFamilyShiftObserver(new OnFamilyChangeExObserver2() {
            @Override
            public void onNotifyNoneFamily() {
                none[0] = true;
            }
        });
        // Dismissing the account's only own home must call onNotifyNoneFamily and drop the current
        // id to 0, since the invited home is not taken instead.
        service.dismissHome(own, new com.tuya.smart.sdk.api.IResultCallback() {
            public void onError(String code, String error) {
                fail(error);
            }

            public void onSuccess() {
            }
        });
        FamilyTestSupport.idle();
        assertTrue(none[0]);
        assertEquals(0, service.getCurrentHomeId());
    }

    @Test
    public void houseWithOwnerWaitsForTheOwner() throws Exception {
        JSONObject owner = FamilyTestSupport.signIn("13800000023");
        JSONObject apply = new JSONObject();
        apply.put("spaceIds", "P1002-B2-U1-102");
        apply.put("realName", "Owner");
        // The first applicant to the house is then given dealStatus 2 and role 2 straight in the
        // store, the same status an approval produces.
        Cloud.call("coli.aiot.m.space.apply", "2.0", apply, null, true);
        long homeId = FamilyApisHome.find("P1002-B2-U1-102");
        FamilyApisHome.member(homeId, owner.getString("uid")).put("dealStatus", 2);
        FamilyApisHome.member(homeId, owner.getString("uid")).put("role", 2);

        JSONObject tenant = FamilyTestSupport.newUser("13800000024");
        FamilyTestSupport.switchUser(tenant);
        Cloud.call("coli.aiot.m.space.apply", "2.0", apply, null, true);
        // A second applicant to a house that has an owner is recorded with dealStatus 6 while it
        // waits.
        assertEquals(6, FamilyApisHome.member(homeId, tenant.getString("uid")).getIntValue("dealStatus"));

        JSONObject approve = new JSONObject();
        approve.put("homeId", homeId);
        approve.put("applyUid", tenant.getString("uid"));
        approve.put("approveStatus", true);
        try {
            Cloud.call("coli.aiot.m.space.owner.approve", "1.0", approve, null, true);
            // Approval is refused with NO_AUTHORITY while the applicant holds the session; it must
            // come from the owner.
            fail("an applicant approved himself");
        } catch (CloudException e) {
            assertEquals("NO_AUTHORITY", e.code);
        }
        FamilyTestSupport.switchUser(owner);
        Cloud.call("coli.aiot.m.space.owner.approve", "1.0", approve, null, true);
        // After the owner approves, the applicant's dealStatus goes from 6 to 2.
        assertEquals(2, FamilyApisHome.member(homeId, tenant.getString("uid")).getIntValue("dealStatus"));

        FamilyTestSupport.switchUser(tenant);
        JSONObject remove = new JSONObject();
        remove.put("homeId", homeId);
        try {
            Cloud.call("coli.aiot.home.remove", "2.0", remove, null, true);
            fail("a member removed the home");
        } catch (CloudException e) {
            assertEquals("NO_AUTHORITY", e.code);
        }
        // The refused removal leaves the house in the store.
        assertFalse(standin.cloud.Store.get().homes.isEmpty());
    }

    /** Looks community houses and their members up in the cloud's store. */
    static final class FamilyApisHome {
        /**
         * Scans every stored home for the spaceId and fails the test when none matches.
         */
        static long find(String spaceId) {
            for (JSONObject home : standin.cloud.Store.get().homes.values()) {
                if (spaceId.equals(home.getString("spaceId"))) return home.getLongValue("homeId");
            }
            throw new AssertionError("no house " + spaceId);
        }

        /**
         * Returns the member entry with this uid, or null when the uid is not among the home's
         * members.
         */
        static JSONObject member(long homeId, String uid) {
            for (Object o : standin.cloud.Store.get().homes.get(homeId).getJSONArray("members")) {
                if (uid.equals(((JSONObject) o).getString("uid"))) return (JSONObject) o;
            }
            return null;
        }
    }
}
