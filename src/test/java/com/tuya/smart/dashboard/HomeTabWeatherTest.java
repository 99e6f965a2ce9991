/*
 * Checks that logging into a home created with a location and stored weather shows the dashboard
 * frame, puts the weather condition in the welcome line, and lists the sensor's two readings. The
 * single activity is kept in tabs so the teardown can close it before the cloud is reset.
 */
package com.tuya.smart.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.devices.StandinDevices;

/** The home tab after login carries the dashboard head: the outdoor weather of a home with a
 * location and its indoor readings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabWeatherTest {
    private FamilyHomeActivity tabs;

    @After
    public void tearDown() {
        HomeSteps.close(tabs);
        Cloud.reset();
    }

    @Test
    public void homeTabShowsTheWeatherOfTheHomesLocation() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000071", "abc123");
        // Longitude 2.35 and latitude 48.85 form the key weather.2.35,48.85, under which
        // WeatherHome stores Cloudy at 11 for the dashboard to show.
        long homeId = WeatherHome.create(user, "Paris flat", 2.35, 48.85, "Cloudy", "11");
        HomeSteps.bind(user, homeId, StandinDevices.SENSOR, "Thermometer");
        tabs = AppStart.logIn("13800000071", "abc123");

        View root = tabs.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_dashboard).getVisibility());
        assertEquals("Cloudy", ((TextView) root.findViewById(R.id.tv_welcome)).getText().toString());
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_deviceinfo_dashboard)).getAdapter().getItemCount());
    }
}
