/*
 * Checks a device's scenes page, reached through the home screen's Devices tab, the device's panel
 * and the panel's "more" list. scenesOf walks those screens for a device name and lays the page
 * out. The test seeds a tap-to-run scene and a timer automation on the plug and publishes a panel
 * bundle for each product so the panels open. After logging in it runs the scene from its card and
 * switches the automation off, checking Store after each. It then opens the light's page, which
 * shows the empty view.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.cloud.apis.PanelApis;
import standin.devices.StandinDevices;

/**
 * A device's related scenes (route devManualAndSmart) from its "more" page: Devices tab, the device's card
 * (its panel), "More", "Scenes and automations". The plug's tap-to-run scene runs from its card, its
 * automation is switched off; the light, which no scene uses, shows the empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDeviceScenesTest {

    @After
    public void tearDown() {
        // Calls SceneStart.close after every test.
        SceneStart.close();
    }

    /** Devices tab, the device's card, "More" in its panel's title bar, then the scenes row. */
    private static DevManualAndSmartActivity scenesOf(FamilyHomeActivity home, String name) {
        // AppStart.click finds a view by its text under the given root, so the device's card is
        // found by its name.
        AppStart.click(home.getWindow().getDecorView(), "Devices");
        AppStart.click(home.getWindow().getDecorView(), name);
        BasePanelReactActivity panel = SceneStart.next(home, BasePanelReactActivity.class);
        AppStart.click(panel.getWindow().getDecorView(), panel.getString(R.string.panel_more_title));
        DevPanelMoreActivity more = SceneStart.next(panel, DevPanelMoreActivity.class);
        RecyclerView rows = more.findViewById(R.id.rv_panel_more_list);
        // The more list is measured and laid out by hand at 1080 wide and up to 6000 high, so the
        // RecyclerView binds its rows before the scenes row is clicked by text.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 6000);
        AppStart.click(rows, more.getString(R.string.ty_scene_and_automation));
        DevManualAndSmartActivity page = SceneStart.next(more, DevManualAndSmartActivity.class);
        // SceneStart.layout lays out the scenes page so both lists have a view holder at adapter
        // position 0 for the clicks below.
        SceneStart.layout(page);
        return page;
    }

    @Test
    public void thePlugsScenesAreListedRunAndSwitched() {
        SceneStart.home("13500000241");
        String plug = SceneStart.device(StandinDevices.PLUG);
        String light = SceneStart.device(StandinDevices.LIGHT);
        for (String product : new String[]{StandinDevices.PLUG, StandinDevices.LIGHT}) {
            // Publishes a bundle for each product under the version name product + "_1.0".
            PanelApis.publishRnPanel(product, product + "_1.0", new JSONObject().fluentPut("main.jsbundle", "panel of " + product));
        }
        // Without a timer the scene is tap-to-run; with SceneStart.timer it is an automation. The
        // automation's id is kept to read its enabled flag.
        SceneStart.scene("Plug on", plug, "1", true);
        String auto = SceneStart.scene("Plug at seven", plug, "1", true, SceneStart.timer("07:00"));
        FamilyHomeActivity home = AppStart.logIn("13500000241", SceneStart.PASSWORD);

        DevManualAndSmartActivity page = scenesOf(home, "Smart Plug");
        // The plug's page lists one tap-to-run scene and one automation.
        assertEquals(1, page.mManualAdapter.getItemCount());
        assertEquals(1, page.mSmartAdapter.getItemCount());
        page.mManualList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view_manual_card).performClick();
        AppStart.idle();
        assertTrue(Store.get().devices.get(plug).getJSONObject("dps").getBooleanValue("1"));
        // The automation starts enabled, and its switch turns it off in Store.
        page.mSmartList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_smart_switch).performClick();
        AppStart.idle();
        assertFalse(SceneStart.stored(auto).getBooleanValue("enabled"));

        // no scene uses the light
        page = scenesOf(home, "Smart Light");
        assertEquals(View.VISIBLE, page.mEmpty.getVisibility());
        assertFalse(Store.get().devices.get(light).getJSONObject("dps").getBooleanValue("20"));
    }
}
