package com.ralranor.activator.sdk.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralranor.activator.sdk.ys.activity.YSConfigChooseActivity;
import com.ralranor.activator.sdk.ys.fragment.ConfigSuccessFragment;
import com.tuya.smart.R;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.device.list.contract.presenter.DeviceTypePresenter;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.scan.activity.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;
import standin.devices.YsPairingCameras;

/**
 * The vendor camera's add flow as the category page starts it (DeviceTypePresenter.ysActivor): without a
 * serial it asks to scan the camera's label; a label the scanner does not take (three lines) leaves the flow
 * waiting, the camera's label brings its serial and verification code back to the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class YSConfigFlowTest {

    private long homeId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("ys@example.com");
    }

    @After
    public void tearDown() {
        PairingUser.logout();
    }

    private static Intent next(Activity from) {
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    private static ScanActivity scanLabel(Activity flow, String label) {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(flow)).setup().get();
        scan.mEtCode.setText(label);
        scan.findViewById(com.tuya.smart.scan.R.id.btn_scan_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    @Test
    public void theCameraLabelGivesTheFlowItsSerialAndVerificationCode() {
        CategoryLevelThirdBean camera = new CategoryLevelThirdBean();
        camera.setThirdPid("ys-c6n");
        DeviceTypePresenter.ysActivor(camera, RuntimeEnvironment.getApplication());
        ActivityController<YSConfigChooseActivity> controller = Robolectric.buildActivity(YSConfigChooseActivity.class, next(null)).setup();
        YSConfigChooseActivity flow = controller.get();
        assertEquals("ys-c6n", flow.getProductId());

        flow.findViewById(R.id.btn_next).performClick();
        ScanActivity wrong = scanLabel(flow, "ys7\rE12345678\rABCDEF");
        assertNull(next(wrong));

        flow.findViewById(R.id.btn_next).performClick();
        ScanActivity scan = scanLabel(flow, "ys7\rE12345678\rABCDEF\rCS-C6N");
        Intent back = next(scan);
        assertEquals(YSConfigChooseActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("E12345678", flow.getDeviceSerial());
        assertEquals("Camera E12345678, verification code ABCDEF",
                ((TextView) flow.findViewById(R.id.joins_ys_config_serial)).getText().toString());
    }
    /** Runs the main looper until cond holds, letting the pages' worker threads (which sleep) finish. */
    private static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertTrue(cond.getAsBoolean());
    }

    private static YSConfigChooseActivity labelled(String serial) {
        ActivityController<YSConfigChooseActivity> controller = Robolectric.buildActivity(YSConfigChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YSConfigChooseActivity.class)
                        .putExtra("scan_result", "ys7\r" + serial + "\r" + YsPairingCameras.VERIFY_CODE + "\r" + YsPairingCameras.MODEL)).setup();
        return controller.get();
    }

    @Test
    public void aWiredCameraIsAddedStepByStepAndOneNotOnTheCableIsNotFound() throws Exception {
        YSConfigChooseActivity flow = labelled(YsPairingCameras.WIFI_SERIAL);
        flow.findViewById(R.id.btn_choose_wired).performClick();
        flow.findViewById(R.id.btn_next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        flow = labelled(YsPairingCameras.WIRED_SERIAL);
        flow.findViewById(R.id.btn_choose_wired).performClick();
        flow.findViewById(R.id.btn_next).performClick();
        YSConfigChooseActivity page = flow;
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.joins_ys_config_container) instanceof ConfigSuccessFragment);
        assertEquals(homeId, Store.get().devices.get(YsPairingCameras.WIRED_SERIAL).getLongValue("homeId"));
    }
}
