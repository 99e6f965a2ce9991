/*
 * Exercises the location sources behind a weather condition's city. The first test sets the home's
 * position on the map page and hands the map's result back by hand. The second feeds the phone's
 * GPS provider a fix and waits for the city to appear on the page and in LocationStorage.
 * TuyaLocationManager and LocationStorage keep static fields that outlive a test, so tearDown
 * clears them together with SceneStart's pages and cloud. CITIES is the city list that both tests
 * pass to the weather page.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.family.activity.FamilyMapActivity;
import com.tuya.smart.location.util.LocationStorage;
import com.tuya.smart.location.util.TuyaLocationManager;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/**
 * The location helpers behind a weather condition's city (from the Smart tab's "Add scene"): the home's location set on the map page, and
 * the phone's own location fix (TuyaLocationManager over the system location provider).
 */
@RunWith(RobolectricTestRunner.class)
public class SceneLocationTest {
    /**
     * Two cities, London and Paris, given to the weather page through
     * SceneWeatherConditionTest.openWeather.
     */
    private static final String CITIES = "[{\"cityId\":2643743,\"city\":\"London\",\"lat\":51.5,\"lon\":-0.12},"
            + "{\"cityId\":2988507,\"city\":\"Paris\",\"lat\":48.85,\"lon\":2.35}]";

    @After
    public void tearDown() {
        // These statics survive from one Robolectric test to the next; clearing them makes the
        // next test set them up again instead of reusing this test's.
        TuyaLocationManager.mLocationManager = null;
        LocationStorage.sCityStorage = null;
        SceneStart.close();
    }

    @Test
    public void theHomesLocationIsSetOnTheMapFromTheWeatherCondition() {
        SceneStart.home("13500000171");
        ConditionOperateListActivity page = SceneWeatherConditionTest.openWeather("13500000171", false, CITIES);
        page.mTvCity.performClick();
        // Tapping the city starts the map page for a result, so the intent is read from the
        // for-result queue.
        Intent mapIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(FamilyMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        // The map is built from the very intent the page started, so the result received later
        // matches that request.
        FamilyMapActivity map = Robolectric.buildActivity(FamilyMapActivity.class, mapIntent).setup().get();
        ((EditText) map.findViewById(R.id.et_address)).setText("1 Rue de Rivoli");
        ((EditText) map.findViewById(R.id.et_lat)).setText("95");
        ((EditText) map.findViewById(R.id.et_lng)).setText("2.36");
        // A latitude of 95 is past 90, so confirm is expected to leave the result code at 0
        // (Activity.RESULT_CANCELED).
        map.confirm();
        // a latitude past 90 is no place
        assertEquals(0, shadowOf(map).getResultCode());
        ((EditText) map.findViewById(R.id.et_lat)).setText("48.86");
        map.confirm();
        // Robolectric does not route results between activities on its own, so the map's code and
        // intent are passed to the page's onActivityResult here.
        shadowOf(page).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        AppStart.idle();

        // After the valid position the page shows Paris, and the home stored in the cloud has the
        // new coordinates.
        assertEquals("Paris", page.mTvCity.getText().toString());
        JSONObject home = Store.get().homes.get(SceneStart.homeId);
        assertEquals(48.86, home.getDoubleValue("lat"), 1e-6);
        assertEquals(2.36, home.getDoubleValue("lon"), 1e-6);
    }

    @Test
    public void thePhonesLocationFixGivesTheCity() throws Exception {
        // an account of the United Kingdom: the phone's own location provider gives the fix
        SceneStart.home("13500000172");
        // Phone code 44 is set on the account before the page opens, for the case where the
        // phone's own provider gives the fix.
        SceneStart.user.put("phoneCode", "44");
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted and GPS is enabled before the page opens, so the locate
        // button can reach the provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConditionOperateListActivity page = SceneWeatherConditionTest.openWeather("13500000172", false, CITIES);

        page.findViewById(R.id.btn_locate).performClick();
        AppStart.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.51);
        fix.setLongitude(-0.13);
        // The fix is sent again up to 50 times, 50 ms apart (about 2.5 s at most), because the
        // listener may be registered only after some background work. The loop stops as soon as
        // London is shown.
        for (int i = 0; i < 50 && !"London".equals(page.mTvCity.getText().toString()); i++) {
            shadowOf(locationManager).simulateLocation(fix);
            Thread.sleep(50);
            AppStart.idle();
        }
        assertEquals("London", page.mTvCity.getText().toString());
        // The SDK keeps the fix's latitude as the string "51.51".
        assertEquals("51.51", com.tuya.smart.sdk.TuyaSdk.getLatitude());
        // The city name reaches LocationStorage on its own path, so the test waits up to 20 × 50
        // ms for it before asserting.
        for (int i = 0; i < 20 && LocationStorage.getInstance(app).getLocation().getCityName() == null; i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        assertEquals("London", LocationStorage.getInstance(app).getLocation().getCityName());
        assertNotNull(page);
    }
}
