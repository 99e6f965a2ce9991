/*
 * Checks the home tab shown after login against cloud data built in each test: the home name, the
 * bound device, the life services, the unread dot, the create-scene permission, switching homes
 * and the scene frame. Each test starts from AppStart.freshCloud(), creates accounts and homes,
 * logs in to get a FamilyHomeActivity and inspects its views. The activity is kept in home so that
 * tearDown can close it before Cloud.reset().
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.HomeApis;
import standin.devices.StandinDevices;

/** The home tab after login: home name, common devices, life services (all of them on their own page), message dot. */
@RunWith(RobolectricTestRunner.class)
public class XhzjHomeTabTest {
    /**
     * Set by each test's login, and closed by tearDown.
     */
    private FamilyHomeActivity home;

    @After
    public void tearDown() {
        HomeSteps.close(home);
        Cloud.reset();
    }

    @Test
    public void homeTabShowsTheHomeItsDevicesServicesAndUnreadDot() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000002", "abc123");
        long homeId = AppStart.home(user, "Ann's flat", "Hall");
        HomeSteps.bind(user, homeId, StandinDevices.LIGHT, "Hall lamp");
        // Five services are added. The tab lists four of them, and the all-services page lists all
        // five.
        for (String name : new String[]{"Repairs", "Parcels", "Cleaning", "Laundry", "Parking"}) {
            HomeSteps.lifeService(homeId, name, "syteno://" + name.toLowerCase());
        }
        // A msgHasNew object with one true flag, here alarm, is what the red dot is expected to
        // reflect.
        JSONObject flags = new JSONObject();
        flags.put("alarm", true);
        user.put("msgHasNew", flags);
        home = AppStart.logIn("13800000002", "abc123");

        assertTrue(home.getCurrentFragment() instanceof XhzjHomeFragment);
        View root = home.getWindow().getDecorView();
        assertEquals("Ann's flat", ((TextView) root.findViewById(R.id.tv_family)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_red_dot).getVisibility());
        RecyclerView services = root.findViewById(R.id.rvc_life_service);
        // Only four of the five services appear on the tab.
        assertEquals(4, services.getAdapter().getItemCount());
        RecyclerView devices = root.findViewById(R.id.rcv_device);
        assertEquals(1, devices.getAdapter().getItemCount());
        assertNotNull(AppStart.find(root, "Hall lamp"));

        // The all-services link opens LifeServiceActivity, which lists every service.
        AppStart.click(root, home.getString(R.string.xhzj_all_service));
        com.tuya.smart.xhzj_home_ui.activity.LifeServiceActivity all =
                AppStart.next(home, com.tuya.smart.xhzj_home_ui.activity.LifeServiceActivity.class);
        assertEquals(5, ((RecyclerView) all.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void plusMenuCreateSceneNeedsAnAdmin() {
        AppStart.freshCloud();
        JSONObject owner = AppStart.account("13800000013", "abc123");
        long homeId = AppStart.home(owner, "Ann's flat", "Hall");
        JSONObject user = AppStart.account("13800000003", "abc123");
        // ROLE_MEMBER is not an admin role, so creating a scene is refused.
        HomeApis.addMember(Store.get().homes.get(homeId), user, HomeApis.ROLE_MEMBER, HomeApis.ACCEPTED);
        home = AppStart.logIn("13800000003", "abc123");

        home.findViewById(R.id.iv_add).performClick();
        // A PopupWindow has its own window, so its menu is reached through the fragment's
        // mAddPopupWindow rather than through the activity's views.
        View menu = ((XhzjHomeFragment) home.getCurrentFragment()).mAddPopupWindow.getContentView();
        menu.findViewById(R.id.tv_create).performClick();
        // Lets the queued permission check finish before the message is looked for.
        AppStart.idle();

        assertNotNull(HomeSteps.shown("No permission for this room"));
        // No activity was started, so the scene editor never opened.
        assertEquals(null, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeNameOpensTheSwitcherAndTheChosenHomeBecomesCurrent() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000004", "abc123");
        AppStart.home(user, "Ann's flat", "Hall");
        long lake = AppStart.home(user, "Lake house", "Hall");
        home = AppStart.logIn("13800000004", "abc123");

        // Taps the home name and picks "Lake house" in the switcher.
        HomeSteps.switchTo(home, "Lake house");

        assertEquals("Lake house", ((TextView) home.findViewById(R.id.tv_family)).getText().toString());
        // The current home is also read from the family service, so the switch is checked beyond
        // the visible label.
        com.tuya.smart.commonbiz.api.family.AbsFamilyService family = com.tuya.smart.api.MicroContext
                .findServiceByInterface(com.tuya.smart.commonbiz.api.family.AbsFamilyService.class.getName());
        assertEquals(lake, family.getCurrentHomeId());
    }

    @Test
    public void homeTabShowsItsSceneBlockOnce() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000005", "abc123");
        AppStart.home(user, "Ann's flat", "Hall");
        home = AppStart.logIn("13800000005", "abc123");

        // the scene block (its "Scenes" title and strip) sits once in the home tab's scene frame
        android.view.ViewGroup scenes = home.findViewById(R.id.fl_scene);
        // A count of 1 catches the scene block being added to fl_scene more than once.
        assertEquals(1, scenes.getChildCount());
    }
}
