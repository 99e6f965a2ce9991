/*
 * Helpers shared by the auto-scan tests. phoneReady() turns on what the search needs, and open()
 * reaches the search page the way a user would. next(), idle(), idleFor() and await() step
 * Robolectric's main looper and follow started activities by hand, since Robolectric records a
 * started activity but does not launch it. found() reads the search page's device bubbles back as
 * one string for the tests to compare.
 */
package com.tuya.smart.activator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigActivity;
import com.tuya.smart.activator.config.api.ITuyaDeviceActiveListener;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The add-device page's "Auto Scan" as a user reaches it, on a phone with bluetooth, location and GPS on. */
final class AutoScanPage {
    private AutoScanPage() {
    }

    /**
     * Location permission, the BLE system feature, an enabled adapter and the GPS provider are all
     * set on the shadows; this must run before open() builds the search page.
     */
    static void phoneReady() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main looper runs for the given time (the pages' delayed steps). */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The search runs on its own thread: the main looper is run until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of one idle and a 10 ms sleep, so roughly two seconds of wall time. A
        // condition that is still false is not failed here; the caller asserts afterwards. This
        // makes await(() -> false) a fixed wait of about two seconds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // One more idle lets work queued by the round that made the condition true run before the
        // caller checks.
        idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the page through create, start and resume; the idle after it runs the
        // tasks the page posted while opening.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Route config_device, then "Auto Scan". */
    static SearchConfigActivity open(long homeId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener's callbacks are empty: the tests read their outcomes from the store and the
        // pages, not from these.
        TuyaDeviceActivatorManager.startDeviceActiveAction(host, homeId, new ITuyaDeviceActiveListener() {
            @Override
            public void onDevicesAdd(List<String> list) {
            }

            @Override
            public void onOpenDevicePanel(String devId) {
            }

            @Override
            public void onRoomDataUpdate() {
            }
        });
        ActivatorEntranceActivity entrance = next(host, ActivatorEntranceActivity.class);
        entrance.findViewById(R.id.searchv2_auto_scan).performClick();
        return next(entrance, SearchConfigActivity.class);
    }

    /** The names of the bubbles the search page shows. */
    static String found(SearchConfigActivity search) {
        ViewGroup bubbles = search.findViewById(R.id.searchv2_devices);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            View bubble = bubbles.getChildAt(i);
            // Each child is cast to TextView, so a non-text bubble fails here. Names are joined
            // with ", ", so two lights give "Smart Light, Smart Light", and no bubbles give an
            // empty string.
            names.append(names.length() == 0 ? "" : ", ").append(((TextView) bubble).getText());
        }
        return names.toString();
    }
}
