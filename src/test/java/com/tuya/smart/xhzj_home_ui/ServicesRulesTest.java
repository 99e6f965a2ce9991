/*
 * Calls RemindBusiness, CloudCareBusiness and MessageFusionBusiness directly on top of the
 * HomeCloudFixture sign-in, with one speaker added to the home in setUp. Each test queues several
 * requests, runs them all with one idle and then checks the Answers. The reminder and message
 * tests expect the requests to be answered in the order they were issued, because their later
 * reads expect the earlier writes. The checks cover stored values, the error codes returned for
 * bad input, and the approval state that cloud care watching depends on.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.hometab.business.MessageFusionBusiness;
import com.tuya.smart.xhzj_home_ui.bean.CloudCareMonitorBean;
import com.tuya.smart.xhzj_home_ui.bean.FestivalRemindBean;
import com.tuya.smart.xhzj_home_ui.bean.ReminderDevListBean;
import com.tuya.smart.xhzj_home_ui.bean.SaveFestivalRemindResultBean;
import com.tuya.smart.xhzj_home_ui.business.CloudCareBusiness;
import com.tuya.smart.xhzj_home_ui.business.RemindBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.cloud.apis.HomePageApis;

/** Festival reminders, cloud care monitoring and the acknowledgement of modal messages. */
@RunWith(RobolectricTestRunner.class)
public class ServicesRulesTest {

    /**
     * The fixture home id as text, the form that the reminder and message requests take.
     */
    private static final String HOME = String.valueOf(HomeCloudFixture.HOME_ID);

    @Before
    public void setUp() {
        HomeCloudFixture.signIn();
        JSONObject speaker = new JSONObject();
        speaker.put("devId", "spk-1");
        speaker.put("name", "Living room speaker");
        speaker.put("category", "speaker");
        // homeId ties the speaker to the fixture home, and its category marks it as a speaker,
        // which is what the reminder device list is expected to return.
        speaker.put("homeId", HomeCloudFixture.HOME_ID);
        Store.get().devices.put("spk-1", speaker);
    }

    @Test
    public void reminderKeepsDevicesAndTimeAndRefusesBadInput() {
        RemindBusiness remind = new RemindBusiness();
        HomeCloudFixture.Answer<ReminderDevListBean> devices = new HomeCloudFixture.Answer<>();
        remind.getDevList(HOME, devices);
        HomeCloudFixture.Answer<SaveFestivalRemindResultBean> saved = new HomeCloudFixture.Answer<>();
        remind.saveFestivalRemind("spk-1", HOME, "08:30", true, saved);
        HomeCloudFixture.Answer<SaveFestivalRemindResultBean> badTime = new HomeCloudFixture.Answer<>();
        // A time that is not in hh:mm form is refused with PARAM_ILLEGAL.
        remind.saveFestivalRemind("spk-1", HOME, "half past eight", false, badTime);
        HomeCloudFixture.Answer<SaveFestivalRemindResultBean> unknown = new HomeCloudFixture.Answer<>();
        // spk-9 was never stored, so the save fails with DEVICE_NOT_EXIST.
        remind.saveFestivalRemind("spk-9", HOME, "09:00", false, unknown);
        HomeCloudFixture.Answer<FestivalRemindBean> list = new HomeCloudFixture.Answer<>();
        remind.getFestivalRemindList(HOME, list);
        HomeCloudFixture.idle();

        assertEquals("spk-1", devices.value.getResult().get(0).getDevId());
        assertTrue(saved.value.isSuccess());
        assertEquals("PARAM_ILLEGAL", badTime.response.getErrorCode());
        assertEquals("DEVICE_NOT_EXIST", unknown.response.getErrorCode());
        FestivalRemindBean.HolidayRemindWithBroadcastBean result = list.value.getResult();
        // Silence stays true because the only later save that passed false was refused.
        assertTrue(result.isSilence());
        // Only the accepted 08:30 save appears, named after the stored speaker.
        assertEquals("08:30", result.getHolidayRemindVOS().get(0).getStartTime());
        assertEquals("Living room speaker", result.getHolidayRemindVOS().get(0).getDeviceName());
    }

    @Test
    public void cloudCareNeedsAnApprovedApplicationAndAnOnlineCamera() {
        JSONObject gate = new JSONObject();
        gate.put("devId", "cam-gate");
        gate.put("name", "Gate camera");
        gate.put("online", true);
        gate.put("hlsUrl", "https://cloud.standin/live/cam-gate.m3u8");
        HomePageApis.list(HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID), "cloudCameras").add(gate);
        CloudCareBusiness cloudCare = new CloudCareBusiness();

        HomeCloudFixture.Answer<Boolean> apply = new HomeCloudFixture.Answer<>();
        // Apply, status and an early URL request are all queued before the single idle.
        cloudCare.applyCloudCareMonitor(HomeCloudFixture.SPACE_ID, apply);
        HomeCloudFixture.Answer<Integer> status = new HomeCloudFixture.Answer<>();
        cloudCare.getCloudMonitorApplyStatus(HomeCloudFixture.SPACE_ID, status);
        HomeCloudFixture.Answer<CloudCareMonitorBean> early = new HomeCloudFixture.Answer<>();
        cloudCare.getCloudMonitorUrl(HomeCloudFixture.SPACE_ID, "cam-gate", early);
        HomeCloudFixture.idle();
        assertTrue(apply.value);
        // Status 1 right after applying, before any approval.
        assertEquals(Integer.valueOf(1), status.value);
        // A URL requested before approval is refused with error code "5005".
        assertEquals("5005", early.response.getErrorCode());

        // the community approves the application
        HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID).getJSONObject("user:u1").put("cloudCareStatus", 3);
        HomeCloudFixture.Answer<CloudCareMonitorBean> live = new HomeCloudFixture.Answer<>();
        cloudCare.getCloudMonitorUrl(HomeCloudFixture.SPACE_ID, "cam-gate", live);
        HomeCloudFixture.Answer<Boolean> exit = new HomeCloudFixture.Answer<>();
        cloudCare.exitCloudMonitor(HomeCloudFixture.SPACE_ID, "cam-gate", exit);
        HomeCloudFixture.idle();
        // Once approved, the URL returned is the camera's stored hlsUrl.
        assertEquals("https://cloud.standin/live/cam-gate.m3u8", live.value.getHlsUrl());
        assertTrue(exit.value);
    }

    @Test
    public void acknowledgedModalMessageIsRemembered() {
        MessageFusionBusiness messages = new MessageFusionBusiness();
        HomeCloudFixture.Answer<String> before = new HomeCloudFixture.Answer<>();
        messages.msgModalGet(HomeCloudFixture.HOME_ID, before);
        HomeCloudFixture.Answer<Boolean> back = new HomeCloudFixture.Answer<>();
        // Acknowledges the modal with "t9" and "1500"; the later read returns the two values
        // joined by a hyphen as "t9-1500".
        messages.msgModalBack("t9", "1500", HOME, back);
        HomeCloudFixture.Answer<String> after = new HomeCloudFixture.Answer<>();
        messages.msgModalGet(HomeCloudFixture.HOME_ID, after);
        HomeCloudFixture.idle();

        // Nothing has been acknowledged before the first read.
        assertEquals("", before.value);
        assertTrue(back.value);
        assertEquals("t9-1500", after.value);
        assertFalse(after.value.isEmpty());
    }
}
