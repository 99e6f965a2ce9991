/*
 * Checks the third-party authorisation list. Homes are written straight into the cloud Store with
 * the signed-in user as a member, and only homes whose constructionState is 1 should be listed.
 * Tapping a listed row's control then marks that home authorised.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static com.tuya.smart.personal.PersonalTestSupport.route;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.personal.base.activity.AuthorizeFamilyChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/** Homes authorised for third-party services: only community homes are listed, a switch authorises one. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeFamilyTest {

    /**
     * Stores a home keyed by id, with a one-member list holding the user's uid, so the list finds
     * it as one of the user's homes; the same JSON object is returned, so later cloud writes to it
     * show up in the test.
     */
    private static JSONObject home(JSONObject user, long id, String name, int constructionState) {
        JSONObject home = new JSONObject();
        home.put("homeId", id);
        home.put("name", name);
        home.put("constructionState", constructionState);
        JSONArray members = new JSONArray();
        JSONObject member = new JSONObject();
        member.put("uid", user.getString("uid"));
        members.add(member);
        home.put("members", members);
        Store.get().homes.put(id, home);
        return home;
    }

    @Test
    public void authoriseACommunityHome() {
        JSONObject user = PersonalTestSupport.signIn("13800000010");
        JSONObject community = home(user, 501, "Garden Court 3-1201", 1);
        home(user, 502, "Cottage", 0);
        AuthorizeFamilyChooseActivity activity = route(null, "personal_family_authorize", AuthorizeFamilyChooseActivity.class);
        View root = root(activity);
        // The Cottage home has constructionState 0, so it is filtered out of the list.
        assertNull(find(root, "Cottage"));

        // The row is the parent of the name text, and the click goes to its second child, not to
        // the text itself.
        View row = (View) find(root, "Garden Court 3-1201").getParent();
        ((ViewGroup) row).getChildAt(1).performClick();
        idle();
        // The cloud wrote authorized onto the same JSON object the helper returned.
        assertTrue(community.getBooleanValue("authorized"));
        // root is measured again after the change, so the row must still be laid out once the list
        // refreshes.
        assertNotNull(find(root(activity), "Garden Court 3-1201"));
    }
}
