/*
 * Opens the plug's React Native panel after login and takes native modules straight from its
 * CatalystInstanceImpl by name. Their methods are called as the panel's script would call them,
 * with lambdas as callbacks. The fusion manager's getDevInfo must answer with the plug's name and
 * id. Its putDpData, with dp "1" set to true, must answer TY_SUCCESS and leave that value in the
 * Store device's dps. The plugs manager, asked to jump to an unknown device id, must show the
 * no-panel toast.
 */
package com.tuya.smart.panelcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.AppStart;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.rnplugin.tyrctfusionpanelmanager.TYRCTFusionPanelManager;
import com.zh.smart.rn.plugin.TYRCTPlugsPanelManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * The plug's React Native panel, opened from its card on the Devices tab, hosts the panel plugins the
 * panel's script calls: the fusion panel manager answers the device's info and sends a data-point
 * command to it; the plug panel module refuses a device without a panel.
 */
@RunWith(RobolectricTestRunner.class)
public class RNPanelPluginsTest {

    @After
    public void tearDown() {
        Cloud.reset();
    }

    @Test
    public void fusionPanelManagerAnswersAndCommandsThePlug() {
        BasePanelReactActivity panel = PanelStart.openPanel(PanelStart.logIn(), PanelStart.PLUG);
        // The cast to CatalystInstanceImpl gives getNativeModule by module name, which the lookups
        // below use.
        CatalystInstanceImpl bridge = (CatalystInstanceImpl) panel.getReactContext().getCatalystInstance();

        TYRCTFusionPanelManager fusion = (TYRCTFusionPanelManager) bridge.getNativeModule("TYRCTFusionPanelManager");
        // One-element arrays let the lambdas keep the first argument each callback receives.
        final Object[] info = new Object[1];
        fusion.getDevInfo(Arguments.createMap(), args -> info[0] = args[0]);
        // The check runs right after the call with no idling, so getDevInfo must answer on the
        // calling thread.
        assertNotNull(info[0]);
        assertEquals(PanelStart.PLUG, ((ReadableMap) info[0]).getString("name"));
        assertEquals(PanelStart.plugId, ((ReadableMap) info[0]).getString("devId"));

        // The command map holds a "command" map of data points; here dp "1" is set to true.
        WritableMap command = Arguments.createMap();
        WritableMap dps = Arguments.createMap();
        dps.putBoolean("1", true);
        command.putMap("command", dps);
        final Object[] answer = new Object[1];
        // The same lambda serves both callbacks, so answer holds whichever one ran; the string
        // check below tells success from error.
        fusion.putDpData(command, args -> answer[0] = args[0], args -> answer[0] = args[0]);
        // Idling lets the command reach the Store and the answer come back before the checks.
        AppStart.idle();
        // String.valueOf of the answer map must print exactly "{result=TY_SUCCESS}".
        assertEquals("{result=TY_SUCCESS}", String.valueOf(answer[0]));
        assertEquals(Boolean.TRUE, Store.get().devices.get(PanelStart.plugId).getJSONObject("dps").get("1"));

        TYRCTPlugsPanelManager plugs = (TYRCTPlugsPanelManager) bridge.getNativeModule("TYRCTPlugsPanelManager");
        plugs.jumpRNDeviceActivity("no-such-device");
        assertEquals(panel.getString(com.tuya.smart.R.string.xhzj_no_panel), ShadowToast.getTextOfLatestToast());
    }
}
