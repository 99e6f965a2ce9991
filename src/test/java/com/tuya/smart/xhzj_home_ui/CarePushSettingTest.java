package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassCarePushSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.apis.HomePageApis;

/** Family care push settings: the stored hours and days show, a valid change is kept, a reversed range is refused. */
@RunWith(RobolectricTestRunner.class)
public class CarePushSettingTest {

    private JSONObject person;

    @Before
    public void setUp() {
        HomeCloudFixture.signIn();
        person = new JSONObject();
        person.put("id", "care-1");
        person.put("name", "Grandma");
        person.put("enable", 1);
        person.put("spaceId", HomeCloudFixture.SPACE_ID);
        JSONObject setting = new JSONObject();
        setting.put("startTime", "08:00");
        setting.put("endTime", "20:30");
        setting.put("loops", "1111100");
        person.put("setting", setting);
        HomePageApis.list(HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID), "care").add(person);
    }

    private SmartPassCarePushSettingActivity open() {
        Intent intent = new Intent().putExtra("id", "care-1");
        SmartPassCarePushSettingActivity page = Robolectric.buildActivity(SmartPassCarePushSettingActivity.class, intent)
                .setup().get();
        HomeCloudFixture.idle();
        return page;
    }

    private static TextView save(SmartPassCarePushSettingActivity page) {
        return (TextView) com.tuya.smart.personal.PersonalTestSupport.find(page.getWindow().getDecorView(), "Save");
    }

    @Test
    public void storedSettingShowsAndAChangeIsKept() {
        SmartPassCarePushSettingActivity page = open();
        assertEquals(8, page.startHour.getValue());
        assertEquals(20, page.endHour.getValue());
        assertEquals(30, page.endMinute.getValue());
        assertEquals("1111100", page.mAdapter.getLoopData());

        page.startHour.setValue(9);
        page.startMinute.setValue(15);
        save(page).performClick();
        HomeCloudFixture.idle();

        JSONObject setting = person.getJSONObject("setting");
        assertEquals("09:15", setting.getString("startTime"));
        assertEquals("20:30", setting.getString("endTime"));
        assertEquals("1111100", setting.getString("loops"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void endBeforeStartIsRefused() {
        SmartPassCarePushSettingActivity page = open();
        page.startHour.setValue(21);
        save(page).performClick();
        HomeCloudFixture.idle();

        assertEquals("开始时间不允许在结束时间之后", ShadowToast.getTextOfLatestToast());
        assertEquals("08:00", person.getJSONObject("setting").getString("startTime"));
    }
}
