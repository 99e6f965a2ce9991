/*
 * Drives the plug's timer screen the way a user does and checks each result both in the list and
 * in the cloud store's "timers" array for the plug. `setUp` logs in to a freshly seeded cloud,
 * opens the plug's panel and taps its timers title, so every test starts on an `AlarmActivity`
 * with no timers. Each change goes through the same steps: tap a control, fill and confirm the
 * latest dialog with `fillDialog`, then drain the main looper. `cloudTimers` and `row` then read
 * the saved state and the rendered rows.
 */
package com.tuya.smart.panel.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * A device's timers kept by the cloud, from "Timers" in its panel's title bar (Devices tab, the
 * plug's card): add, edit, switch off and delete them.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    /**
     * Kept because the per-data-point test routes a second timer screen from this panel.
     */
    private BasePanelReactActivity panel;
    /**
     * Reassigned in the per-data-point test to the screen that the route opens.
     */
    private AlarmActivity activity;

    @Before
    public void setUp() {
        panel = PanelStart.openPanel(PanelStart.logIn(), PanelStart.PLUG);
        AppStart.click(panel.getWindow().getDecorView(), panel.getString(R.string.panel_alarm_title));
        activity = AppStart.next(panel, AlarmActivity.class);
    }

    @After
    public void tearDown() {
        // Runs after every test; the next `setUp` seeds again through `PanelStart.logIn`, which
        // calls `AppStart.freshCloud`.
        Cloud.reset();
    }

    private static void idle() {
        // Three passes in a row, so any work that the first pass's callbacks post back to the main
        // thread has also run before the test reads the list or the store.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static JSONArray cloudTimers() {
        // Reads under the same `Store` monitor that `timerForARemovedDeviceIsRefused` holds when
        // it removes the plug.
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(PanelStart.plugId);
            // A device with no "timers" key reads as an empty array, so `size()` is 0 and not a
            // null dereference. The plug entry itself must still be in the store.
            return dev.getJSONArray("timers") == null ? new JSONArray() : dev.getJSONArray("timers");
        }
    }

    private void fillDialog(int hour, int minute, boolean on, boolean everyDay) {
        // Takes whichever dialog opened last, so call this straight after the click that shows the
        // add or edit dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.tp_alarm_time);
        picker.setHour(hour);
        picker.setMinute(minute);
        ((Switch) dialog.findViewById(R.id.sw_alarm_action)).setChecked(on);
        ((CheckBox) dialog.findViewById(R.id.cb_alarm_repeat)).setChecked(everyDay);
        // Confirming saves the timer; the `idle()` that follows lets the save and the list refresh
        // finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private View row(ListView list, int position) {
        // A null `convertView` inflates a new row from the adapter's current data each time. The
        // `ListView` is never laid out, so it has no on-screen rows to read.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void addEditSwitchOffAndDeleteTimers() {
        ListView list = activity.findViewById(R.id.lv_alarm);
        // The empty-state text shows while the plug has no timers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_alarm_empty).getVisibility());

        activity.findViewById(R.id.btn_alarm_add).performClick();
        fillDialog(7, 30, true, true);
        activity.findViewById(R.id.btn_alarm_add).performClick();
        fillDialog(23, 5, false, false);

        // The cloud and the list each hold the two timers in the order they were added: row 0 is
        // 07:30 and row 1 is 23:05.
        assertEquals(2, cloudTimers().size());
        assertEquals(2, list.getCount());
        View first = row(list, 0);
        assertEquals("07:30", ((TextView) first.findViewById(R.id.tv_alarm_time)).getText().toString());
        assertEquals(activity.getString(R.string.panel_alarm_every_day), ((TextView) first.findViewById(R.id.tv_alarm_loops)).getText().toString());
        assertEquals(activity.getString(R.string.panel_alarm_on), ((TextView) first.findViewById(R.id.tv_alarm_action)).getText().toString());
        assertEquals(activity.getString(R.string.panel_alarm_off), ((TextView) row(list, 1).findViewById(R.id.tv_alarm_action)).getText().toString());

        // edit the first: 08:00
        list.performItemClick(first, 0, 0);
        // Tapping a row reopens the dialog for that timer; setting 08:00 edits it in place, so it
        // stays at index 0 in the cloud.
        fillDialog(8, 0, true, true);
        assertEquals("08:00", cloudTimers().getJSONObject(0).getString("time"));

        // switch the second off
        ((Switch) row(list, 1).findViewById(R.id.sw_alarm_status)).setChecked(false);
        idle();
        // Turning the row's switch off stores status 0 on that timer without opening any dialog.
        assertEquals(0, cloudTimers().getJSONObject(1).getIntValue("status"));

        // delete the first
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After index 0 is deleted, the 23:05 timer moves up to index 0 in both the cloud and the
        // list.
        assertEquals(1, cloudTimers().size());
        assertEquals("23:05", cloudTimers().getJSONObject(0).getString("time"));
        assertEquals(1, list.getCount());
    }

    @Test
    public void timerForARemovedDeviceIsRefused() {
        synchronized (Store.get()) {
            // With the plug gone from the store, the save below has no device to attach the timer
            // to.
            Store.get().devices.remove(PanelStart.plugId);
        }
        activity.findViewById(R.id.btn_alarm_add).performClick();
        fillDialog(6, 0, true, false);

        // The cloud's error text is shown as a toast.
        assertEquals("device not found", ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.lv_alarm);
        // The refused timer is not added to the list either.
        assertEquals(0, list.getCount());
    }

    @Test
    public void perDataPointTimersListOnlyTheirOwn() {
        // a device timer exists (added through the panel's "Timers")
        activity.findViewById(R.id.btn_alarm_add).performClick();
        fillDialog(7, 0, true, false);

        // no screen opens route "newAlarm" (per data point timers): opened as a panel's script would
        Activity from = panel;
        // Opens the timer screen for data point "9" with task name "countdown", the way a panel
        // script would.
        UrlRouter.execute(UrlRouter.makeBuilder(from, "newAlarm").putString("extra_devid", PanelStart.plugId)
                .putString("extra_dp", "9").putString("extra_task_name", "countdown"));
        activity = AppStart.next(from, AlarmActivity.class);
        ListView list = activity.findViewById(R.id.lv_alarm);
        // This screen lists only timers for its data point and task, so the device timer added
        // above does not show.
        assertEquals(0, list.getCount());

        activity.findViewById(R.id.btn_alarm_add).performClick();
        fillDialog(21, 15, false, true);

        assertEquals(2, cloudTimers().size());
        assertEquals("countdown", cloudTimers().getJSONObject(1).getString("taskName"));
        // The value maps the data point id to the chosen action, so "off" is saved as false under
        // "9".
        assertEquals("{\"9\":false}", cloudTimers().getJSONObject(1).getString("value"));
        assertEquals(1, list.getCount());
        assertEquals("21:15", ((TextView) row(list, 0).findViewById(R.id.tv_alarm_time)).getText().toString());
    }
}
