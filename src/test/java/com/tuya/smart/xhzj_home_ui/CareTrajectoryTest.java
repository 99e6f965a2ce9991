/*
 * Opens a care person's trajectory map screen from the care list row and checks what its list
 * shows for the sightings stored under that person. person() adds a person to the house's care
 * list and returns that person's object, and sighting() builds entries for the person's
 * "trajectories" list. All of this must be in place before HouseStart.care opens the list. One
 * test checks that a person with sightings gets a visible list and a person without any gets the
 * empty view. The other checks that a load-more that failed while Cloud was unreachable is
 * requested again by the next pull.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.util.BusinessErrorHelper;
import com.tuya.smart.homedata.HomeData;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassCareActivity;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassCareRecordMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.apis.HomePageApis;

/** Family care trajectory map, from smart pass's family care row: a person's sightings by the community cameras, grouped by month; none shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class CareTrajectoryTest {
    private final java.util.List<Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new Activity[0]));
        Cloud.reset();
    }

    /**
     * Returns the same object that was added to the care list, so a list put into it afterwards is
     * read as that person's data.
     */
    private static JSONObject person(String id, String name) {
        JSONObject person = new JSONObject();
        person.put("id", id);
        person.put("name", name);
        person.put("spaceId", SmartPassTest.HOUSE);
        HomePageApis.list(HomePageApis.spaceBag(SmartPassTest.HOUSE), "care").add(person);
        return person;
    }

    /**
     * captureTime and gmtCreate get the same epoch millis.
     */
    private static JSONObject sighting(int id, String camera, String address, long time) {
        JSONObject record = new JSONObject();
        record.put("id", id);
        record.put("communityDevName", camera);
        record.put("address", address);
        record.put("captureTime", time);
        record.put("gmtCreate", time);
        record.put("spaceId", SmartPassTest.HOUSE);
        return record;
    }

    @Test
    public void sightingsShowGroupedAndNoneShowsEmpty() throws Exception {
        HouseStart.seed("13600000042", "Smart pass", XhzjHomeRouter.ACTIVITY_HOME_SCENE);
        JSONArray trajectories = HomePageApis.list(person("care-1", "Grandpa"), "trajectories");
        long now = System.currentTimeMillis();
        // Both sightings fall within the last hour; the assertion below asks only for at least one
        // adapter item, not an exact count.
        trajectories.add(sighting(1, "East gate camera", "East gate", now - 3600_000L));
        trajectories.add(sighting(2, "Building 3 lobby", "Building 3", now - 60_000L));
        // Aunt gets no "trajectories" list, so her screen must show the empty view.
        person("care-2", "Aunt");
        SmartPassCareActivity care = HouseStart.care("13600000042", screens);
        String map = care.getString(R.string.xhzj_smart_pass_care_record_map_tip);

        SmartPassCareRecordMapActivity page = HouseStart.row(care, "Grandpa", map, SmartPassCareRecordMapActivity.class);
        screens.add(page);
        assertEquals(View.VISIBLE, page.mRv.getVisibility());
        assertEquals(View.GONE, page.llEmpty.getVisibility());
        assertTrue(page.mAdapter.getItemCount() >= 1);

        SmartPassCareRecordMapActivity empty = HouseStart.row(care, "Aunt", map, SmartPassCareRecordMapActivity.class);
        screens.add(empty);
        assertEquals(View.VISIBLE, empty.llEmpty.getVisibility());
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        HouseStart.seed("13600000043", "Smart pass", XhzjHomeRouter.ACTIVITY_HOME_SCENE);
        JSONArray trajectories = HomePageApis.list(person("care-1", "Grandpa"), "trajectories");
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 21; i++) {
            // Consecutive sightings are 31 days apart, from 31 days back (i=1) to 651 days back
            // (i=21). No month spans 31 days, so each sighting falls in a different month.
            trajectories.add(sighting(i, "East gate camera", "East gate", now - i * 31L * 86_400_000L));
        }
        SmartPassCareActivity care = HouseStart.care("13600000043", screens);
        SmartPassCareRecordMapActivity page = HouseStart.row(care, "Grandpa",
                care.getString(R.string.xhzj_smart_pass_care_record_map_tip), SmartPassCareRecordMapActivity.class);
        screens.add(page);
        // The item count after the first load; the later successful load-more is expected to add
        // exactly one item to it.
        int firstPage = page.mAdapter.getItemCount();
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipe_layout_container);

        // Makes cloud requests fail with the network-unavailable error, so the first pull's
        // load-more fails.
        Cloud.setUnreachable(BusinessErrorHelper.NETWORK_UNAVAILABLE);
        // Dragging from y=450 up to y=50 is an upward pull on the swipe layout, which asks for the
        // next page.
        HomeData.drag(swipe, 450, 50);
        Cloud.setUnreachable(null);
        HomeData.drag(swipe, 450, 50);
        // Exactly one more item appears only if the page that failed is requested again rather
        // than skipped.
        assertEquals(firstPage + 1, page.mAdapter.getItemCount());
    }
}
