/*
 * Walks one user through applying to join a community house from route "select_add_family":
 * project chosen by province and city, then building, unit and house pages, then real name and
 * sex. It then checks the stored application, follows it in the home list and withdraws it.
 * Finally it reapplies through the presenter, marks the application rejected in the store and
 * resends it. Each missing choice is checked by the toast it raises, in the order the screen tests
 * its fields. Popups and list pages are driven through their adapters' listeners instead of by
 * taps.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.SelectAddFamilyActivity;
import com.tuya.smart.family.activity.SelectCommunityActivity;
import com.tuya.smart.family.activity.SelectHouseActivity;
import com.tuya.smart.family.bean.CommunityProjectUiBean;
import com.tuya.smart.family.bean.HouseProjectUiBean;
import com.tuya.smart.family.host.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;

/**
 * Applying to join a community house (route "select_add_family"): project, building, unit and
 * house, real name and sex; then following, withdrawing and, once rejected, applying again.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinCommunityHouseTest {
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }


    /**
     * Scans every home the store lists for uid and returns that user's member entry from the first
     * home holding one, or null when there is none. Null is how a withdrawn application shows.
     */
    static JSONObject application(String uid) {
        for (JSONObject home : Store.get().homesOf(uid)) {
            JSONArray members = home.getJSONArray("members");
            for (int i = 0; i < members.size(); i++) {
                if (uid.equals(members.getJSONObject(i).getString("uid"))) return members.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Finds the row of a house-picker page whose value matches. Rows of item type 1 are skipped,
     * and an AssertionError naming the value fails the test when nothing matches.
     */
    static HouseProjectUiBean row(SelectHouseActivity activity, String value) {
        for (HouseProjectUiBean bean : activity.mAdapter.mData) {
            if (bean.getItemType() != 1 && value.equals(bean.getValue())) return bean;
        }
        throw new AssertionError("no row " + value);
    }

    @Test
    public void applyFollowWithdrawAndReapply() {
        JSONObject user = FamilyTestSupport.signIn("13800000007");
        SelectAddFamilyActivity apply = FamilyTestSupport.route(null, "select_add_family", null, SelectAddFamilyActivity.class);

        // Saving with nothing picked is refused with the choose-house tip first.
        apply.findViewById(R.id.tv_bottom_save).performClick();
        assertEquals(apply.getString(R.string.xhzj_empty_choose_house_tip), FamilyTestSupport.lastToast());

        // the community: Sunny Garden, from the project list of the cloud
        apply.findViewById(R.id.rl_own_community).performClick();
        SelectCommunityActivity community = FamilyTestSupport.next(apply, SelectCommunityActivity.class);
        // a city before a province is refused; Zhejiang then Hangzhou leaves the Hangzhou project only
        community.findViewById(R.id.ll_city).performClick();
        assertEquals(community.getString(R.string.xhzj_empty_choose_location_tip), FamilyTestSupport.lastToast());
        community.findViewById(R.id.ll_state).performClick();
        // Calls the province popup's listener with its first entry directly, instead of tapping a
        // row of the popup.
        com.tuya.smart.family.adapter.CityPopWindowAdapter provinces = community.mStatePopWindows.mCityAdatper;
        provinces.mListener.onStateClick(provinces.mStateData.get(0));
        FamilyTestSupport.idle();
        community.findViewById(R.id.ll_city).performClick();
        com.tuya.smart.family.adapter.CityPopWindowAdapter cities = community.mCityPopWindows.mCityAdatper;
        // The chosen province offers exactly two cities.
        assertEquals(2, cities.mCityData.size());
        cities.mListener.onCityClick(cities.mCityData.get(0));
        CommunityProjectUiBean sunny = null;
        int projects = 0;
        // Counts list entries of item type 2, the project rows; the first city leaves exactly one.
        for (CommunityProjectUiBean bean : community.mAdapter.getmData()) {
            if (bean.getmItemType() == 2) projects++;
        }
        assertEquals(1, projects);
        for (CommunityProjectUiBean bean : community.mAdapter.getmData()) {
            if (bean.getmItemType() == 2 && "Sunny Garden".equals(bean.getProjectName())) sunny = bean;
        }
        community.mAdapter.mListener.onItemClick(sunny);
        // Carries the community screen's result back to the apply screen.
        FamilyTestSupport.deliverResult(apply, community);

        // building 1, unit 2, house 201
        apply.findViewById(R.id.rl_join_house).performClick();
        // Each selection on a SelectHouseActivity starts the next level, so next() takes the page
        // opened by the previous one: buildings, then units, then houses.
        SelectHouseActivity buildings = FamilyTestSupport.next(apply, SelectHouseActivity.class);
        buildings.mListener.onItemClick(row(buildings, "Building 1"));
        SelectHouseActivity units = FamilyTestSupport.next(buildings, SelectHouseActivity.class);
        units.mListener.onItemClick(row(units, "Unit 2"));
        SelectHouseActivity houses = FamilyTestSupport.next(units, SelectHouseActivity.class);
        houses.mListener.onItemClick(row(houses, "201"));
        // Lets the final choice reach the apply screen, which then shows the house in
        // tv_house_name.
        FamilyTestSupport.idle();
        assertEquals("201", ((android.widget.TextView) apply.findViewById(R.id.tv_house_name)).getText().toString());

        // real name missing, then given with the sex
        apply.findViewById(R.id.tv_bottom_save).performClick();
        // With a house chosen, the next missing field the screen reports is the real name.
        assertEquals(apply.getString(R.string.xhzj_empty_input_real_name_tip), FamilyTestSupport.lastToast());
        ((EditText) apply.findViewById(R.id.et_real_name)).setText("李明");
        apply.findViewById(R.id.rl_sex).performClick();
        // The sex dialog is clicked by its label; choosing woman is stored as sex 2.
        FamilyTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), apply.getString(R.string.woman));
        apply.findViewById(R.id.tv_bottom_save).performClick();
        FamilyTestSupport.idle();

        JSONObject mine = application(user.getString("uid"));
        // A new application is stored with dealStatus 4, shown in the home list as approving.
        assertEquals(4, mine.getIntValue("dealStatus"));
        assertEquals("李明", mine.getString("realName"));
        assertEquals(2, mine.getIntValue("sex"));
        assertTrue(apply.isFinishing());

        // follow it in the home list, then withdraw it
        FamilyManageActivity manage = FamilyTestSupport.route(null, "family_manage", null, FamilyManageActivity.class);
        // The home list row joins project, building, unit and house with spaces, then " · " and
        // the status label.
        String row = "Sunny Garden Building 1 Unit 2 201 · " + manage.getString(R.string.family_status_approving);
        assertTrue(FamilyTestSupport.containsText(manage.getWindow().getDecorView(), row));
        FamilyTestSupport.click(manage.getWindow().getDecorView(), row);
        Dialog withdraw = ShadowDialog.getLatestDialog();
        // Withdrawing removes the member entry, so the lookup now returns null.
        FamilyTestSupport.click(withdraw.getWindow().getDecorView(), manage.getString(R.string.xhzj_family_return_application_tip));
        assertNull(application(user.getString("uid")));

        // apply again, the property rejects, and the user applies once more
        apply = FamilyTestSupport.route(null, "select_add_family", null, SelectAddFamilyActivity.class);
        // Skips the picker pages: the presenter gets a space id of the form
        // project-building-unit-house and sex 1, then submits the name.
        apply.mPresenter.spaceId = "P1001-B1-U2-201";
        apply.mPresenter.setSex(1);
        apply.mPresenter.submit("李明");
        FamilyTestSupport.idle();
        // Setting dealStatus 5 on the stored entry acts as the property's rejection; onResume
        // reloads the list so the row shows the rejected label.
        application(user.getString("uid")).put("dealStatus", 5);
        manage.onResume();
        FamilyTestSupport.idle();
        row = "Sunny Garden Building 1 Unit 2 201 · " + manage.getString(R.string.family_status_rejected);
        FamilyTestSupport.click(manage.getWindow().getDecorView(), row);
        FamilyTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                manage.getString(R.string.xhzj_family_application_resend_tips));
        // Resending puts the application back at dealStatus 4.
        assertEquals(4, application(user.getString("uid")).getIntValue("dealStatus"));
    }
}
