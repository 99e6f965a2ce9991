/*
 * Tests the links and notices of the login area. The privacy and agreement addresses come from the
 * cloud's settings, are stored in preferences and are reported when missing. A published notice is
 * shown once after login and must be accepted with its button before it goes away. Each test first
 * resets the cloud with AppStart.freshCloud and then works with the cloud's Store and calls.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login_privacy.activity.UserTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

/**
 * The privacy policy and user agreement links of the login screen (from the launcher), and a changed notice
 * that the user logging in is shown once on the home screen and accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndPrivacyTest extends LoginTestSupport {

    @Test
    public void privacyAndAgreementLinksComeFromTheCloud() {
        AppStart.freshCloud();
        // Both addresses are set before the login screen is built.
        Store.get().settings.put("privacy.url", "https://example.org/privacy");
        Store.get().settings.put("agreement.url", "https://example.org/agreement");
        LoginActivity login = AppStart.toLogin();
        tap(login, R.id.tv_privacy_policy);
        // One tap on the privacy link stores both addresses in preferences and shows no error.
        assertEquals("https://example.org/privacy", PreferencesUtil.getString("common_config_privacy"));
        assertEquals("https://example.org/agreement", PreferencesUtil.getString("common_config_serviceagreement"));
        assertEquals("", text(login, R.id.tv_error_msg));
    }

    @Test
    public void missingLinkIsReported() {
        AppStart.freshCloud();
        // With the agreement address removed, tapping its link must show splash_link_failed.
        Store.get().settings.remove("agreement.url");
        LoginActivity login = AppStart.toLogin();
        tap(login, R.id.tv_user_agreement);
        assertEquals(login.getString(R.string.splash_link_failed), text(login, R.id.tv_error_msg));
    }

    @Test
    public void changedNoticeIsShownOnceAndAccepted() throws CloudException {
        AppStart.freshCloud();
        AppStart.home(account("86", "13600000001", "abc123"), "Flat", "Hall");
        JSONObject notice = new JSONObject();
        notice.put("title", "Privacy policy updated");
        notice.put("content", "We now keep device logs for 30 days.");
        notice.put("buttonText", "I agree");
        // Publishes the notice through the cloud call, as the cloud's side would, before the user
        // logs in.
        Cloud.call("tuya.m.notice.publish", "1.0", notice, null, false);

        FamilyHomeActivity home = AppStart.logIn("13600000001", "abc123");
        UserTipsActivity tips = AppStart.next(home, UserTipsActivity.class);
        assertEquals("Privacy policy updated", text(tips, R.id.tv_title));
        assertEquals("I agree", text(tips, R.id.btn_confirm));
        // Back does not close the notice; only its button does.
        tips.onBackPressed();
        assertTrue(!tips.isFinishing());
        tap(tips, R.id.btn_confirm);
        assertTrue(tips.isFinishing());

        // Once the notice is accepted, the cloud has no new notice for the session.
        assertNull(Cloud.call("tuya.m.notice.new.get", "1.0", new JSONObject(), null, true));
        // the next screen the user opens shows no notice
        assertNull(shadowOf(UserSteps.settings(home)).getNextStartedActivity());
        assertNull(nextName());
    }
}
