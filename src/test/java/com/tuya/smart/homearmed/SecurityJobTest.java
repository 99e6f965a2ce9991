/*
 * Runs home-security flows from the logged-in home screen on a fixed 360x800 dp display. seed
 * builds an account, a home and three bound devices, and stores the account, home id and sensor id
 * in fields that later steps read. seed therefore runs first in every test. alarmOn builds on
 * seed: it arms the home, starts an alarm and adds an emergency contact through Cloud.call inside
 * a session, then ends that session and logs in through the UI. Each test walks screens with
 * AppStart.click and AppStart.next and checks results in Store's home record under security.
 */
package com.tuya.smart.homearmed;

import static com.tuya.smart.AppStart.root;
import static com.tuya.smart.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.android.network.util.BusinessErrorHelper;
import com.tuya.smart.homearmed.protection.activity.AlarmActivity;
import com.tuya.smart.homearmed.protection.activity.ModeDelayActivity;
import com.tuya.smart.homearmed.protection.activity.ModeDeviceListActivity;
import com.tuya.smart.homearmed.protection.activity.SecurityModeActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/** Home security from the device tab: a mode's sensors are the home's sensors only; the SOS dialog names its three alarms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SecurityJobTest {
    /**
     * Set by seed: the account JSON, whose uid owns each bound device; the created home's id; and
     * the sensor's devId, which saved sensor lists are compared with.
     */
    private JSONObject user;
    private long homeId;
    private String sensor;

    /**
     * Runs after every test. It ends any session left open and resets Cloud.
     */
    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    /** A home with a gateway, a plug and a temperature sensor on the gateway. */
    private void seed(String phone) {
        // Order matters here: the account must exist before home() is given it, and the gateway
        // must be bound before the sensor, whose parent is the gateway's devId.
        AppStart.freshCloud();
        user = AppStart.account(phone, "abc123");
        homeId = AppStart.home(user, "Flat", "Hall");
        // The pairing modes WN, EZ and SUB are passed to enterPairing as they stand. Only the
        // sensor gets a parent.
        String gateway = bind(StandinDevices.WIRED_GATEWAY, "WN", null);
        bind(StandinDevices.PLUG, "EZ", null);
        sensor = bind(StandinDevices.SENSOR, "SUB", gateway);
    }

    /**
     * Enters pairing for the product in the given mode, pairs, and binds the result to homeId
     * under the user's uid with an optional parent. Returns the new devId. user and homeId must
     * already be set by seed.
     */
    private String bind(String product, String mode, String parent) {
        return StandinDevices.bind(StandinDevices.pairing(StandinDevices.enterPairing(product, mode)), homeId, user.getString("uid"), parent).devId;
    }

    @Test
    public void aModesSensorsAreTheHomesSensorsOnly() {
        seed("13500000081");
        // Logs in through the UI. The Devices tab and its security icon then lead to
        // SecurityModeActivity.
        FamilyHomeActivity home = AppStart.logIn("13500000081", "abc123");
        click(root(home), "Devices");
        home.findViewById(com.tuya.smart.R.id.iv_menu_security).performClick();
        SecurityModeActivity security = AppStart.next(home, SecurityModeActivity.class);
        click(root(security), "Sensors in this mode");
        ModeDeviceListActivity sensors = AppStart.next(security, ModeDeviceListActivity.class);

        // the gateway and the plug cannot sense: only the sensor is offered
        assertEquals(1, sensors.mListLl.getChildCount());
        // The single row is a CheckBox labelled with the sensor's product name.
        CheckBox row = (CheckBox) sensors.mListLl.getChildAt(0);
        assertEquals("Temperature Sensor", row.getText().toString());
        row.setChecked(true);
        // Save stores the ticked ids for arm mode under security.sensors.arm. Here that is a
        // one-element array holding the sensor's devId.
        click(root(sensors), "Save");
        assertEquals(JSONArray.parseArray("[\"" + sensor + "\"]"),
                Store.get().homes.get(homeId).getJSONObject("security").getJSONObject("sensors").getJSONArray("arm"));
    }

    @Test
    public void theSosDialogNamesItsThreeAlarms() throws Exception {
        AlarmActivity alarm = alarmOn("13500000082");
        click(root(alarm), "SOS");
        // The SOS dialog's own decor view is searched, because the three alarm labels live in that
        // window and not in the activity's.
        View sos = alarm.mSosDialog.getWindow().getDecorView();
        assertNotNull(AppStart.find(sos, "Panic"));
        assertNotNull(AppStart.find(sos, "Medical emergency"));
        assertNotNull(AppStart.find(sos, "Fire"));
        // holding "Fire" until its ring is full sends the fire alarm
        sos.findViewById(com.tuya.smart.R.id.protection_sos_fire_iv)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Only ACTION_DOWN was sent. Moving the looper clock forward four seconds lets the held
        // press complete without any ACTION_UP, and AppStart.idle then drains the work that
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppStart.idle();
        // alarmType changes from the panic alarm that alarmOn started to sos_fire.
        assertEquals("sos_fire", Store.get().homes.get(homeId).getJSONObject("security").getString("alarmType"));
    }

    /**
     * The seeded home, whose contact is Ann Lee, is armed and a panic alarm goes on (from another phone of
     * the user's); the user logs in and opens the alarm page.
     */
    private AlarmActivity alarmOn(String phone) throws Exception {
        seed(phone);
        // The three cloud calls run as the user inside this session. The session is ended before
        // the UI login, so the app signs in on its own.
        Store.get().startSession(user);
        JSONObject arm = new JSONObject();
        arm.put("mode", "arm");
        // Each call is scoped to the home by a gid parameter. The alarm started with type 1 on the
        // next call is what later reads back as sos_panic.
        Cloud.call("tuya.industry.security.home.mode.switch", "1.0", arm, Collections.singletonMap("gid", String.valueOf(homeId)), true);
        JSONObject panic = new JSONObject();
        panic.put("type", 1);
        Cloud.call("tuya.m.security.task.alarm.start", "1.0", panic, Collections.singletonMap("gid", String.valueOf(homeId)), true);
        JSONObject ann = new JSONObject();
        ann.put("phone", "5550001");
        ann.put("firstName", "Ann");
        ann.put("lastName", "Lee");
        Cloud.call("tuya.m.security.emergency.contact.add", "3.0", ann, Collections.singletonMap("gid", String.valueOf(homeId)), true);
        Store.get().endSession();
        FamilyHomeActivity home = AppStart.logIn(phone, "abc123");
        click(root(home), "Devices");
        // With an alarm running, the Devices tab leads to AlarmActivity, which next returns.
        return AppStart.next(home, AlarmActivity.class);
    }

    @Test
    public void aContactIsDialledWhenTheNetworkDropsBeforeTheCall() throws Exception {
        AlarmActivity alarm = alarmOn("13500000083");
        click(root(alarm), "Call for help");
        View call = alarm.mCallDialog.getWindow().getDecorView();
        click(call, "Ann Lee");
        // Cloud is made unreachable after the contact is chosen and before Call is tapped. The
        // dial Intent with the contact's number is still started.
        Cloud.setUnreachable(BusinessErrorHelper.NETWORK_UNAVAILABLE);
        click(call, "Call");
        assertEquals("tel:5550001", shadowOf(alarm).getNextStartedActivity().getData().toString());
    }

    @Test
    public void anSosHoldTheSystemCancelsSendsNoAlarm() throws Exception {
        AlarmActivity alarm = alarmOn("13500000084");
        click(root(alarm), "SOS");
        View fire = alarm.mSosDialog.findViewById(com.tuya.smart.R.id.protection_sos_fire_iv);
        fire.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // ACTION_CANCEL right after ACTION_DOWN ends the hold early. Four seconds later alarmType
        // is still the sos_panic from alarmOn, so no fire alarm was sent.
        fire.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppStart.idle();
        assertEquals("sos_panic", Store.get().homes.get(homeId).getJSONObject("security").getString("alarmType"));
    }

    @Test
    public void aDelayTooLongForANumberIsRefused() {
        seed("13500000085");
        FamilyHomeActivity home = AppStart.logIn("13500000085", "abc123");
        click(root(home), "Devices");
        home.findViewById(com.tuya.smart.R.id.iv_menu_security).performClick();
        SecurityModeActivity security = AppStart.next(home, SecurityModeActivity.class);
        click(root(security), "Mode delays");
        ModeDelayActivity delays = AppStart.next(security, ModeDelayActivity.class);
        // 99999999999 is larger than an int can hold (at most 2147483647). The save is refused
        // with the seconds hint and the screen stays open.
        delays.mEnableDelayEt.setText("99999999999");
        click(root(delays), "Save");
        assertEquals("Enter the delays in seconds", ShadowToast.getTextOfLatestToast());
        assertFalse(delays.isFinishing());
    }
}
