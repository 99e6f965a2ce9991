/*
 * Drives the care push settings screen along the app's own path: setUp seeds a house owner who has
 * the Smart pass service and puts one care person with a stored setting into the house's care
 * list. open() then reaches the screen through that person's row, and each test changes the
 * pickers and taps Save. The assertions read back the same person object that was added to the
 * list, so they rely on a save updating that object in place. tearDown closes every collected
 * screen and resets Cloud, so each test starts from an empty cloud.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassCarePushSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.apis.HomePageApis;

/** Family care push settings, from smart pass's family care row: the stored hours and days show, a valid change is kept, a reversed range is refused. */
@RunWith(RobolectricTestRunner.class)
public class CarePushSettingTest {

    private JSONObject person;
    /**
     * Every activity opened during a test, in opening order, so tearDown can close them all.
     */
    private final java.util.List<Activity> screens = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HouseStart.seed("13600000041", "Smart pass", XhzjHomeRouter.ACTIVITY_HOME_SCENE);
        person = new JSONObject();
        person.put("id", "care-1");
        person.put("name", "Grandma");
        person.put("enable", 1);
        person.put("spaceId", SmartPassTest.HOUSE);
        JSONObject setting = new JSONObject();
        setting.put("startTime", "08:00");
        setting.put("endTime", "20:30");
        // Seven characters, one flag per character; the first test expects this exact string back
        // from the adapter and again after saving.
        setting.put("loops", "1111100");
        person.put("setting", setting);
        // Putting the person into the space's "care" list is what makes a "Grandma" row appear in
        // the care list screen.
        HomePageApis.list(HomePageApis.spaceBag(SmartPassTest.HOUSE), "care").add(person);
    }

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new Activity[0]));
        Cloud.reset();
    }

    private SmartPassCarePushSettingActivity open() {
        com.tuya.smart.xhzj_home_ui.activity.SmartPassCareActivity care = HouseStart.care("13600000041", screens);
        // The row is found by the person's name, and the tapped text comes from the push setting
        // tip resource, so a changed label still matches.
        SmartPassCarePushSettingActivity page = HouseStart.row(care, "Grandma",
                care.getString(R.string.xhzj_smart_pass_care_push_setting_tip), SmartPassCarePushSettingActivity.class);
        screens.add(page);
        return page;
    }

    private static TextView save(SmartPassCarePushSettingActivity page) {
        // Save is found by its visible text anywhere in the screen's view tree.
        return (TextView) AppStart.find(page.getWindow().getDecorView(), "Save");
    }

    @Test
    public void storedSettingShowsAndAChangeIsKept() {
        SmartPassCarePushSettingActivity page = open();
        // The stored "08:00" and "20:30" are split into hour and minute pickers: 8 for the start
        // hour, 20 and 30 for the end.
        assertEquals(8, page.startHour.getValue());
        assertEquals(20, page.endHour.getValue());
        assertEquals(30, page.endMinute.getValue());
        assertEquals("1111100", page.mAdapter.getLoopData());

        // Only the start changes, to 9:15; the save writes it back with two-digit fields as
        // "09:15", while the end time and loops keep their stored values.
        page.startHour.setValue(9);
        page.startMinute.setValue(15);
        save(page).performClick();
        // Runs the queued save request and its callback before the stored setting is read.
        AppStart.idle();

        JSONObject setting = person.getJSONObject("setting");
        assertEquals("09:15", setting.getString("startTime"));
        assertEquals("20:30", setting.getString("endTime"));
        assertEquals("1111100", setting.getString("loops"));
        // A successful save closes the screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void endBeforeStartIsRefused() {
        SmartPassCarePushSettingActivity page = open();
        // A start of 21:00 against the stored end of 20:30 puts the start after the end.
        page.startHour.setValue(21);
        save(page).performClick();
        AppStart.idle();

        assertEquals("开始时间不允许在结束时间之后", ShadowToast.getTextOfLatestToast());
        // The stored start is still "08:00", so the refused save changed nothing.
        assertEquals("08:00", person.getJSONObject("setting").getString("startTime"));
    }
}
