package com.tuya.smart.xhzj_home_ui;

import static com.tuya.smart.personal.PersonalTestSupport.app;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.hometab.HomeTabFixture;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.HomePageApis;

/** The home tab (first tab of route "home"): home name, common devices, life services, message dot. */
@RunWith(RobolectricTestRunner.class)
public class XhzjHomeTabTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static void seed(JSONObject user) {
        JSONObject product = new JSONObject();
        product.put("id", "p-lamp");
        product.put("name", "Lamp");
        JSONObject schema = new JSONObject();
        schema.put("schema", "[{\"id\":\"1\",\"code\":\"switch_led\",\"name\":\"Light\",\"type\":\"obj\",\"mode\":\"rw\","
                + "\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"}]");
        product.put("schemaInfo", schema);
        Store.get().products.put("p-lamp", product);
        JSONObject dev = new JSONObject();
        dev.put("devId", "lamp-1");
        dev.put("name", "Hall lamp");
        dev.put("productId", "p-lamp");
        dev.put("uid", user.getString("uid"));
        dev.put("homeId", HomeTabFixture.HOME_ID);
        dev.put("isOnline", true);
        JSONObject dps = new JSONObject();
        dps.put("1", true);
        dev.put("dps", dps);
        Store.get().devices.put("lamp-1", dev);
        JSONArray services = HomePageApis.list(HomePageApis.homeBag(String.valueOf(HomeTabFixture.HOME_ID)), "lifeServices");
        for (String name : new String[]{"Repairs", "Parcels", "Cleaning", "Laundry", "Parking"}) {
            JSONObject service = new JSONObject();
            service.put("name", name);
            service.put("photo", "https://img.cloud.standin/" + name + ".png");
            service.put("redirectH5", "syteno://" + name.toLowerCase());
            services.add(service);
        }
        JSONObject flags = new JSONObject();
        flags.put("alarm", true);
        user.put("msgHasNew", flags);
    }

    @Test
    public void homeTabShowsTheHomeItsDevicesServicesAndUnreadDot() {
        JSONObject user = HomeTabFixture.signInWithHome("13800000002");
        seed(user);

        UrlRouter.execute(app(), "syteno://home");
        FamilyHomeActivity home = next(null, FamilyHomeActivity.class);
        idle();

        assertTrue(home.getCurrentFragment() instanceof XhzjHomeFragment);
        View root = root(home);
        assertEquals("Ann's flat", ((TextView) root.findViewById(R.id.tv_family)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_red_dot).getVisibility());
        RecyclerView services = root.findViewById(R.id.rvc_life_service);
        assertEquals(4, services.getAdapter().getItemCount());
        RecyclerView devices = root.findViewById(R.id.rcv_device);
        assertEquals(1, devices.getAdapter().getItemCount());
        assertNotNull(find(root(home), "Hall lamp"));
    }

    @Test
    public void plusMenuCreateSceneNeedsAnAdmin() {
        HomeTabFixture.signInWithHome("13800000003", 0);
        UrlRouter.execute(app(), "syteno://home");
        FamilyHomeActivity home = next(null, FamilyHomeActivity.class);

        root(home).findViewById(R.id.iv_add).performClick();
        View menu = ((XhzjHomeFragment) home.getCurrentFragment()).mAddPopupWindow.getContentView();
        menu.findViewById(R.id.tv_create).performClick();
        idle();

        boolean refused = false;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            refused |= dialog.isShowing() && find(dialog.getWindow().getDecorView(), "No permission for this room") != null;
        }
        assertTrue(refused);
        assertEquals(null, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }
}
