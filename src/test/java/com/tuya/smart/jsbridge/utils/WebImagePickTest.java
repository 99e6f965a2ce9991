/*
 * Logs in, opens a third-party shop page from the Me tab and calls the bridge's
 * plugin.image.chooseImage as the page's script would. It then plays the album: picks the dialog's
 * first item, answers the resulting pick intent with a PNG served by the content resolver, and
 * polls for the upload's callback. The cloud key in the reply must start with the bizCode the page
 * sent and name a file under the app's file_store directory.
 */
package com.tuya.smart.jsbridge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * A web page the app opens (a third-party service of the operator's list, from the Me tab) asks for a
 * picture of the phone (plugin.image.chooseImage) and gets its cloud key once it is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WebImagePickTest {

    @After
    public void signOut() {
        // Ends the store session and resets the cloud so later tests start signed out.
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void thePickedPictureIsUploadedAndItsKeyGoesToThePage() throws Exception {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13700000091", "abc123"), "Flat", "Hall");
        // the operator's third-party services: a shop page
        Store.get().settings.put("third.party.integrations", JSON.parseArray("[{\"nameKey\":\"shop\",\"remark\":\"Shop\","
                + "\"iconV2\":\"https://img.cloud.standin/shop.png\",\"attributeKey\":\"SHOP\",\"url\":\"https://cloud.standin/shop.html\","
                + "\"group\":\"1\",\"iconShow\":\"0\"}]"));
        FamilyHomeActivity home = AppStart.logIn("13700000091", "abc123");
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppStart.click(home.getWindow().getDecorView(), "Me");
        AppStart.click(home.getWindow().getDecorView(), "Shop");
        WebViewActivity page = AppStart.next(home, WebViewActivity.class);
        WebView web = page.findViewById(com.tuya.smart.jsbridge.R.id.tuya_browser);
        // The shadow WebView loads nothing, so the client's page-start callback is invoked by hand
        // for the shop URL before the bridge is used.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cloud.standin/shop.html", null);
        AppStart.idle();

        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // bizCode "feedback" becomes the prefix of the returned cloudKey, and cb1 names the
        // callback that carries the answer.
        call.invoke(bridge, "plugin.image.chooseImage", "{\"data\":{\"bizCode\":\"feedback\"},\"_dscbstub\":\"cb1\"}");
        AppStart.idle();

        // "from the album", then the album answers with a picture
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Choosing the album starts an ACTION_PICK for a result; that same intent is answered
        // below.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 PNG made in memory is served for the content URI, so the app reads a real
        // image when it opens the picked picture.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // The answer does not arrive within one idle. The loop polls up to 100 times, idling and
        // sleeping 20 ms each time, about two seconds in all, until a javascript:cb1( URL appears.
        // The text between that prefix and ".data);" is the reply JSON.
        String answer = null;
        for (int i = 0; i < 100 && answer == null; i++) {
            AppStart.idle();
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:cb1(")) {
                answer = url.substring("javascript:cb1(".length(), url.indexOf(".data);"));
            }
            Thread.sleep(20);
        }
        // The reply's data field is itself a JSON string holding success and a data object with
        // cloudKey.
        JSONObject reply = JSONObject.parseObject(JSONObject.parseObject(answer).getString("data"));
        assertTrue(reply.getBooleanValue("success"));
        String cloudKey = reply.getJSONObject("data").getString("cloudKey");
        assertTrue(cloudKey.startsWith("feedback/"));
        assertTrue(new File(new File(page.getFilesDir(), "file_store"), cloudKey).exists());
    }
}
