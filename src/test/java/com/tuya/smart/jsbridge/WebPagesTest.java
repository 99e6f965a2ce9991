/*
 * Opens the in-app web page two ways, from the login screen's privacy link and by routing to
 * "tuyaweb" while signed in. It then drives the page as its script would, by calling the
 * JavaScript interface registered as _dsbridge through reflection. A bridge call answers either
 * with its return string or by loading a javascript:<callback>( URL into the WebView, which the
 * tests read through the Robolectric shadow. Page files are served by the WebViewClient
 * intercepting requests, and links are judged in shouldOverrideUrlLoading.
 */
package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.login.LoginTestSupport;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.message.base.activity.MessageContainerActivity;
import com.tuya.smart.utils.ProgressUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * Web pages: the login screen's privacy link opens the page (served from the app's files), and a
 * logged-in page opens with a web token and calls the app's bridge as its script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends LoginTestSupport {

    /**
     * Runs after each test so one test's session and cloud state do not carry into the next.
     */
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
        Cloud.reset();
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.tuya_browser);
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.hy_title)).getText().toString();
    }

    /** What the page's script gets from window._dsbridge.call(method, args). */
    private static String js(WebView web, String method, String args) throws Exception {
        // The bridge object's type is not known here, so call(String, String) is looked up and
        // invoked by reflection. setAccessible lets invoke succeed even when the declaring class
        // is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String answer = (String) call.invoke(bridge, method, args);
        // Callbacks the bridge posts land only once the main looper runs, so assertions on loaded
        // URLs come after this idle().
        idle();
        return answer;
    }

    @Test
    public void privacyLinkOpensThePageFromTheAppsFiles() throws Exception {
        LoginActivity login = route("login_register", LoginActivity.class);
        tap(login, com.tuya.smart.login.R.id.tv_privacy_policy);
        WebViewActivity page = next(WebViewActivity.class);

        assertEquals(login.getString(com.tuya.smart.login.R.string.privacy), title(page));
        // The privacy URL is loaded as given; its body comes from the client's interception rather
        // than the network.
        String url = shadowOf(web(page)).getLastLoadedUrl();
        assertEquals("https://cloud.standin/privacy.html", url);
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        // For a known path, shouldInterceptRequest returns a response whose stream carries the
        // file. For a path with no file it returns null, which tells the WebView to load the URL
        // itself.
        InputStream in = client.shouldInterceptRequest(web(page), url).getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        assertTrue(out.toString("UTF-8").contains("<h2>Privacy Policy</h2>"));
        assertEquals(null, client.shouldInterceptRequest(web(page), "https://cloud.standin/missing.html"));
    }

    @Test
    public void loggedInPageGetsTokenAndCallsTheBridge() throws Exception {
        JSONObject user = FamilyTestSupport.signIn("13900000015");
        Bundle extras = new Bundle();
        extras.putString("Uri", "https://cloud.standin/help.html");
        WebViewActivity page = FamilyTestSupport.route(null, "tuyaweb", extras, WebViewActivity.class);
        ShadowWebView web = shadowOf(web(page));

        // opened with the token the cloud issued for this user
        assertEquals("https://cloud.standin/help.html", web.getLastLoadedUrl());
        // The token goes out as an additional HTTP header named "token" on the first load, not
        // inside the URL.
        assertEquals(user.getString("webToken"), web.getLastAdditionalHttpHeaders().get("token"));

        // navigator, app info, token and loading calls of the page's script
        js(web(page), "navigator.title", "{\"data\":{\"title\":\"Help center\"},\"_dscbstub\":\"dscb1\"}");
        assertEquals("Help center", title(page));
        // getAppInfo answers through its return value, a JSON whose "data" is itself a JSON
        // string, hence the double parse.
        JSONObject info = JSON.parseObject(JSON.parseObject(js(web(page), "scheme.getAppInfo", "{\"data\":{}}")).getString("data"));
        assertEquals("Android", info.getString("os"));
        // getToken answers through the callback, loading javascript:dscb2( with the user's web
        // token inside.
        js(web(page), "token.getToken", "{\"data\":{},\"_dscbstub\":\"dscb2\"}");
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:dscb2("));
        assertTrue(web.getLastLoadedUrl().contains(user.getString("webToken")));
        js(web(page), "toast.showLoading", "{\"data\":{},\"_dscbstub\":\"dscb3\"}");
        assertTrue(ProgressUtil.isShowLoading());
        js(web(page), "toast.hideLoading", "{\"data\":{},\"_dscbstub\":\"dscb4\"}");
        assertFalse(ProgressUtil.isShowLoading());
        // An unknown method name comes back as a negative code in the returned JSON rather than as
        // an exception.
        assertTrue(JSON.parseObject(js(web(page), "nothing.there", "{}")).getIntValue("code") < 0);

        // an app link of the page opens the app's screen; a host off the white list is refused
        WebViewClient client = web.getWebViewClient();
        // Returning true means the app handled the link itself: the syteNo scheme is routed to the
        // message container screen.
        assertTrue(client.shouldOverrideUrlLoading(web(page), "syteNo://messageCenter"));
        assertNotNull(FamilyTestSupport.next(null, MessageContainerActivity.class));
        // The current URL is remembered so the check below can show that the refused host loads
        // nothing new.
        String shown = web.getLastLoadedUrl();
        assertTrue(client.shouldOverrideUrlLoading(web(page), "https://other.example/pay"));
        assertEquals(shown, web.getLastLoadedUrl());
    }

    @Test
    public void cloudRequestWithoutApiNameIsRefused() throws Exception {
        FamilyTestSupport.signIn("13900000016");
        Bundle extras = new Bundle();
        extras.putString("Uri", "https://cloud.standin/help.html");
        WebViewActivity page = FamilyTestSupport.route(null, "tuyaweb", extras, WebViewActivity.class);
        // An empty apiName is answered through callback cb with an "apiName is empty" error.
        js(web(page), "navigator.apiRequest", "{\"data\":{\"apiName\":\"\"},\"_dscbstub\":\"cb\"}");
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("apiName is empty"));
        js(web(page), "navigator.apiRequest", "{\"data\":{\"apiName\":\"tuya.m.token.get\"},\"_dscbstub\":\"cb2\"}");
        // The reply JSON is embedded in the javascript: URL as an escaped string, hence the
        // backslash-escaped quotes in the match.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("\\\"success\\\":true"));
    }

    @Test
    public void cloudRequestWithAPlainValueIsAnswered() throws Exception {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13900000017", "abc123"), "Flat", "Hall");
        // The third-party list is written to settings before login, so the Me tab shows a Shop
        // entry that leads to shop.html.
        Store.get().settings.put("third.party.integrations", JSON.parseArray("[{\"nameKey\":\"shop\",\"remark\":\"Shop\","
                + "\"iconV2\":\"https://img.cloud.standin/shop.png\",\"url\":\"https://cloud.standin/shop.html\",\"group\":\"1\",\"iconShow\":\"0\"}]"));
        FamilyHomeActivity home = AppStart.logIn("13900000017", "abc123");
        AppStart.click(home.getWindow().getDecorView(), "Me");
        AppStart.click(home.getWindow().getDecorView(), "Shop");
        WebViewActivity page = AppStart.next(home, WebViewActivity.class);
        // Here "data" is a plain string holding the API name itself rather than an object, and the
        // page still gets a callback to cb.
        js(web(page), "navigator.apiRequest", "{\"data\":\"tuya.m.token.get\",\"_dscbstub\":\"cb\"}");
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().startsWith("javascript:cb("));
    }
}
