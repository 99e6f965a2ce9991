/*
 * Checks through Robolectric the dashboard head of the home tab after logging in. Each test builds
 * a fresh cloud, an account, a home and a bound sensor, logs in, and reads views off the window of
 * the FamilyHomeActivity that results. Every activity a test opens is kept in screens so the
 * teardown can close them all before the cloud is reset. A home made with WeatherHome carries a
 * location and a stored weather entry, and a plain AppStart home does not; the two tests contrast
 * those cases.
 */
package com.tuya.smart.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/** The dashboard at the head of the home tab after login: weather and readings, their order on the details page. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Holds every activity a test opens, home first and then details, so tearDown can close them
     * together; JUnit makes a new test instance per test, so the list starts empty each time.
     */
    private final java.util.List<android.app.Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        // the dashboard listens to the event bus and the family service until the home page goes away
        HomeSteps.close(screens.toArray(new android.app.Activity[0]));
        Cloud.reset();
    }

    @Test
    public void withoutALocationTheDashboardStaysHidden() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000081", "abc123");
        // AppStart.home is given no coordinates, so this home has no location for the dashboard to
        // look weather up by.
        long homeId = AppStart.home(user, "Flat", "Hall");
        HomeSteps.bind(user, homeId, StandinDevices.SENSOR, "Thermometer");
        FamilyHomeActivity home = AppStart.logIn("13800000081", "abc123");
        screens.add(home);
        View head = home.getWindow().getDecorView();
        // the greeting is prepared, but without a location no weather or readings are asked for
        assertEquals("Welcome home", ((TextView) head.findViewById(R.id.tv_welcome)).getText().toString());
        assertEquals(View.GONE, head.findViewById(R.id.fl_dashboard).getVisibility());
        // The readings adapter stays at zero rows even though a thermometer is bound, because
        // nothing was requested.
        assertEquals(0, ((RecyclerView) head.findViewById(R.id.rv_deviceinfo_dashboard)).getAdapter().getItemCount());
    }

    @Test
    public void showsWeatherAndReadingsAndSortsThem() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000082", "abc123");
        // Longitude 13.4 comes before latitude 52.5, in the lon, lat order of WeatherHome.create,
        // which also stores Sunny at 24 for that place.
        long homeId = WeatherHome.create(user, "Berlin flat", 13.4, 52.5, "Sunny", "24");
        String sensor = HomeSteps.bind(user, homeId, StandinDevices.SENSOR, "Thermometer");
        FamilyHomeActivity home = AppStart.logIn("13800000082", "abc123");
        screens.add(home);

        View head = home.getWindow().getDecorView();
        assertEquals(View.VISIBLE, head.findViewById(R.id.fl_dashboard).getVisibility());
        // Once weather is found, the welcome line carries the condition text in place of the
        // greeting.
        assertEquals("Sunny", ((TextView) head.findViewById(R.id.tv_welcome)).getText().toString());
        RecyclerView readings = head.findViewById(R.id.rv_deviceinfo_dashboard);
        // The one thermometer gives two readings, which the details page shows as temperature and
        // humidity rows.
        assertEquals(2, readings.getAdapter().getItemCount());

        head.findViewById(R.id.fl_dashboard).performClick();
        // The click's activity start is settled before next picks up the started intent.
        AppStart.idle();
        DeviceDetailsActivity details = AppStart.next(home, DeviceDetailsActivity.class);
        screens.add(details);
        LinearLayout rows = details.findViewById(R.id.dashboard_ll_readings);
        assertEquals("Temperature: 21.5℃", ((TextView) rows.getChildAt(0)).getText().toString());
        // Clicking the second row, humidity, moves it to the top, and the new order is saved on
        // the home as dashboardOrder, whose first entry is the sensor id followed by :va_humidity.
        rows.getChildAt(1).performClick();
        AppStart.idle();
        assertEquals("Humidity: 45%", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals(sensor + ":va_humidity", Store.get().homes.get(homeId).getJSONArray("dashboardOrder").getString(0));
    }
}
