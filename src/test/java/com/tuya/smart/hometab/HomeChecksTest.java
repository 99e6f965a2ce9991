/*
 * Covers the checks the home screen runs when it opens: trial expiry, the app-update dialog and
 * the notification prompt. Each test seeds the cloud or device state first and then opens the home
 * screen, either through logIn or by building FamilyHomeActivity directly. Dialogs are found by
 * their visible text: texts flattens a view tree and shown picks the first showing dialog that
 * contains the text. tearDown resets the static trial flags so an expired trial does not leak into
 * later tests.
 */
package com.tuya.smart.hometab;

import static com.tuya.smart.personal.PersonalTestSupport.app;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.injection.ExpireActivity;
import com.tuya.smart.personal.PersonalTestSupport;
import com.tuya.smart.splash.SplashServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.apis.SplashApis;
import unnamed.KeyValueCache;

/** The checks the home screen runs when it opens: trial expiry, app update, notification permission. */
@RunWith(RobolectricTestRunner.class)
public class HomeChecksTest {

    /**
     * Creates the account with password abc123 and a home with a Hall room, then logs in and
     * returns the home screen.
     */
    private static FamilyHomeActivity logIn(String phone) {
        AppStart.home(AppStart.account(phone, "abc123"), "Ann's flat", "Hall");
        return AppStart.logIn(phone, "abc123");
    }

    @After
    public void tearDown() {
        SplashApis.answerTrialEnded(false);
        SplashServiceImpl.setIsExpire(false);
    }

    /**
     * Walks the tree depth-first, adding each TextView's text followed by '|'. Buttons are
     * TextViews, so a dialog with title "A" and button "B" gives "A|B|".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Returns null when nothing matches, so callers can assert absence.
     */
    private static Dialog shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void expiredTrialOpensTheExpiryScreen() {
        AppStart.freshCloud();
        // the trial server answers the launcher's check: the trial has ended
        SplashApis.answerTrialEnded(true);
        // The trial answer is set before logIn, so the check made during login already sees the
        // trial as ended.
        next(logIn("13800000011"), ExpireActivity.class);
    }

    @Test
    public void newVersionIsOfferedOnceAndForcedUpgradeHasNoCancel() {
        // no app code stores the update check's answer under this key: the cache is filled as the old test did
        HomeTabFixture.signInWithHome("13800000001");
        KeyValueCache.putString("updateDOWrapper", "{\"status\":\"UNDOWNLOADING\",\"updateBean\":"
                + "{\"version\":\"2.1.0\",\"url\":\"https://cloud.standin/app.apk\",\"desc\":\"Faster home page\",\"upgradeLevel\":3}}");
        // Built directly after the cached answer is stored, so the screen reads it on creation;
        // idle runs the posted check.
        Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        idle();
        // If no such dialog is shown, this returns null and the next line throws.
        Dialog dialog = shown("New version 2.1.0");
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Faster home page"));
        assertFalse(shown, shown.contains("Later"));
        // This flag is set once the dialog has shown, and the second screen built below then shows
        // no dialog.
        assertTrue(KeyValueCache.getBoolean("UPDATE_DIALOG_SHOWED"));

        dialog.dismiss();
        Robolectric.buildActivity(FamilyHomeActivity.class).setup().get();
        idle();
        assertNull(shown("New version 2.1.0"));
    }

    @Test
    public void notificationsOffAreOffered() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are disabled on the shadow manager before login, so the home screen's
        // check finds them off.
        shadowOf(manager).setNotificationsEnabled(false);
        AppStart.freshCloud();
        logIn("13800000012");
        assertNotNull(shown("Notifications are off"));
    }
}
