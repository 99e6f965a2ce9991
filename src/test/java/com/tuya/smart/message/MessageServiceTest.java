/*
 * Finds the MessageService registered with MicroContext by interface name and checks its push
 * switch for a signed-in account. read sends the async status request, runs pending work with
 * FamilyTestSupport.idle, and returns what the callback stored in the shared one-slot array: the
 * enable flag on success, the error code on failure. The slot is read only after idle, since the
 * callback fills it when the queued work runs.
 */
package com.tuya.smart.message;

import static org.junit.Assert.assertEquals;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeyValueCache;

/** The app-push switch other modules read and set through the registered MessageService. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
    /**
     * A one-slot array so the anonymous callback can write the result; it keeps the last value
     * written.
     */
    private final String[] status = new String[1];

    @Before
    public void signIn() {
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        FamilyTestSupport.signIn("13800000022");
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    private String read(MessageService service) {
        service.getPushStatusAsync(new ITuyaDataCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                status[0] = result.getIsPushEnable();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                status[0] = errorCode;
            }
        });
        FamilyTestSupport.idle();
        return status[0];
    }

    @Test
    public void pushIsOnUntilSwitchedOff() {
        MessageService service = (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());
        // "1" before any switch is made.
        assertEquals("1", read(service));
        // The callbacks ignore the outcome; the new state is checked by reading it back.
        service.switchPushStatus(false, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        FamilyTestSupport.idle();
        assertEquals("0", read(service));
    }

    @Test
    public void withoutSessionTheServiceReportsTheCloudsError() {
        // Signing out first sends the status request without a session.
        FamilyTestSupport.signOut();
        MessageService service = (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());
        assertEquals("USER_SESSION_INVALID", read(service));
    }
}
