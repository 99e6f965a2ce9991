/*
 * Drives the About screen through the app's router. A version check toasts that the app is
 * current, or shows a dialog with the description once the cloud Store publishes a newer version
 * under app.latest. Developer mode opens only with the account's password and then adds a gateway
 * reset row. Each test starts with signIn, which resets the cloud first.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static com.tuya.smart.personal.PersonalTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.perosnal_about.activity.AboutActivity;
import com.tuya.smart.perosnal_about.model.ApkUpdateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.cloud.Store;

/** About: the version check against the newest version the cloud publishes. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void versionCheckSaysLatestOrOffersTheNewVersion() {
        PersonalTestSupport.signIn("13800000008");
        AboutActivity activity = route(null, "about", AboutActivity.class);
        assertNotNull(find(root(activity), "Check for updates"));

        // The Store settings have no app.latest entry yet, so the check finds nothing newer and
        // only toasts.
        click(root(activity), "Check for updates");
        assertEquals("This is the latest version", PersonalTestSupport.toast());

        JSONObject latest = new JSONObject();
        latest.put("version", "99.0.0");
        latest.put("desc", "Faster scenes");
        // The next click reads version 99.0.0, which compares above the running version, so the
        // dialog shows the desc text.
        Store.get().settings.put("app.latest", latest);
        click(root(activity), "Check for updates");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "Faster scenes"));
    }

    @Test
    public void developerModeNeedsThePasswordAndOffersGatewayReset() {
        JSONObject user = PersonalTestSupport.signIn("13800000013");
        // The password goes on the signed-in user's cloud record, and the test expects only this
        // value to unlock developer mode.
        user.put("password", "dev-pass");
        AboutActivity activity = route(null, "about", AboutActivity.class);
        assertNull(find(root(activity), "Reset gateway"));

        click(root(activity), "Developer mode");
        ((EditText) activity.getDialog().findViewById(R.id.personal_et_input)).setText("wrong");
        activity.getDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("wrong password", PersonalTestSupport.toast());
        assertNull(find(root(activity), "Reset gateway"));

        click(root(activity), "Developer mode");
        ((EditText) activity.getDialog().findViewById(R.id.personal_et_input)).setText("dev-pass");
        activity.getDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The unlock is written back to the user record, and only then does the Reset gateway row
        // exist; click throws if it is missing.
        assertTrue(user.getBooleanValue("developerMode"));
        click(root(activity), "Reset gateway");
        // The test creates no home, so the expected toast ends with the cloud's no such home
        // error.
        assertEquals("\u66ff\u6362\u5f02\u5e38\uff0cno such home", PersonalTestSupport.toast());
    }

    @Test
    public void versionsCompareByNumberNotText() {
        // Parts compare as numbers: 10 beats 9, though as text "1.10.0" sorts before "1.9.2". A
        // missing trailing part counts as 0, and null ranks below any version.
        assertTrue(ApkUpdateModel.compareVersion("1.10.0", "1.9.2") > 0);
        assertTrue(ApkUpdateModel.compareVersion("2.0", "2.0.0") == 0);
        assertTrue(ApkUpdateModel.compareVersion(null, "1.0") < 0);
    }
}
