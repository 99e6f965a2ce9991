package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.hometab.tab.PersonalTabGetter;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HostActivity;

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
}
