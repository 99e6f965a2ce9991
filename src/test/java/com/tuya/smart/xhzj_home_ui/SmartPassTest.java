/*
 * Drives the smart pass screens end to end under Robolectric. The cloud is seeded with a house,
 * its member and its doors; the user logs in, and the test taps through the home tab to
 * SmartPassActivity, the all-keys dialog and the door record screen, checking views, toasts and
 * the records list the cloud keeps for the house. Each started activity is added to screens, so
 * tearDown can close them all before Cloud.reset() clears the seeded data. The records list under
 * spaceBag(HOUSE) is shared: door openings add to it, and cardOpening adds to it directly, as a
 * door's own record.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.homedata.HomeData;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.personal.PersonalTestSupport;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.xhzj_home_ui.activity.SmartDoorRecordActivity;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.apis.FamilyApis;
import standin.cloud.apis.HomeApis;
import standin.cloud.apis.HomePageApis;

/**
 * Smart pass, from the home tab's life service, for the owner of a community house who has no
 * frequently used key yet: two doors chosen in the all-keys dialog, then one opened from the row.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPassTest {
    /**
     * One house code is used both to create the house home and to look up its space bag, so the
     * seeded doors and records belong to the same space.
     */
    static final String HOUSE = "P1001-B1-U1-101";

    /**
     * Every activity a test opens is kept in opening order, so tearDown can close all of them.
     */
    private final java.util.List<android.app.Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        // Screens are closed first and the cloud data is cleared after, so the next test starts
        // with neither.
        HomeSteps.close(screens.toArray(new android.app.Activity[0]));
        Cloud.reset();
    }

    /**
     * Builds a door entry with the two fields the key lists use, deviceId and deviceName; for
     * example, door("door-east", "East gate") is the door opened later from the row.
     */
    private static JSONObject door(String id, String name) {
        JSONObject door = new JSONObject();
        door.put("deviceId", id);
        door.put("deviceName", name);
        return door;
    }

    /** The "+" of the door in the all-keys grid. */
    private static View add(View dialog, String door) {
        // Finds the view showing the door's name inside the all-keys grid, then looks up
        // iv_key_edit in that view's parent. This only works while the name and its "+" share a
        // parent in each grid item.
        View name = AppStart.find(dialog.findViewById(R.id.rv_all_smart_key), door);
        return ((View) name.getParent()).findViewById(R.id.iv_key_edit);
    }

    @Test
    public void ownerChoosesTwoKeysAndOpensADoor() throws Exception {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13600000031", "abc123");
        // the property company has the account living in the house (approved outside the app), with two doors
        JSONObject house = FamilyApis.houseHome(HOUSE);
        // JOINED makes the owner a member already, so no acceptance step is needed before login.
        HomeApis.addMember(house, user, HomeApis.ROLE_OWNER, FamilyApis.JOINED);
        // The doors list is taken from the house's space bag and added to in place, so both doors
        // are in the cloud before the page loads.
        JSONArray doors = HomePageApis.list(HomePageApis.spaceBag(HOUSE), "doors");
        doors.add(door("door-east", "East gate"));
        doors.add(door("door-b1", "Building 1 entrance"));
        // Adds a "Smart pass" life service to the house home, routed to ACTIVITY_HOME_SCENE; this
        // is the entry clicked on the home tab below.
        HomeSteps.lifeService(house.getLongValue("homeId"), "Smart pass", XhzjHomeRouter.ACTIVITY_HOME_SCENE);
        FamilyHomeActivity home = AppStart.logIn("13600000031", "abc123");
        screens.add(home);

        AppStart.click(home.getWindow().getDecorView(), "Smart pass");
        SmartPassActivity page = AppStart.next(home, SmartPassActivity.class);
        screens.add(page);
        assertEquals(house.getString("spaceName"), ((TextView) page.findViewById(R.id.tv_community_address)).getText().toString());
        // There is no frequently used key yet, so the often-used block starts hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_often_used).getVisibility());
        String expire = ((TextView) page.findViewById(R.id.tv_expire)).getText().toString();
        // The expiry shows as a date and a time with seconds. Passing expire as the message prints
        // the actual text if the pattern does not match.
        assertTrue(expire, expire.matches("Valid until \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        AppStart.click(page.getWindow().getDecorView(), page.getString(R.string.home_smart_pass_all_keys));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Edit mode is switched on first; from here on, a tap on a door name must not open the
        // door.
        AppStart.click(dialog, page.getString(R.string.home_edit));
        // a door tapped while editing is not opened
        AppStart.click(dialog.findViewById(R.id.rv_all_smart_key), "East gate");
        // The records list is still empty, which shows the tap in edit mode sent no opening.
        assertEquals(0, HomePageApis.list(HomePageApis.spaceBag(HOUSE), "records").size());
        add(dialog, "East gate").performClick();
        add(dialog, "Building 1 entrance").performClick();
        // Confirm sends both chosen keys. The success toast and the often-used list checked below
        // depend on that update.
        AppStart.click(dialog, page.getString(R.string.ty_confirm));

        assertEquals(page.getString(R.string.xhzj_smart_pass_update_success), PersonalTestSupport.toast());
        RecyclerView often = page.findViewById(R.id.rv_key);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_often_used).getVisibility());
        // Both chosen doors appear as rows in rv_key.
        assertEquals(2, often.getAdapter().getItemCount());
        AppStart.click(often, "East gate");
        // Tapping a row outside edit mode opens the door, which adds one record to the house.
        assertEquals(1, HomePageApis.list(HomePageApis.spaceBag(HOUSE), "records").size());
        assertEquals(page.getString(R.string.xhzj_smart_pass_open_door_success), PersonalTestSupport.toast());
    }

    /** A card opening of the East gate by the user, as the community's door records it. */
    private static void cardOpening() {
        JSONObject record = new JSONObject();
        record.put("accessStatus", 1);
        // accessTime is the current moment, so the record falls in the current month.
        record.put("accessTime", System.currentTimeMillis());
        record.put("accessType", 4);
        record.put("deviceName", "East gate");
        // The uid ties the record to the user seeded by HouseStart.
        record.put("uid", HouseStart.user.getString("uid"));
        // The record is inserted at index 0, ahead of any older record.
        HomePageApis.list(HomePageApis.spaceBag(HOUSE), "records").add(0, record);
    }

    /** Smart pass, then the title bar's "Records": the door record screen. */
    private SmartDoorRecordActivity records(String phone) {
        // Logs in with the given phone number, taps the "Smart pass" service and adds the pass
        // screen to screens.
        SmartPassActivity pass = HouseStart.open(phone, "Smart pass", SmartPassActivity.class, screens);
        // The title bar's records button is found by its text.
        AppStart.click(pass.getWindow().getDecorView(), pass.getString(R.string.xhzj_smart_pass_open_door_record_title));
        SmartDoorRecordActivity page = AppStart.next(pass, SmartDoorRecordActivity.class);
        screens.add(page);
        return page;
    }

    @Test
    public void anEmptyDoorRecordCanStillBePulledToRefresh() throws Exception {
        // Seeds the house, its user and the Smart pass service under this phone number, with no
        // records.
        HouseStart.seed("13600000032", "Smart pass", XhzjHomeRouter.ACTIVITY_HOME_SCENE);
        SmartDoorRecordActivity page = records("13600000032");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
        View swipe = page.findViewById(R.id.swipe_layout_container);
        // With no records the swipe layout is still shown, so the pull gesture below can reach it.
        assertTrue(swipe.isShown());

        cardOpening();
        // Drags from y 50 to y 450, a downward pull. The list was empty before cardOpening, so the
        // new record can only come from this refresh.
        HomeData.drag(swipe, 50, 450);
        RecyclerView list = page.findViewById(R.id.rv_smart_door_record);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount()); // the month, then the opening
    }

    @Test
    public void loadingMoreAfterTheLastRecordEnds() throws Exception {
        HouseStart.seed("13600000033", "Smart pass", XhzjHomeRouter.ACTIVITY_HOME_SCENE);
        // The record exists before the screen opens, so the first load already holds it: one month
        // row plus one record row.
        cardOpening();
        SmartDoorRecordActivity page = records("13600000033");
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipe_layout_container);
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_smart_door_record)).getAdapter().getItemCount());

        // Drags from y 450 to y 50, an upward pull that loads more. Loading must end even though
        // nothing new arrives.
        HomeData.drag(swipe, 450, 50);
        assertFalse(swipe.isLoadingMore());
        // A second load-more pull after the end shows the no-more-data toast, stops loading and
        // leaves the item count at 2.
        HomeData.drag(swipe, 450, 50);
        assertEquals(page.getString(R.string.xhzj_smart_pass_no_more_data_tip), PersonalTestSupport.toast());
        assertFalse(swipe.isLoadingMore());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_smart_door_record)).getAdapter().getItemCount());
    }
}
