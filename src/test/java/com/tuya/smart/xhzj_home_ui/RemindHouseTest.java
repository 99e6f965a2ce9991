/*
 * Sets up a home whose Reminders life service opens the remind housekeeper screen, then runs the
 * festival reminder through that screen twice. With no speaker in the home, the page shows the
 * setting prompt. After two speakers and a plug are bound, the chooser sheet lists only the
 * speakers, and the test picks both, turns on silence and saves. Results are read from the home's
 * bag: two stored reminders and the reminderSilence flag, plus the broadcast tip text on the page.
 * open() taps the service, checks the page title, then taps the festival entry each time.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.xhzj_home_ui.activity.RemindHouseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.apis.HomePageApis;

/** Festival reminders, from the home tab's life service: set on two speakers of the home, then announced on the page. */
@RunWith(RobolectricTestRunner.class)
public class RemindHouseTest {

    private final java.util.List<android.app.Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new android.app.Activity[0]));
        Cloud.reset();
    }

    private RemindHouseActivity open(FamilyHomeActivity home) {
        AppStart.click(home.getWindow().getDecorView(), "Reminders");
        RemindHouseActivity page = AppStart.next(home, RemindHouseActivity.class);
        screens.add(page);
        assertNotNull(AppStart.find(page.getWindow().getDecorView(), "Reminder manager"));
        // The festival entry is matched by its resource string, so it follows the app's own text.
        AppStart.click(page.getWindow().getDecorView(), page.getString(R.string.home_remind_festival));
        return page;
    }

    @Test
    public void festivalReminderOnTwoSpeakers() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13600000021", "abc123");
        long homeId = AppStart.home(user, "Flat", "Living room");
        HomeSteps.lifeService(homeId, "Reminders", XhzjHomeRouter.ACTIVITY_HOME_REMIND_HOUSEKEEPER);
        FamilyHomeActivity home = AppStart.logIn("13600000021", "abc123");
        screens.add(home);

        // no speaker in the home yet: the page says so
        RemindHouseActivity page = open(home);
        assertNotNull(HomeSteps.shown(page.getString(R.string.xhzj_festival_remind_setting)));
        // The first page is finished so that the second open starts a fresh screen.
        page.finish();

        String speaker = HomeSteps.speakerProduct();
        HomeSteps.bind(user, homeId, speaker, "Kitchen speaker");
        HomeSteps.bind(user, homeId, speaker, "Bedroom speaker");
        // A plug is bound as well, as the device the chooser must leave out.
        HomeSteps.bind(user, homeId, standin.devices.StandinDevices.PLUG, "Hall plug");
        page = open(home);
        // The sheet is whichever showing dialog contains the Kitchen speaker name.
        View sheet = HomeSteps.shown("Kitchen speaker").getWindow().getDecorView();
        // a plug can't speak the reminder: the chooser lists the speakers only
        assertNull(AppStart.find(sheet, "Hall plug"));
        AppStart.click(sheet, "Kitchen speaker");
        AppStart.click(sheet, "Bedroom speaker");
        AppStart.click(sheet, page.getString(R.string.home_remind_silence));
        AppStart.click(sheet, page.getString(R.string.save));

        JSONArray reminders = HomePageApis.list(HomePageApis.homeBag(String.valueOf(homeId)), "reminders");
        // One reminder is stored for each chosen speaker.
        assertEquals(2, reminders.size());
        String tip = ((TextView) page.findViewById(R.id.tv_festival_broadcast_tip)).getText().toString();
        // Neither speaker is in a room, so both show as "[No room]"; their names are joined with
        // "、" in the order chosen, and the time is 00:00 because the test never sets one.
        assertEquals("Festival reminder: your [No room]'s [Kitchen speaker]、[No room]'s [Bedroom speaker] will speak at 00:00 to remind you of the festival.", tip);
        assertTrue(HomePageApis.homeBag(String.valueOf(homeId)).getBooleanValue("reminderSilence"));
    }
}
