/*
 * Logs in through the AppStart helpers and opens Settings from the Me tab. For each of two
 * settings rows, it taps the row and reads the HTML that the web screen's client returns for the
 * URL it loaded. The page helper first asserts that the title bar reads exactly the row text, so a
 * row that opens a page with another title fails before the content is checked. tearDown ends the
 * store session and resets the cloud, so the next test starts with no signed-in user.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Settings' "Third-party SDK privacy policy" and "Personal info list" open their pages, served by the stand-in web host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SettingPagesTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    /** Taps the settings row and reads the page the web screen loads. */
    private static String page(Activity settings, String row) throws Exception {
        click(settings.getWindow().getDecorView(), row);
        // AppStart.next gives the web screen that the tap started from this settings activity, so
        // each call must follow its own click.
        WebViewActivity page = AppStart.next(settings, WebViewActivity.class);
        assertEquals(row, ((TextView) page.findViewById(R.id.hy_title)).getText().toString());
        WebView web = page.findViewById(R.id.tuya_browser);
        String url = shadowOf(web).getLastLoadedUrl();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Nothing is fetched over a network: the body is what the WebViewClient's
        // shouldInterceptRequest returns for the last loaded URL. If the client returned no
        // response for that URL, getData would throw here instead of yielding empty text.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url).getData().transferTo(out);
        // The bytes are decoded as UTF-8, so any non-ASCII page text compares as written.
        return out.toString("UTF-8");
    }

    @Test
    public void thirdSdkAndPersonalInfoPagesShowTheirText() throws Exception {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000063", "abc123");
        AppStart.home(user, "Flat", "Kitchen");
        FamilyHomeActivity home = AppStart.logIn("13500000063", "abc123");
        click(home.getWindow().getDecorView(), "Me");
        click(home.getWindow().getDecorView(), "Settings");
        SettingActivity settings = AppStart.next(home, SettingActivity.class);

        // The check uses contains, not equals, so only the heading must be present in the page
        // body.
        assertTrue(page(settings, "Third-party SDK privacy policy").contains("<h2>Third-party SDKs</h2>"));
        assertTrue(page(settings, "Personal info list").contains("<h2>Personal information we collect</h2>"));
    }
}
