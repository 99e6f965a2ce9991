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

import androidx.fragment.app.Fragment;

import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.hometab.tab.PersonalTabGetter;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HostActivity;
import unnamed.KeyValueCache;

/** The personal tab: the header and the menu of configList.json, each row opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    @Test
    public void tabShowsUserAndConfiguredMenuAndOpensScreens() {
        PersonalTestSupport.signIn("13800000001");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Fragment tab = new PersonalTabGetter().getFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        View root = root(host);

        assertEquals(PersonalCenterFragment.class, tab.getClass());
        assertNotNull(find(root, "Ann"));
        assertNotNull(find(root, "13800000001"));
        for (String row : new String[]{"Home management", "Messages", "FAQ and feedback", "Wallet", "Repairs",
                "Community costs", "Settings"}) {
            assertNotNull(row, find(root, row));
        }

        click(root, "Settings");
        next(host, SettingActivity.class);
        click(root, "FAQ and feedback");
        next(host, FeedbackActivity.class);
        click(root, "Ann");
        next(host, PersonalInfoActivity.class);
    }

    @Test
    public void ratingPromptAfterThreeDaysOfUseAndLeadsToFeedback() {
        PersonalTestSupport.signIn("13800000012");
        long now = System.currentTimeMillis();
        KeyValueCache.put("guide_score_json", "{\"startCount\":3,\"lastStartTime\":" + now
                + ",\"lastGuideScore\":" + (now - 91L * 24 * 3600 * 1000) + "}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalTabGetter().getFragment()).commitNow();
        idle();

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(find(prompt.getWindow().getDecorView(), "Enjoying the app?"));
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Give feedback");
        next(host, ChooseFeedbackTypeActivity.class);
    }
}
