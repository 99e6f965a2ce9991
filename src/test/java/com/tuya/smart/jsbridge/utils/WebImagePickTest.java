package com.tuya.smart.jsbridge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;

import standin.cloud.Cloud;
import unnamed.KeyValueCache;

/** A web page asks for a picture of the phone (plugin.image.chooseImage) and gets its cloud key once it is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class WebImagePickTest {

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
        Cloud.reset();
    }

    @Test
    public void thePickedPictureIsUploadedAndItsKeyGoesToThePage() throws Exception {
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        FamilyTestSupport.signIn("13700000091");
        shadowOf(FamilyTestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("Uri", "https://cloud.standin/shop.html");
        WebViewActivity page = FamilyTestSupport.route(from, "tuyaweb", extras, WebViewActivity.class);
        WebView web = page.findViewById(com.tuya.smart.jsbridge.R.id.tuya_browser);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cloud.standin/shop.html", null);
        FamilyTestSupport.idle();

        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "plugin.image.chooseImage", "{\"data\":{\"bizCode\":\"feedback\"},\"_dscbstub\":\"cb1\"}");
        FamilyTestSupport.idle();

        // "from the album", then the album answers with a picture
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        String answer = null;
        for (int i = 0; i < 100 && answer == null; i++) {
            FamilyTestSupport.idle();
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:cb1(")) {
                answer = url.substring("javascript:cb1(".length(), url.indexOf(".data);"));
            }
            Thread.sleep(20);
        }
        JSONObject reply = JSONObject.parseObject(JSONObject.parseObject(answer).getString("data"));
        assertTrue(reply.getBooleanValue("success"));
        String cloudKey = reply.getJSONObject("data").getString("cloudKey");
        assertTrue(cloudKey.startsWith("feedback/"));
        assertTrue(new File(new File(page.getFilesDir(), "file_store"), cloudKey).exists());
    }
}
