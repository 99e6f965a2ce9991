package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassCareRecordMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.apis.HomePageApis;

/** Family care trajectory map: a person's sightings by the community cameras, grouped by month; none shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class CareTrajectoryTest {

    @Before
    public void setUp() {
        HomeCloudFixture.signIn();
        JSONObject person = new JSONObject();
        person.put("id", "care-1");
        person.put("name", "Grandpa");
        person.put("spaceId", HomeCloudFixture.SPACE_ID);
        JSONArray trajectories = HomePageApis.list(person, "trajectories");
        long now = System.currentTimeMillis();
        trajectories.add(sighting(1, "East gate camera", "East gate", now - 3600_000L));
        trajectories.add(sighting(2, "Building 3 lobby", "Building 3", now - 60_000L));
        HomePageApis.list(HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID), "care").add(person);
        HomePageApis.list(HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID), "care").add(withoutSightings());
    }

    private static JSONObject sighting(int id, String camera, String address, long time) {
        JSONObject record = new JSONObject();
        record.put("id", id);
        record.put("communityDevName", camera);
        record.put("address", address);
        record.put("captureTime", time);
        record.put("gmtCreate", time);
        record.put("spaceId", HomeCloudFixture.SPACE_ID);
        return record;
    }

    private static JSONObject withoutSightings() {
        JSONObject person = new JSONObject();
        person.put("id", "care-2");
        person.put("name", "Aunt");
        person.put("spaceId", HomeCloudFixture.SPACE_ID);
        return person;
    }

    private static SmartPassCareRecordMapActivity open(String id) {
        SmartPassCareRecordMapActivity page = Robolectric.buildActivity(SmartPassCareRecordMapActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        HomeCloudFixture.idle();
        return page;
    }

    @Test
    public void sightingsShowGroupedAndNoneShowsEmpty() {
        SmartPassCareRecordMapActivity page = open("care-1");
        assertEquals(View.VISIBLE, page.mRv.getVisibility());
        assertEquals(View.GONE, page.llEmpty.getVisibility());
        assertTrue(page.mAdapter.getItemCount() >= 1);

        SmartPassCareRecordMapActivity empty = open("care-2");
        assertEquals(View.VISIBLE, empty.llEmpty.getVisibility());
    }
}
