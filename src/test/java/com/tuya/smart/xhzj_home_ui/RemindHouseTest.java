package com.tuya.smart.xhzj_home_ui;

import static com.tuya.smart.personal.PersonalTestSupport.app;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.personal.PersonalTestSupport;
import com.tuya.smart.xhzj_home_ui.activity.RemindHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.cloud.apis.HomePageApis;

/** Festival reminders from route ty_xhzj_home_remindHousekeeper: the stored reminder is announced. */
@RunWith(RobolectricTestRunner.class)
public class RemindHouseTest {

    @Test
    public void storedReminderIsAnnounced() {
        PersonalTestSupport.signIn("13800000001");
        Bundle extras = new Bundle();
        extras.putString("action", "no_family");
        FamilyTestSupport.route(null, "familyAction", extras, NoFamilyActivity.class);
        long homeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
        JSONObject reminder = new JSONObject();
        reminder.put("devId", "spk-1");
        reminder.put("deviceName", "Living room speaker");
        reminder.put("startTime", "08:30");
        HomePageApis.list(HomePageApis.homeBag(String.valueOf(homeId)), "reminders").add(reminder);
        JSONObject speaker = new JSONObject();
        speaker.put("devId", "spk-1");
        speaker.put("name", "Living room speaker");
        speaker.put("homeId", homeId);
        Store.get().devices.put("spk-1", speaker);

        UrlRouter.execute(app(), XhzjHomeRouter.ACTIVITY_HOME_REMIND_HOUSEKEEPER);
        RemindHouseActivity page = next(null, RemindHouseActivity.class);
        idle();

        String tip = ((TextView) page.findViewById(R.id.tv_festival_broadcast_tip)).getText().toString();
        assertTrue(tip, tip.contains("[Living room speaker]"));
        assertTrue(tip, tip.contains("8:30"));
    }
}
