package com.tuya.smart.dashboard;

import static com.tuya.smart.personal.PersonalTestSupport.app;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.hometab.HomeTabFixture;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** The home tab of route "home" carries the dashboard head: the outdoor weather of a home with a
 * location and its indoor readings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabWeatherTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void homeTabShowsTheWeatherOfTheHomesLocation() {
        HomeTabFixture.signInWithHome("13800000071");
        JSONObject home = Store.get().homes.get(HomeTabFixture.HOME_ID);
        home.put("lon", 2.35);
        home.put("lat", 48.85);
        JSONObject weather = new JSONObject();
        weather.put("condition", "Cloudy");
        weather.put("temp", "11");
        Store.get().settings.put("weather.2.35,48.85", weather);
        JSONObject product = new JSONObject();
        product.put("id", "p-t");
        product.put("category", "wsdcg");
        JSONObject schema = new JSONObject();
        schema.put("schema", "[{\"id\":\"1\",\"code\":\"va_temperature\",\"property\":\"{\\\"type\\\":\\\"value\\\",\\\"scale\\\":1}\"}]");
        product.put("schemaInfo", schema);
        Store.get().products.put("p-t", product);
        JSONObject sensor = new JSONObject();
        sensor.put("devId", "t-1");
        sensor.put("productId", "p-t");
        sensor.put("homeId", HomeTabFixture.HOME_ID);
        JSONObject dps = new JSONObject();
        dps.put("1", 195);
        sensor.put("dps", dps);
        Store.get().devices.put("t-1", sensor);

        UrlRouter.execute(app(), "syteno://home");
        FamilyHomeActivity tabs = next(null, FamilyHomeActivity.class);
        idle();

        View head = root(tabs).findViewById(R.id.fl_dashboard);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals("Cloudy", ((TextView) root(tabs).findViewById(R.id.tv_welcome)).getText().toString());
        assertEquals(1, ((RecyclerView) root(tabs).findViewById(R.id.rv_deviceinfo_dashboard)).getAdapter().getItemCount());
    }
}
