/*
 * Opens personal info from the Me tab and changes the time zone through ChooseTimeZoneActivity.
 * choose builds the picker from the intent started for result, acts on it, then hands its result
 * code back to the info page, since nothing here runs the picker by itself. Each pick is checked
 * both on the user record's timezoneId and on the page. A back-out between the two picks must keep
 * the previous zone.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.AppStart.root;
import static com.tuya.smart.AppStart.click;
import static com.tuya.smart.AppStart.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Personal tab -> personal info -> time zone: two zones chosen in turn, each shown; backing out keeps the zone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TimeZoneJobTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    /** Taps the time zone row, picks the zone shown as name (or backs out for null); the page gets the result. */
    private static void choose(PersonalInfoActivity info, String name) {
        click(root(info), "Time zone");
        // The intent comes from startActivityForResult, so the picker gets the same extras and the
        // result can be matched back to that request.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        ChooseTimeZoneActivity zones = org.robolectric.Robolectric.buildActivity(ChooseTimeZoneActivity.class, intent).setup().get();
        AppStart.idle();
        if (name == null) {
            zones.onBackPressed();
        } else {
            click(root(zones), name);
        }
        // The picker's result code goes back with null data. After a back press this is the code
        // the picker left, which is cancelled by default, and the page must keep its zone.
        shadowOf(info).receiveResult(intent, shadowOf(zones).getResultCode(), null);
        AppStart.idle();
    }

    @Test
    public void chooseTwoZonesInTurnEachIsShown() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000061", "abc123");
        AppStart.home(user, "Flat", "Kitchen");
        FamilyHomeActivity home = AppStart.logIn("13500000061", "abc123");
        click(root(home), "Me");
        click(root(home), "13500000061");
        PersonalInfoActivity info = AppStart.next(home, PersonalInfoActivity.class);

        choose(info, "(GMT+09:00) Tokyo");
        // The row tapped shows the zone's display label, while the user record stores the zone id,
        // here Asia/Tokyo.
        assertEquals("Asia/Tokyo", user.getString("timezoneId"));
        assertNotNull(find(root(info), "Asia/Tokyo"));

        // backing out of the list changes nothing
        choose(info, null);
        assertNotNull(find(root(info), "Asia/Tokyo"));

        choose(info, "(GMT+01:00) Berlin");
        assertEquals("Europe/Berlin", user.getString("timezoneId"));
        assertNotNull(find(root(info), "Europe/Berlin"));
    }
}
