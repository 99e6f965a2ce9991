package com.tuya.su.reverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.tuya.app.AppGuarderConfig;
import com.tuya.app.Dead;
import com.tuya.smart.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.KeyValueCache;

/**
 * The root check that AppGuarder starts with the Application: none of the device's su folders exist
 * here, but the JVM's PATH is the build host's, and a PATH folder holding su counts as rooted; the
 * risk tip then shows on the launcher unless "no remind" was chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class RootRiskTest {

    @After
    public void tearDown() {
        KeyValueCache.remove(Dead.NO_REMIND);
        com.tuya.smart.splash.SplashServiceImpl.setIsExpire(false);
    }

    private static boolean suOnPath() {
        for (String dir : System.getenv("PATH").split(":")) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** Starts the launcher and tells whether the risk tip (the dialog with the "no remind" box) shows. */
    private boolean riskTipShown() {
        // AppGuarder registers the check once per process (its first Application); tests get a new
        // Application each, so the check is registered here the way AppGuarder does it.
        Dead.detectRisk(AppGuarderConfig.getDefault(null).getRootRiskActivityNames());
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(com.tuya.smart.reverse.R.id.reminder_check) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void suOnPathShowsTheRiskTipAtStart() {
        assertFalse(Su.checkForBinary("su"));
        assertEquals(suOnPath(), Su.isRooted());
        assertEquals(suOnPath(), riskTipShown());
    }

    @Test
    public void noRemindKeepsTheTipAway() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        assertFalse(riskTipShown());
    }
}
