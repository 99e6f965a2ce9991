/*
 * Exercises the security screens reached through routes. Each test starts from the home that setUp
 * builds: a signed-in owner, a home created with home.m.create, two sensors written straight into
 * Store, and that home made the current family. FamilyTestSupport supplies the routing,
 * next-screen, idle, toast and dialog helpers. security() reads the home's security record from
 * Store, where every save is checked. Tests cover mode switching, delays and sensor lists,
 * emergency contacts, the alarm page with SOS and calls, the camera list and the gateway dialog.
 * signOut clears the session after each test.
 */
package com.tuya.smart.homearmed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.homearmed.camera.activity.CameraListActivity;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.homearmed.protection.activity.AlarmActivity;
import com.tuya.smart.homearmed.protection.activity.EmergencyAddActivity;
import com.tuya.smart.homearmed.protection.activity.EmergencyListActivity;
import com.tuya.smart.homearmed.protection.activity.ModeDelayActivity;
import com.tuya.smart.homearmed.protection.activity.ModeDeviceListActivity;
import com.tuya.smart.homearmed.protection.activity.SecurityModeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/** Home security from its route: arm / stay / disarm, a mode's delays and sensors, the alarm page and SOS, emergency contacts, camera covers. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Id of the home that setUp creates. security() reads it, and the route-opened screens see it
     * as the current family.
     */
    private long homeId;

    @Before
    public void setUp() throws Exception {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        JSONObject owner = FamilyTestSupport.signIn("13800000051");
        JSONObject post = new JSONObject();
        post.put("homeName", "Flat");
        post.put("roomNames", JSONArray.parseArray("[\"Hall\"]"));
        // The create call's reply is cast to a JSONObject, and homeId is read from it.
        homeId = ((JSONObject) Cloud.call("home.m.create", "1.0", post, null, true)).getLongValue("homeId");
        // Each row is devId, name, category. Both sensors belong to the signed-in uid and have no
        // isOnline entry unless a test adds one.
        for (String[] sensor : new String[][]{{"s1", "Door sensor", "mcs"}, {"s2", "Motion sensor", "pir"}}) {
            JSONObject device = new JSONObject();
            device.put("devId", sensor[0]);
            device.put("name", sensor[1]);
            device.put("category", sensor[2]);
            device.put("productId", "p1");
            device.put("homeId", homeId);
            device.put("uid", owner.getString("uid"));
            Store.get().devices.put(sensor[0], device);
        }
        // shiftCurrentFamily makes the new home current before any screen opens.
        MicroServiceManager.getInstance().<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName())
                .shiftCurrentFamily(homeId, "Flat");
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    /**
     * Reads the security object from Store on every call, so assertions see the latest save.
     */
    private JSONObject security() {
        return Store.get().homes.get(homeId).getJSONObject("security");
    }

    /**
     * Opens the ty_home_security_page route with no starting activity and no extras, and returns
     * the SecurityModeActivity it starts.
     */
    private SecurityModeActivity openSecurity() {
        return FamilyTestSupport.route(null, "ty_home_security_page", null, SecurityModeActivity.class);
    }

    @Test
    public void armStayAndDisarmTheHome() {
        SecurityModeActivity page = openSecurity();
        // A new home starts disarmed. Each mode button switches the mode, and the idle lets the
        // cloud reply update mStateTv: arm shows Armed, home shows Stay (home).
        assertEquals("Disarmed", page.mStateTv.getText().toString());
        page.findViewById(R.id.protection_mode_arm_btn).performClick();
        FamilyTestSupport.idle();
        assertEquals("Armed", page.mStateTv.getText().toString());
        assertEquals("arm", security().getString("mode"));
        page.findViewById(R.id.protection_mode_stay_btn).performClick();
        FamilyTestSupport.idle();
        assertEquals("Stay (home)", page.mStateTv.getText().toString());
        assertEquals("home", security().getString("mode"));
        // a mode the cloud does not know is refused; the page keeps its state
        page.switchMode("away");
        FamilyTestSupport.idle();
        // The toast shows the cloud's error message for the unknown mode.
        assertEquals("unknown mode away", FamilyTestSupport.lastToast());
        assertEquals("Stay (home)", page.mStateTv.getText().toString());
        page.findViewById(R.id.protection_mode_disarm_btn).performClick();
        FamilyTestSupport.idle();
        // Disarm is checked only in the stored mode, not in the label.
        assertEquals("disarmed", security().getString("mode"));
    }

    @Test
    public void setAModesDelaysAndSensors() {
        SecurityModeActivity page = openSecurity();
        page.findViewById(R.id.protection_mode_delay_tv).performClick();
        ModeDelayActivity delays = FamilyTestSupport.next(page, ModeDelayActivity.class);
        // Delays start at 0. An enable delay of 900 is above the 300-second limit, so save shows
        // the range toast and the screen stays open. A value of 30 passes.
        assertEquals("0", delays.mEnableDelayEt.getText().toString());
        delays.mEnableDelayEt.setText("900");
        delays.mAlarmDelayEt.setText("10");
        delays.findViewById(R.id.protection_delay_save_tv).performClick();
        FamilyTestSupport.idle();
        assertEquals("a delay is 0 to 300 seconds", FamilyTestSupport.lastToast());
        assertFalse(delays.isFinishing());
        delays.mEnableDelayEt.setText("30");
        delays.findViewById(R.id.protection_delay_save_tv).performClick();
        FamilyTestSupport.idle();
        assertTrue(delays.isFinishing());
        // Delays are stored per mode under delays.arm as ints. The alarm delay of 10, entered
        // before the refused save, is kept and saved on the second try.
        assertEquals(30, security().getJSONObject("delays").getJSONObject("arm").getIntValue("enableDelayTime"));
        assertEquals(10, security().getJSONObject("delays").getJSONObject("arm").getIntValue("alarmDelayTime"));

        page.findViewById(R.id.protection_mode_sensors_tv).performClick();
        ModeDeviceListActivity sensors = FamilyTestSupport.next(page, ModeDeviceListActivity.class);
        // Both seeded sensors are listed. Ticking row 0 saves only s1, so the rows follow the seed
        // order.
        assertEquals(2, sensors.mListLl.getChildCount());
        ((CheckBox) sensors.mListLl.getChildAt(0)).setChecked(true);
        sensors.findViewById(R.id.protection_device_save_tv).performClick();
        FamilyTestSupport.idle();
        assertEquals(JSONArray.parseArray("[\"s1\"]"), security().getJSONObject("sensors").getJSONArray("arm"));
    }

    @Test
    public void addEditOrderAndCallEmergencyContacts() {
        SecurityModeActivity page = openSecurity();
        page.findViewById(R.id.protection_emergency_tv).performClick();
        EmergencyListActivity list = FamilyTestSupport.next(page, EmergencyListActivity.class);
        // The add helper is used for both refusals: an empty first name gets the name toast, and a
        // phone containing a letter gets the phone toast.
        add(list, "", "10086");
        assertEquals("Enter a name", FamilyTestSupport.lastToast());
        add(list, "Ann", "12a");
        assertEquals("the phone number is not valid", FamilyTestSupport.lastToast());
        add(list, "Ann", "5550001");
        add(list, "Bob", "5550002");
        // load re-reads the contacts so the list shows both saved entries.
        list.load();
        FamilyTestSupport.idle();
        assertEquals(2, list.mListLl.getChildCount());
        // Bob is called first from now on
        list.moveUp(1);
        FamilyTestSupport.idle();
        assertEquals("Bob", list.mContacts.get(0).getFirstName());
        // The stored array keeps the order the contacts were added. The contact at index 1 is the
        // one moved up, and its sequence is now 0.
        assertEquals(0, security().getJSONArray("contacts").getJSONObject(1).getIntValue("sequence"));
        // edit Ann's phone
        list.mListLl.getChildAt(1).performClick();
        // After the move, row 1 is the first-added contact, so editing it changes index 0 of the
        // stored array.
        EmergencyAddActivity edit = FamilyTestSupport.next(list, EmergencyAddActivity.class);
        edit.mPhoneEt.setText("5550009");
        edit.findViewById(R.id.protection_emergency_save_tv).performClick();
        FamilyTestSupport.idle();
        assertEquals("5550009", security().getJSONArray("contacts").getJSONObject(0).getString("phone"));
        // call Bob
        list.mListLl.getChildAt(0).findViewById(R.id.protection_emergency_call_iv).performClick();
        // The row's call button starts ACTION_DIAL with a tel: URI, not a direct call.
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550002", dial.getData().toString());
    }

    @Test
    public void alarmPageShowsSensorsInTroubleRaisesSosAndCancels() throws Exception {
        // Only s1 is marked online. s2 has no isOnline entry, and the page lists it as in trouble.
        Store.get().devices.get("s1").put("isOnline", true);
        JSONObject post = new JSONObject();
        post.put("mode", "arm");
        post.put("data", JSONArray.parseArray("[{\"deviceId\":\"s1\",\"selected\":true},{\"deviceId\":\"s2\",\"selected\":true}]"));
        java.util.Map<String, String> gid = java.util.Collections.singletonMap("gid", String.valueOf(homeId));
        // Both sensors are selected for arm mode through the 2.0 device-save call before arming.
        // This gives arming an offline sensor, which then appears in the bypass list.
        Cloud.call("tuya.m.security.rule.device.save", "2.0", post, gid, true);
        SecurityModeActivity page = openSecurity();
        page.findViewById(R.id.protection_mode_arm_btn).performClick();
        FamilyTestSupport.idle();

        // Routes to the alarm page with the security page as the starting activity.
        AlarmActivity alarm = FamilyTestSupport.route(page, "security_protection_alarming", null, AlarmActivity.class);
        assertEquals("No alarm", alarm.mAlarmTv.getText().toString());
        // the motion sensor is offline: in trouble, and left out when the home was armed
        assertEquals(1, alarm.mAbnormalLl.getChildCount());
        assertEquals("Motion sensor", ((TextView) alarm.mAbnormalLl.getChildAt(0)).getText().toString());
        assertEquals("Motion sensor", ((TextView) alarm.mBypassLl.getChildAt(0)).getText().toString());
        alarm.findViewById(R.id.protection_alarm_cancel_tv).performClick();
        FamilyTestSupport.idle();
        // Cancelling when no alarm is running is refused with a toast.
        assertEquals("there is no alarm to cancel", FamilyTestSupport.lastToast());

        // SOS: hold the panic button until its ring is full
        alarm.findViewById(R.id.protection_alarm_sos_tv).performClick();
        alarm.mSosDialog.findViewById(R.id.protection_sos_panic_iv)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Four seconds of looper time complete the panic hold. The dialog then closes and the page
        // shows the panic alarm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        FamilyTestSupport.idle();
        assertFalse(alarm.mSosDialog.isShowing());
        assertEquals("Alarm: sos_panic", alarm.mAlarmTv.getText().toString());

        // call an emergency contact for help: the call is logged and dialled
        JSONObject contact = new JSONObject();
        contact.put("phone", "5550001");
        contact.put("firstName", "Ann");
        contact.put("lastName", "Lee");
        Cloud.call("tuya.m.security.emergency.contact.add", "3.0", contact, gid, true);
        alarm.findViewById(R.id.protection_alarm_call_tv).performClick();
        FamilyTestSupport.idle();
        android.view.View call = alarm.mCallDialog.getWindow().getDecorView();
        android.view.View row = FamilyTestSupport.find(call, "Ann Lee");
        // The name is a child view of its row. The loop climbs parents until it reaches the view
        // with a click listener, which is the row that selects the contact.
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        // Tapping the selected row and then the dialog's call button dials the number and records
        // the call in security.calls; the first call sits at index 0.
        alarm.mCallDialog.findViewById(R.id.homepage_security_dialog_call_tv).performClick();
        FamilyTestSupport.idle();
        assertEquals("tel:5550001", shadowOf(alarm).getNextStartedActivity().getData().toString());
        assertEquals("5550001", security().getJSONArray("calls").getJSONObject(0).getString("phone"));

        alarm.findViewById(R.id.protection_alarm_cancel_tv).performClick();
        FamilyTestSupport.idle();
        // Now that an alarm is running, cancelling succeeds and the label returns to No alarm.
        assertEquals("No alarm", alarm.mAlarmTv.getText().toString());
    }

    @Test
    public void seeTheCamerasWithTheirCovers() {
        // The camera rows load their covers through Fresco, which must be initialized first. The
        // check skips initialization when an earlier test already did it.
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(FamilyTestSupport.app());
        }
        for (String[] camera : new String[][]{{"c1", "Porch camera", "https://covers.example/c1.jpg"}, {"c2", "Yard camera", null}}) {
            JSONObject device = new JSONObject();
            device.put("devId", camera[0]);
            device.put("name", camera[1]);
            device.put("productId", "p1");
            device.put("category", "sp");
            device.put("homeId", homeId);
            device.put("coverUrl", camera[2]);
            // isOnline follows whether a cover URL exists: the porch camera is online with a
            // cover, and the yard camera is offline without one.
            device.put("isOnline", camera[2] != null);
            Store.get().devices.put(camera[0], device);
        }
        CameraListActivity cameras = FamilyTestSupport.route(null, "activity_camera_list", null, CameraListActivity.class);
        // the two cameras, not the sensors; only the porch camera has a cover yet
        layout(cameras);
        // Two rows after layout means only the cameras of category sp are listed, not the seeded
        // sensors.
        assertEquals(2, cameras.mList.getChildCount());
        android.view.View porch = cameras.mList.getChildAt(0);
        assertEquals("Porch camera", ((TextView) porch.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("https://covers.example/c1.jpg", String.valueOf(cameras.mAdapter.getCameras().get(0).getCoverUrl()));
        // The yard camera's cover URL stays null rather than becoming an empty string.
        assertEquals(null, cameras.mAdapter.getCameras().get(1).getCoverUrl());

        // a tap on the cover plays the (online) camera in its row, a tap on the video stops it
        porch.findViewById(R.id.iv_video).performClick();
        // The view is laid out again after each click so the visibility changes are applied before
        // they are read.
        layout(cameras);
        assertEquals(android.view.View.VISIBLE, porch.findViewById(R.id.mcv_video).getVisibility());
        assertEquals(android.view.View.GONE, porch.findViewById(R.id.iv_play).getVisibility());
        porch.findViewById(R.id.mcv_video).performClick();
        layout(cameras);
        assertEquals(android.view.View.GONE, porch.findViewById(R.id.mcv_video).getVisibility());
        // the offline yard camera does not play
        cameras.mList.getChildAt(1).findViewById(R.id.iv_video).performClick();
        layout(cameras);
        assertEquals(android.view.View.VISIBLE, cameras.mList.getChildAt(1).findViewById(R.id.iv_play).getVisibility());
    }

    /**
     * Measures the decor view at exactly 1080x4000 pixels and lays it out at that size. The tall
     * height lets every row fit.
     */
    private static void layout(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /**
     * Opens the add form from the list and fills in the first name, a fixed last name and the
     * phone. It then saves and idles, and leaves any toast for the caller to check.
     */
    private void add(EmergencyListActivity list, String name, String phone) {
        list.findViewById(R.id.protection_emergency_add_tv).performClick();
        EmergencyAddActivity form = FamilyTestSupport.next(list, EmergencyAddActivity.class);
        form.mFirstNameEt.setText(name);
        form.mLastNameEt.setText("Lee");
        ((TextView) form.mPhoneEt).setText(phone);
        form.findViewById(R.id.protection_emergency_save_tv).performClick();
        FamilyTestSupport.idle();
    }

    @Test
    public void gatewayStateDialog() {
        SecurityModeActivity page = openSecurity();
        page.findViewById(R.id.protection_gateway_tv).performClick();
        FamilyTestSupport.idle();
        // When the home has no gateway, the button only shows a toast.
        assertEquals("This home has no gateway", FamilyTestSupport.lastToast());

        // Each row is devId, name, online flag, and the sensor that becomes its child: the offline
        // hub gets s1, the online hub gets s2.
        for (String[] gw : new String[][]{{"gw-off", "Old hub", "false", "s1"}, {"gw-on", "Zigbee hub", "true", "s2"}}) {
            JSONObject device = new JSONObject();
            device.put("devId", gw[0]);
            device.put("name", gw[1]);
            device.put("homeId", homeId);
            device.put("isOnline", Boolean.parseBoolean(gw[2]));
            Store.get().devices.put(gw[0], device);
            Store.get().devices.get(gw[3]).put("parentId", gw[0]);
        }
        page.findViewById(R.id.protection_gateway_tv).performClick();
        FamilyTestSupport.idle();
        // dialogWith returns the shown dialog that contains the text Gateways.
        android.app.Dialog dialog = FamilyTestSupport.dialogWith("Gateways");
        androidx.recyclerview.widget.RecyclerView rows = dialog.findViewById(R.id.armed_gateway_rv);
        // The list is measured (up to 1600 high) and laid out by hand so its two rows exist before
        // they are read.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(900, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 900, 1600);
        // online (safe) gateways first, then the offline ones
        assertEquals("Zigbee hub", ((TextView) rows.getChildAt(0).findViewById(R.id.armed_gateway_name_tv)).getText().toString());
        // The offline label is hidden for the online hub and shown for the other. The online hub
        // comes first even though it was added second.
        assertEquals(android.view.View.GONE, rows.getChildAt(0).findViewById(R.id.armed_gateway_offline_tv).getVisibility());
        assertEquals("Old hub", ((TextView) rows.getChildAt(1).findViewById(R.id.armed_gateway_name_tv)).getText().toString());
        assertEquals(android.view.View.VISIBLE, rows.getChildAt(1).findViewById(R.id.armed_gateway_offline_tv).getVisibility());
        dialog.findViewById(R.id.armed_gateway_ok_tv).performClick();
        // OK dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
