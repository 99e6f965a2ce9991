/*
 * Drives the launcher activity under Robolectric. Each test builds and resumes SplashActivity
 * through start(), drains the main looper, then checks the latest dialog and the next activity the
 * application recorded as started. setUp records the root-warning answer in KeyValueCache and
 * checks that the manifest's launch intent points at SplashActivity. tearDown clears the expiry
 * flag kept in SplashServiceImpl. The KEY_PRIVACY_AGREED flag chooses the path: unset shows the
 * agreement dialog, set goes straight to LoginActivity.
 */
package com.tuya.smart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tuya.app.Dead;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.KeyValueCache;

/**
 * The launcher from the manifest's Application: the first-start agreement dialog, then the way to
 * the login screen for a logged-out user.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The build host has an su binary on its PATH; the root warning is answered "no remind" here.
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        // Fails early if the manifest's launcher changes, so the remaining assertions really
        // exercise the app's launch entry point.
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
    }

    @After
    public void tearDown() {
        SplashServiceImpl.setIsExpire(false); // the trial answer is kept for the app's run; later tests start anew
    }

    private SplashActivity start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the messages posted while the activity was created and resumed; without this the
        // dialog or the next started intent may not exist yet when the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstStartAsksForAgreementAndAgreeOpensLogin() {
        SplashActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Nothing is started while the dialog is open, so navigation waits for the user's answer.
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(KeyValueCache.getBoolean(SplashActivity.KEY_PRIVACY_AGREED));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Agreeing both starts login and finishes the splash, so Back does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancel leaves the flag unset, which is the state in which the first test sees the dialog
        // again.
        assertFalse(KeyValueCache.getBoolean(SplashActivity.KEY_PRIVACY_AGREED));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterStartsGoStraightToLogin() {
        // Setting the flag beforehand makes this a returning user, so getLatestDialog is null
        // because this test never showed a dialog.
        KeyValueCache.putBoolean(SplashActivity.KEY_PRIVACY_AGREED, true);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
