/*
 * Covers the personal tab after a real login. One test checks that the Me tab shows the account in
 * its header and the configured menu rows, and that Settings, FAQ and feedback, and the header
 * each start their screen. The other seeds the launch record in the key-value cache so the rating
 * prompt shows, then follows its negative button to the feedback type screen.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.view.View;

import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.KeyValueCache;

/** The personal tab (after login, "Me"): the header and the menu of configList.json, each row opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    /**
     * Ends the session and resets the cloud, so every login starts from freshCloud.
     */
    @After
    public void tearDown() {
        standin.cloud.Store.get().endSession();
        standin.cloud.Cloud.reset();
    }

    @Test
    public void tabShowsUserAndConfiguredMenuAndOpensScreens() {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13800000001", "abc123"), "Flat", "Hall");
        FamilyHomeActivity home = AppStart.logIn("13800000001", "abc123");
        AppStart.click(root(home), "Me");
        View root = root(home);

        // The Me click swaps the fragment inside the same home activity; no new activity is
        // started.
        assertEquals(PersonalCenterFragment.class, home.getCurrentFragment().getClass());
        assertNotNull(find(root, "13800000001"));
        for (String row : new String[]{"Home management", "Messages", "FAQ and feedback", "Wallet", "Repairs",
                "Community costs", "Settings"}) {
            assertNotNull(row, find(root, row));
        }

        // root was measured once and still belongs to the home activity, which stays alive while
        // next builds each started screen.
        click(root, "Settings");
        next(home, SettingActivity.class);
        click(root, "FAQ and feedback");
        next(home, FeedbackActivity.class);
        click(root, "13800000001");
        next(home, PersonalInfoActivity.class);
    }

    @Test
    public void ratingPromptAfterThreeDaysOfUseAndLeadsToFeedback() {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13800000012", "abc123"), "Flat", "Hall");
        // what the app wrote on launches of the last three days
        long now = System.currentTimeMillis();
        // The JSON is written before login, so the prompt logic reads three starts, the last one
        // now.
        KeyValueCache.put("guide_score_json", "{\"startCount\":3,\"lastStartTime\":" + now
                + ",\"lastGuideScore\":" + (now - 91L * 24 * 3600 * 1000) + "}");
        FamilyHomeActivity host = AppStart.logIn("13800000012", "abc123");
        AppStart.click(root(host), "Me");

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(find(prompt.getWindow().getDecorView(), "Enjoying the app?"));
        // The negative button does not close the flow; it opens another dialog, which offers Give
        // feedback.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Give feedback");
        next(host, ChooseFeedbackTypeActivity.class);
    }
}
