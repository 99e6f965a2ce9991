/*
 * Opens the common web view through the URL router from a bare activity. The test then plays the
 * web page itself by calling the JSModel bridge object that the page registers as "platform".
 * Answers from native code reach the page as loaded javascript: URLs, and statusUpdate turns them
 * back into JSON. The first test covers the parameters, an empty code that is refused and a code
 * that is granted. The second covers a partner's navigation request after two devices are bound in
 * the cloud. tearDown resets the cloud so that signed-in users do not carry over between tests.
 */
package com.ralranor.zhcommon;

import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralranor.zhcommon.activity.CommonWebViewActivity;
import com.ralranor.zhcommon.model.JSModel;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.personal.PersonalTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * Route common_webview: the partner list page gets the app's parameters from the "platform"
 * bridge and hands a partner authorisation code to the "common" plugin, which answers the page
 * with the access token (or the failure) through statusUpdate.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {

    @After
    public void tearDown() {
        Cloud.reset();
    }

    @Test
    public void pageExchangesAnAuthCodeThroughTheBridge() {
        JSONObject user = PersonalTestSupport.signIn("13800000041");
        Bundle extras = new Bundle();
        extras.putString("url", "https://cloud.standin/third/list.html");
        // as the add-device list opens a partner's page
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "common_webview", extras));
        CommonWebViewActivity page = next(from, CommonWebViewActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://cloud.standin/third/list.html", shadowOf(web).getLastLoadedUrl());

        JSModel platform = (JSModel) shadowOf(web).getJavascriptInterface("platform");
        JSONObject params = JSON.parseObject(platform.getApiParams());
        assertEquals(user.getString("uid"), params.getString("uid"));
        assertEquals(user.getString("sid"), params.getString("sid"));
        // An empty first argument (the bizType) is answered with an error text rather than data.
        assertTrue(platform.getData("", "accessToken", "").contains("bizType can not be empty"));

        // no code yet: the cloud refuses, the page hears success false
        platform.postData("common", "accessToken", "{\"uid\":\"" + user.getString("uid") + "\",\"authCode\":\"\",\"channel\":\"ym\"}");
        idle();
        JSONObject failed = statusUpdate(web);
        assertEquals("accessToken", failed.getString("action"));
        assertEquals(false, failed.getJSONObject("params").getBoolean("success"));

        // the user allows the app on the partner's page, which hands the page a code
        String code = standin.partner.PartnerCloud.authorize("ym", user.getString("uid"));
        // This request carries only authCode, yet the answer below still reports the channel "ym".
        platform.postData("common", "accessToken", "{\"authCode\":\"" + code + "\"}");
        idle();
        JSONObject answer = statusUpdate(web).getJSONObject("params");
        assertEquals(true, answer.getBoolean("success"));
        assertEquals("ym", answer.getString("channel"));
        assertEquals(user.getJSONObject("thirdTokens").getJSONObject("ym").getString("accessToken"), answer.getString("accessToken"));
        // The exchanged code is kept afterwards and can be read back through getData under the
        // "common" bizType.
        assertEquals(code, platform.getData("common", "authCode", ""));
    }

    @Test
    public void partnerDevicesAddedOpenOneSuccessPage() {
        JSONObject user = PersonalTestSupport.signIn("13800000042");
        long home = AppStart.home(user, "Ann's flat");
        Store.get().startSession(user);
        JSONArray devIds = new JSONArray();
        // Each product goes through enterPairing, pairing and bind into the home, which gives two
        // devIds.
        for (String product : new String[]{StandinDevices.PLUG, StandinDevices.LIGHT}) {
            devIds.add(StandinDevices.bind(StandinDevices.pairing(StandinDevices.enterPairing(product, "EZ")), home, user.getString("uid"), null).getDevId());
        }
        Bundle extras = new Bundle();
        extras.putString("url", "https://cloud.standin/third/list.html");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "common_webview", extras));
        CommonWebViewActivity page = next(from, CommonWebViewActivity.class);
        JSModel platform = (JSModel) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("platform");

        // the partner's page says both devices were added: one success page opens over it
        platform.postData("common", "navigateToNativePage", "{\"pageId\":\"TY_URL_ACTIVATOR_ADDDEVICE_SUCCESS\",\"prama\":{\"devIds\":" + devIds + ",\"channel\":\"ym\"}}");
        idle();
        // The first started activity is the success page and the next is null, so both devices
        // share one success page rather than getting one page each.
        assertEquals(BindSuccessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    /** The JSON the page's statusUpdate(...) was last called with. */
    private static JSONObject statusUpdate(WebView web) {
        // The page is answered by loading javascript:statusUpdate('...').
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:statusUpdate('"));
        // Cuts off the prefix and the last two characters (the quote and the closing parenthesis),
        // then turns \' back into ' before parsing. For example,
        // javascript:statusUpdate('{"a":1}') gives {"a":1}.
        return JSON.parseObject(url.substring("javascript:statusUpdate('".length(), url.length() - 2).replace("\\'", "'"));
    }
}
