/*
 * Calls the do-not-disturb and device-push Business classes directly, without any screen, and
 * checks what their callbacks deliver. Each test signs in first with the NO_REMIND flag set and
 * signs out afterwards. Every request goes through listener(), which writes its outcome into the
 * shared answer array. The test then idles the queue so the callback has run before it reads the
 * array. Because each callback overwrites the array, every assertion only sees the latest request.
 */
package com.tuya.smart.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.message.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.message.base.business.MessagePushBusiness;
import com.tuya.smart.message.base.business.NoDisturbBusiness;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.KeyValueCache;

/** Do-not-disturb schedules and the per-device push switch through their Business classes. */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbTest {
    /**
     * Slot 0 holds "ok" or "fail". Slot 1 holds the result on success or the error code on
     * failure.
     */
    private final Object[] answer = new Object[2];

    @Before
    public void signIn() {
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        FamilyTestSupport.signIn("13800000024");
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    /**
     * Builds a fresh listener for any result type, so one helper serves both the schedule calls
     * and the push calls.
     */
    private <T> Business.ResultListener<T> listener() {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                answer[0] = "fail";
                answer[1] = response.getErrorCode();
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                answer[0] = "ok";
                answer[1] = result;
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Test
    public void schedulesAddEditListRemove() {
        // Day strings have seven characters, such as "1111100" and "0000011", and device ids are
        // joined with commas.
        NoDisturbBusiness business = new NoDisturbBusiness();
        business.noDisturbAddAlarm("22:00", "07:00", "dev1,dev2", "1111100", listener());
        FamilyTestSupport.idle();
        // The first add answers with the new schedule's id. It is read through Number, so either
        // an Integer or a Long result works.
        long id = ((Number) answer[1]).longValue();
        business.noDisturbAddAlarm("12:00", "13:30", "dev1", "0000011", listener());
        FamilyTestSupport.idle();
        // Editing the first schedule replaces its start and end times, its devices and its days.
        business.editNodisturbAlarm(id, "23:00", "06:00", "dev2", "1111111", listener());
        FamilyTestSupport.idle();
        business.getNodisturbList(listener());
        FamilyTestSupport.idle();
        ArrayList<DeviceAlarmNotDisturbVO> list = (ArrayList<DeviceAlarmNotDisturbVO>) answer[1];
        // There are still two schedules. The edited one comes back first in the list, with start
        // 23:00 and only dev2.
        assertEquals(2, list.size());
        assertEquals("23:00", list.get(0).getStartTime());
        assertEquals("dev2", list.get(0).getDevIds());

        business.removeNodisturbList(id, listener());
        FamilyTestSupport.idle();
        business.getNodisturbList(listener());
        FamilyTestSupport.idle();
        // Removing by the first schedule's id leaves only the 12:00 schedule.
        assertEquals(1, ((ArrayList<DeviceAlarmNotDisturbVO>) answer[1]).size());
    }

    @Test
    public void aScheduleWithABadTimeIsRefused() {
        // "25h" is not a valid time, so the add fails with the error code PARAM_ILLEGAL instead of
        // returning an id.
        new NoDisturbBusiness().noDisturbAddAlarm("25h", "07:00", "dev1", "1111100", listener());
        FamilyTestSupport.idle();
        assertEquals("fail", answer[0]);
        assertEquals("PARAM_ILLEGAL", answer[1]);
    }

    @Test
    public void devicePushSwitch() {
        MessagePushBusiness business = new MessagePushBusiness();
        // A value of 0 switches dev1's push off, and the call reports true.
        business.pushSwitch("dev1", 0, listener());
        FamilyTestSupport.idle();
        assertTrue((Boolean) answer[1]);
        business.pushStatusGet("dev1", listener());
        FamilyTestSupport.idle();
        // dev1 now reads "0". dev2 was never switched, so it reads "1": push is on unless it has
        // been turned off.
        assertEquals("0", ((PushStatusBean) answer[1]).getIsPushEnable());
        business.pushStatusGet("dev2", listener());
        FamilyTestSupport.idle();
        assertEquals("1", ((PushStatusBean) answer[1]).getIsPushEnable());
    }
}
