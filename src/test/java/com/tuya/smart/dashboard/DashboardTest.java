package com.tuya.smart.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.xhzj_home_ui.widget.HomeHeadViewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** The dashboard at the head of the home page (AbsDashboardService, as HomeHeadViewManager shows it). */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static final long HOME_ID = 8101L;

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View openHead(AppCompatActivity activity) {
        HomeHeadViewManager head = new HomeHeadViewManager(activity);
        View view = head.getView(LayoutInflater.from(activity), new LinearLayout(activity), false);
        head.getData(HOME_ID);
        idle();
        return view;
    }

    @Test
    public void withoutALocationTheDashboardStaysHidden() {
        DeviceCloudFixtureAccess.signInWithDevices();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View head = openHead(activity);
        // the greeting is prepared, but without a location no weather or readings are asked for
        assertEquals("Welcome home", ((TextView) head.findViewById(R.id.tv_welcome)).getText().toString());
        assertEquals(View.GONE, head.findViewById(R.id.fl_dashboard).getVisibility());
        assertEquals(0, ((RecyclerView) head.findViewById(R.id.rv_deviceinfo_dashboard)).getAdapter().getItemCount());
    }

    @Test
    public void showsWeatherAndReadingsAndSortsThem() {
        DeviceCloudFixtureAccess.signInWithDevices();
        JSONObject home = Store.get().homes.get(HOME_ID);
        home.put("lon", 13.4);
        home.put("lat", 52.5);
        JSONObject weather = new JSONObject();
        weather.put("condition", "Sunny");
        weather.put("temp", "24");
        Store.get().settings.put("weather.13.4,52.5", weather);
        JSONObject product = new JSONObject();
        product.put("id", "p-th");
        JSONObject schema = new JSONObject();
        schema.put("schema", "[{\"id\":\"1\",\"code\":\"va_temperature\",\"property\":\"{\\\"type\\\":\\\"value\\\",\\\"scale\\\":1,\\\"unit\\\":\\\"°C\\\"}\"},"
                + "{\"id\":\"2\",\"code\":\"va_humidity\",\"property\":\"{\\\"type\\\":\\\"value\\\",\\\"unit\\\":\\\"%\\\"}\"}]");
        product.put("schemaInfo", schema);
        Store.get().products.put("p-th", product);
        JSONObject sensor = new JSONObject();
        sensor.put("devId", "th-1");
        sensor.put("name", "Thermometer");
        sensor.put("productId", "p-th");
        sensor.put("uid", "u1");
        sensor.put("homeId", HOME_ID);
        sensor.put("roomId", 8201L);
        JSONObject dps = new JSONObject();
        dps.put("1", 215);
        dps.put("2", 40);
        sensor.put("dps", dps);
        Store.get().devices.put("th-1", sensor);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View head = openHead(activity);
        assertEquals(View.VISIBLE, head.findViewById(R.id.fl_dashboard).getVisibility());
        assertEquals("Sunny", ((TextView) head.findViewById(R.id.tv_welcome)).getText().toString());
        RecyclerView readings = head.findViewById(R.id.rv_deviceinfo_dashboard);
        assertEquals(2, readings.getAdapter().getItemCount());

        head.findViewById(R.id.fl_dashboard).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, next).setup().get();
        idle();
        LinearLayout rows = details.findViewById(R.id.dashboard_ll_readings);
        assertEquals("Temperature: 21.5°C (Living room)", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(1).performClick();
        idle();
        assertEquals("Humidity: 40% (Living room)", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("th-1:va_humidity", home.getJSONArray("dashboardOrder").getString(0));
    }
}
