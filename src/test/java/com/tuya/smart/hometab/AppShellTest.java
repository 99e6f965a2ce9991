package com.tuya.smart.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.activity.AppShellMultiPage;
import com.tuya.smart.appshell.activity.AppShellPage;
import com.tuya.smart.appshell.config.TabConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.HostActivity;

/** The tab shell: tabs of a config, the default tab, switching by click and by name. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    public static class OneGetter extends BaseTabWidget implements ITabGetter {
        @Override
        public Fragment getFragment() {
            return new Fragment();
        }

        @Override
        public View getIndicatorView(Context context) {
            TextView view = new TextView(context);
            view.setText("one");
            return view;
        }
    }

    public static class TwoGetter extends OneGetter {
        @Override
        public View getIndicatorView(Context context) {
            TextView view = new TextView(context);
            view.setText("two");
            return view;
        }
    }

    private static TabConfig tab(String name, String getter) {
        TabConfig config = new TabConfig();
        config.name = name;
        config.tabGetter = getter;
        return config;
    }

    @Test
    public void tabsSwitchByClickAndByName() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.setContentView(R.layout.appshell_activity_multi_page);
        List<TabConfig> tabs = new ArrayList<>();
        tabs.add(tab("home", OneGetter.class.getName()));
        tabs.add(tab("ty_device", "com.example.NoSuchTabGetter"));
        tabs.add(tab("ty_scene", TwoGetter.class.getName()));
        AppShellMultiPage page = (AppShellMultiPage) AppShellPage.getAppshellPage(activity, tabs, R.id.fl_main);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, page.getFragments().size());
        assertEquals(0, page.getCurrentItem());
        assertTrue(page.getFragments().get(0).isAdded());
        assertFalse(page.getFragments().get(1).isAdded());

        page.mTabBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getCurrentItem());
        assertTrue(page.mTabBar.getChildAt(1).isSelected());
        assertTrue(page.getFragments().get(0).isHidden());
        assertFalse(page.getFragments().get(1).isHidden());

        assertTrue(page.showTab("home"));
        assertFalse(page.showTab("mall"));
        assertEquals(0, page.getCurrentItem());
    }
}
