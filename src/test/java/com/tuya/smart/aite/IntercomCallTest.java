/*
 * Tests the home panel intercom in both directions. homeWithPanel prepares each call test: it
 * signs in, creates and selects a home, queries the fusion home list, binds a panel by its QR
 * code, grants audio and camera permissions, runs SipStartTask and starts SipService, then waits
 * until AtSipManager reports device state 2. The tests call the panel from CallAiteActivity,
 * answer a call the panel places, or check that nothing is called with no panel bound. The panel
 * side is driven through IntercomPanels, and some results arrive asynchronously, so waitFor polls
 * instead of a single looper idle.
 */
package com.tuya.smart.aite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.R;
import com.tuya.smart.aite.activity.AiteTalkScreenActivity;
import com.tuya.smart.aite.activity.CallAiteActivity;
import com.tuya.smart.aite.manager.AtSipManager;
import com.tuya.smart.aite.service.SipService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.FamilySettingTest;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.scan.activity.ScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.devices.IntercomPanels;
import standin.sip.AtSipStack;

/** The home panel is called from route ty_xhzj_zk_atsdk_call, and it calls the app (SipService over the stand-in SIP stack). */
@RunWith(RobolectricTestRunner.class)
public class IntercomCallTest {
    @After
    public void signOut() {
        for (Activity activity : new java.util.ArrayList<>(FamilyTestSupport.CONTROLLERS.keySet())) {
            FamilyTestSupport.CONTROLLERS.get(activity).destroy();
        }
        FamilyTestSupport.signOut();
        // AtSipStack.reset and setDeviceState(0) undo what homeWithPanel set up, so the next
        // test's wait for state 2 starts over from 0.
        AtSipStack.reset();
        AtSipManager.getInstance().setDeviceState(0);
    }

    /** A signed-in owner whose home has the panel of talkId bound, and the SIP service logged in. */
    private static void homeWithPanel(String account, String talkId) throws Exception {
        FamilyTestSupport.signIn(account);
        long homeId = FamilySettingTest.createHome("Cedar House");
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(homeId, "Cedar House");
        // the home page loads the home list (it maps the home to its fusion id)
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> homes) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        ScanActivity scan = FamilyTestSupport.route(null, "scan", null, ScanActivity.class);
        scan.mEtCode.setText(IntercomPanels.showQr(talkId, "gw-" + talkId));
        scan.findViewById(com.tuya.smart.scan.R.id.btn_scan_input).performClick();
        FamilyTestSupport.idle();
        FamilyTestSupport.next(scan, com.tuya.smart.aite.activity.BindAuthActivity.class);
        assertEquals(talkId, AtSipManager.getInstance().getZkTalkId(homeId));

        // Audio and camera permissions are granted before SipStartTask runs.
        shadowOf(FamilyTestSupport.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        new SipStartTask().run(); // the home screen's start pipeline
        // Takes the service intent that SipStartTask started and creates and starts SipService
        // from it, with flags 0 and start id 1.
        Robolectric.buildService(SipService.class, shadowOf(FamilyTestSupport.app()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> AtSipManager.getInstance().getDeviceState() == 2);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls up to 100 times, each time advancing the main looper's clock by 50 ms and sleeping
        // 50 ms of real time, about 5 seconds in all; the final idle and assertion make a timeout
        // fail the test instead of passing silently.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void callThePanelTalkAndHangUp() throws Exception {
        homeWithPanel("13800000081", "talk-9101");
        CallAiteActivity call = FamilyTestSupport.route(null, "ty_xhzj_zk_atsdk_call", null, CallAiteActivity.class);
        assertEquals("授权成功", FamilyTestSupport.lastToast()); // the panel's talk id came (no "未获取到可视对讲信息")
        call.findViewById(R.id.ivCall).performClick();
        AiteTalkScreenActivity talk = FamilyTestSupport.next(call, AiteTalkScreenActivity.class);
        // Before the panel answers, the centre text shows the waiting tip and the panel is
        // ringing.
        assertEquals(talk.getString(R.string.xhzj_video_wait_answer_tip), text(talk, R.id.tvCenterMsg));
        assertTrue(IntercomPanels.isRinging("talk-9101"));

        IntercomPanels.answer("talk-9101");
        // An answered call shows as the centre message hidden and the video surface given a
        // background.
        waitFor(() -> talk.findViewById(R.id.llCenter).getVisibility() == View.GONE
                && talk.findViewById(R.id.glSurface).getBackground() != null);
        assertEquals(View.VISIBLE, talk.findViewById(R.id.tvTime).getVisibility());

        talk.findViewById(R.id.tvHangup).performClick();
        // Hanging up must finish the page and take the panel out of the call.
        waitFor(talk::isFinishing);
        assertFalse(IntercomPanels.inCall("talk-9101"));
    }

    @Test
    public void answerThePanelsCallAndTurnTheCameraOff() throws Exception {
        homeWithPanel("13800000082", "talk-9102");
        FamilyTestSupport.route(null, "ty_xhzj_zk_atsdk_call", null, CallAiteActivity.class);
        // ring returns true once the panel's call goes out; the talk page is then looked for in
        // the application's started activities, and next is passed null as its source.
        assertTrue(IntercomPanels.ring("talk-9102"));
        waitFor(() -> shadowOf(FamilyTestSupport.app()).peekNextStartedActivity() != null);
        AiteTalkScreenActivity talk = FamilyTestSupport.next(null, AiteTalkScreenActivity.class);
        assertEquals(talk.getString(R.string.xhzj_video_contact_called_waiting), text(talk, R.id.tvCenterMsg));

        talk.findViewById(R.id.tvAnswer).performClick();
        waitFor(() -> talk.findViewById(R.id.llCenter).getVisibility() == View.GONE);
        assertTrue(IntercomPanels.inCall("talk-9102"));
        assertEquals(View.VISIBLE, talk.findViewById(R.id.tvTogCam).getVisibility());

        // Turning the camera off relabels the button with the open-camera text, shows the
        // no-local-video toast and sends camera_close to the panel.
        talk.findViewById(R.id.tvTogCam).performClick();
        assertEquals(talk.getString(R.string.xhzj_video_open_camera), text(talk, R.id.tvTogCam));
        assertEquals(talk.getString(R.string.xhzj_video_nolocal_tip), FamilyTestSupport.lastToast());
        waitFor(() -> "camera_close".equals(IntercomPanels.lastMessage("talk-9102")));

        IntercomPanels.hangUp("talk-9102");
        waitFor(talk::isFinishing);
    }

    @Test
    public void withNoPanelBoundNothingIsCalled() throws Exception {
        FamilyTestSupport.signIn("13800000083");
        long homeId = FamilySettingTest.createHome("Pine House");
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(homeId, "Pine House");
        CallAiteActivity call = FamilyTestSupport.route(null, "ty_xhzj_zk_atsdk_call", null, CallAiteActivity.class);
        // With no panel bound, opening the call page already shows a toast.
        assertEquals("未获取到可视对讲信息", FamilyTestSupport.lastToast());
        call.findViewById(R.id.ivCall).performClick();
        // The call button then only shows another toast and starts no talk page.
        assertEquals("网络不好，稍后再试。", FamilyTestSupport.lastToast());
        assertNull(shadowOf(call).getNextStartedActivity());
    }
}
