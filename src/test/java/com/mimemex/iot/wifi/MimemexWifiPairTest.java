/*
 * Drives the pairing screens end to end under Robolectric. setUp routes RxJava's computation
 * scheduler to a TestScheduler, fakes a Wi-Fi scan with one secured network and one open
 * device-named network, and saves a logged-in user in the SDK. The test then builds each started
 * activity with next and feeds activity results back by hand. It advances the virtual clock to run
 * out the connect attempts. tearDown removes the user, the SDK's static instance and the RxJava
 * hooks so no state carries into another test.
 */
package com.mimemex.iot.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.tuya.activator.fusion.sdk.R;
import com.tuya.smart.activator.PairingUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The mimemex SDK's Wi-Fi pairing screens (ViotSDK.startConfigureWifi): pick the home Wi-Fi from the scan
 * list, enter its password (Next stays off while it is empty), then the connect page tries to join the
 * device's own access point; the stand-in radio never joins it, so after the SDK's three retries the page
 * shows the error with retry/cancel, and cancel tells the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class MimemexWifiPairTest {
    /**
     * Virtual time for computation-scheduler timers, so the 30 seconds advanced in the test pass
     * at once instead of waiting in real time.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Each callback from startConfigureWifi as {result, code, msg}, in arrival order.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Installed before the SDK and its pages run, so the timers they take from the computation
        // scheduler use clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        PairingUser.onHomeWifi();
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // Index 0 is the secured network later picked from the list. The second has the
        // device-style name and open [ESS] capability, matching the lamp built in the test.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP]", -50, 2412),
                ShadowScanResult.newInstance("Lamp_mimemex_0a1b", "aa:bb:cc:00:00:02", "[ESS]", -40, 2437)));
        ViotSDK.getInstance().init(app, "app-key", "app-secret");
        ViotSDK.getInstance().saveMimemexUser(new MimemexUser("ym-token", "1001"));
    }

    @After
    public void tearDown() {
        ViotSDK.getInstance().deleteMimemexUser();
        ViotSDK.instance = null;
        RxJavaPlugins.reset();
    }

    /**
     * Asserts that the next started activity is of the expected class, reading it from the
     * application when from is null, as for the SDK's first screen. It then builds that activity
     * with the same intent so its extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void pickWifiEnterPasswordAndFailToJoinTheDeviceAccessPoint() {
        ViotWifiDevice lamp = new ViotWifiDevice();
        lamp.setSsid("Lamp_mimemex_0a1b");
        lamp.setBssid("aa:bb:cc:00:00:02");
        lamp.setCapabilities("[ESS]");
        lamp.setModel("mimemex.light.v1");
        ViotSDK.getInstance().startConfigureWifi(lamp, (result, code, msg) -> results.add(new Object[]{result, code, msg}));

        WifiSelectActivity select = next(null, WifiSelectActivity.class);
        assertEquals("StandIn-Home", select.mWifiNameEdit.getText().toString());
        assertFalse(select.mNextButton.isEnabled());

        select.mWifiNameEdit.performClick();
        WifiListActivity list = next(select, WifiListActivity.class);
        // Runs the list page's posted work so its adapter holds the scanned networks before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.findViewById(R.id.list_wifi);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 0 is the first scan result; picking it finishes the list with its choice as the
        // result.
        shadowOf(rows).performItemClick(0);
        assertTrue(list.isFinishing());
        // The two activities were built separately, so the list's result code and intent are
        // delivered to the select page by hand.
        shadowOf(select).receiveResult(new Intent(select, WifiListActivity.class), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Office", select.mWifiNameEdit.getText().toString());

        select.mWifiPswEdit.setText("office-pass");
        assertTrue(select.mNextButton.isEnabled());
        select.mNextButton.performClick();
        WifiConnectActivity connect = next(select, WifiConnectActivity.class);
        assertEquals("正在连接设备热点...", connect.bleConnectctTip.getText().toString());

        // 30 seconds of virtual time exhaust the attempts to join the device access point; idling
        // the looper then applies the resulting UI update.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("配网出错，错误码：0&1004", connect.bleConnectctTip.getText().toString());
        assertEquals(View.VISIBLE, connect.buttonRetry.getVisibility());

        connect.buttonCancel.performClick();
        assertTrue(connect.isFinishing());
        // Index 0 relies on cancel producing the first callback the SDK sent for this attempt.
        assertEquals(ViotSDKErrorCode.VIOT_CODE_FAIL, results.get(0)[1]);
        assertEquals("config cancel", results.get(0)[2]);
    }
}
