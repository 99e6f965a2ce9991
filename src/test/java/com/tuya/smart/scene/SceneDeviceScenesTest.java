package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneCreateTest.idle;
import static com.tuya.smart.scene.SceneCreateTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * A device's related scenes (route devManualAndSmart): the plug's tap-to-run scene runs from its card,
 * its automation is switched off; scenes of other devices are not listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDeviceScenesTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        SceneExecuteTest.signInWithDevices();
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    static String save(String name, String devId, boolean automation) {
        String action = "[{\"entityId\":\"" + devId + "\",\"entityName\":\"x\",\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"1\":true}}]";
        String conditions = automation ? "[{\"entityId\":\"timer\",\"entityType\":6}]" : "[]";
        JSONObject call = JSON.parseObject("{\"ruleExpr\":{\"name\":\"" + name + "\",\"conditions\":" + conditions + ",\"actions\":" + action + "}}");
        call.put("homeId", String.valueOf(SceneCreateTest.homeOf()));
        try {
            return ((JSONObject) Cloud.call("scene.m.save", "2.0", call, null, true)).getString("id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void thePlugsScenesAreListedRunAndSwitched() {
        save("Plug on", "plug-1", false);
        String auto = save("Plug at seven", "plug-1", true);
        save("Lamp on", "lamp-1", false);
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(host, "devManualAndSmart").putString("devId", "plug-1"));
        DevManualAndSmartActivity page = open(host, DevManualAndSmartActivity.class);
        layout(page);
        assertEquals(1, page.mManualAdapter.getItemCount());
        assertEquals(1, page.mSmartAdapter.getItemCount());

        page.mManualList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view_manual_card).performClick();
        idle();
        assertTrue(Store.get().devices.get("plug-1").getJSONObject("dps").getBooleanValue("1"));

        page.mSmartList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_smart_switch).performClick();
        idle();
        assertFalse(Store.get().scenes.get(auto).getBooleanValue("enabled"));
    }

    @Test
    public void anUnknownDeviceShowsNoScenes() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(host, "devManualAndSmart").putString("devId", "gone-1"));
        DevManualAndSmartActivity page = open(host, DevManualAndSmartActivity.class);
        assertEquals(page.getString(R.string.scene_not_find_dev_info), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.mEmpty.getVisibility());
    }

    static void layout(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
