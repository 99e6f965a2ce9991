package com.tuya.smart.scene;

import static com.tuya.smart.personal.PersonalTestSupport.app;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.hometab.HomeTabFixture;
import com.tuya.smart.scene.ui.widget.HouseSceneManager;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * The scene strip of the home tab: the scenes shown on top are cards there, and a tap runs one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneStripTest {

    @After
    public void tearDown() {
        if (HouseSceneManager.mManager != null) {
            HouseSceneManager.mManager.onDestroy();
        }
        Store.get().endSession();
        Cloud.reset();
    }

    private static void scene(String name, boolean top) throws Exception {
        JSONObject rule = new JSONObject();
        rule.put("name", name);
        rule.put("stickyOnTop", top);
        JSONObject action = new JSONObject();
        action.put("entityId", "lamp-1");
        action.put("entityName", "Hall lamp");
        action.put("actionExecutor", "dpIssue");
        JSONObject props = new JSONObject();
        props.put("1", false);
        action.put("executorProperty", props);
        JSONArray actions = new JSONArray();
        actions.add(action);
        rule.put("actions", actions);
        rule.put("conditions", new JSONArray());
        JSONObject call = new JSONObject();
        call.put("homeId", String.valueOf(HomeTabFixture.HOME_ID));
        call.put("ruleExpr", rule);
        Cloud.call("scene.m.save", "2.0", call, null, true);
    }

    @Test
    public void aSceneShownOnTopRunsFromTheHomeTab() throws Exception {
        JSONObject user = HomeTabFixture.signInWithHome("13800000019");
        JSONObject product = new JSONObject();
        product.put("id", "p-lamp");
        product.put("name", "Lamp");
        product.put("category", "dj");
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
        scene("Lights off", true);
        scene("Not on the home page", false);

        UrlRouter.execute(app(), "syteno://home");
        FamilyHomeActivity home = next(null, FamilyHomeActivity.class);
        // the home screen loads the home's detail (rooms, devices) into the fusion cache
        for (int i = 0; i < 50 && com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId("lamp-1") == null; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        // the strip the home tab shows now (the tab builds its view again when it is shown)
        RecyclerView strip = HouseSceneManager.mManager.mRvSceneRecommend;
        assertTrue(strip.isAttachedToWindow());
        assertEquals(1, strip.getAdapter().getItemCount());
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 400);
        RecyclerView.ViewHolder card = strip.findViewHolderForAdapterPosition(0);
        assertEquals("Lights off", ((TextView) card.itemView.findViewById(R.id.tv_scene_name)).getText().toString());

        card.itemView.performClick();
        idle();
        assertFalse(Store.get().devices.get("lamp-1").getJSONObject("dps").getBooleanValue("1"));
    }
}
