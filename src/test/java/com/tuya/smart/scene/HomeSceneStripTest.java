/*
 * Saves two tap-to-run scenes that switch a light's data point 20 off, only one of them pinned on
 * top. It then logs in and checks the home tab's scene strip through HouseSceneManager.mManager.
 * The strip must show one card, named after the pinned scene, and tapping that card must write
 * false to the light's point 20 in the Store. tearDown destroys the static manager when one exists
 * before closing the scene setup, so a later test does not reuse it.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.scene.ui.widget.HouseSceneManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * The scene strip of the home tab after login: the scenes shown on top are cards there, and a tap runs one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneStripTest {

    @After
    public void tearDown() {
        if (HouseSceneManager.mManager != null) {
            HouseSceneManager.mManager.onDestroy();
        }
        SceneStart.close();
    }

    /** A tap-to-run scene that switches the light off, shown on the home page or not. */
    private static void scene(String name, String light, boolean top) {
        JSONObject rule = new JSONObject();
        rule.put("name", name);
        rule.put("stickyOnTop", top);
        // The scene has one dpIssue action that sets point "20" to false. Its conditions stay
        // empty, which keeps it tap-to-run.
        rule.put("actions", new com.alibaba.fastjson.JSONArray().fluentAdd(
                SceneStart.action("dpIssue", light, new JSONObject().fluentPut("20", false))));
        rule.put("conditions", new com.alibaba.fastjson.JSONArray());
        SceneStart.save(rule);
    }

    @Test
    public void aSceneShownOnTopRunsFromTheHomeTab() {
        SceneStart.home("13500000231");
        String light = SceneStart.device(StandinDevices.LIGHT);
        // The light starts on, so a false afterwards can only come from running the scene.
        StandinDevices.report(light, new JSONObject().fluentPut("20", true));
        scene("Lights off", light, true);
        scene("Not on the home page", light, false);
        AppStart.logIn("13500000231", SceneStart.PASSWORD);

        // the strip the home tab shows
        RecyclerView strip = HouseSceneManager.mManager.mRvSceneRecommend;
        assertTrue(strip.isAttachedToWindow());
        // There is one item because the scene saved with stickyOnTop false is left out of the
        // strip.
        assertEquals(1, strip.getAdapter().getItemCount());
        // The strip is measured and laid out by hand at 1080 by 400 so that its first view holder
        // exists; before layout, findViewHolderForAdapterPosition returns null.
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 400);
        RecyclerView.ViewHolder card = strip.findViewHolderForAdapterPosition(0);
        assertEquals("Lights off", ((TextView) card.itemView.findViewById(R.id.tv_scene_name)).getText().toString());

        card.itemView.performClick();
        AppStart.idle();
        assertFalse(Store.get().devices.get(light).getJSONObject("dps").getBooleanValue("20"));
    }
}
