/*
 * Checks RouterHelper, which reads the intent the splash receives. Its schemeUrl keeps a link only
 * when it uses the app's scheme and a listed host. route sends a logged-out user to login even
 * when there is a link, and sends a logged-in user to the router action with the link as its url
 * extra.
 */
package com.tuya.smart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.splash.util.RouterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Where the splash goes next: links it keeps or drops, and login before any target. */
@RunWith(RobolectricTestRunner.class)
public class RouterHelperTest {

    private static String linkOf(String url) {
        // Returns what RouterHelper keeps as schemeUrl, or null when the link is dropped.
        return new RouterHelper(new Intent(Intent.ACTION_VIEW, Uri.parse(url))).schemeUrl;
    }

    @Test
    public void keepsOnlyListedHostsOfTheAppScheme() {
        // The scheme matches in any case, since both "SYTENO" and "syteNo" are kept, but the host
        // must match exactly: "TuyaWeb" below is dropped.
        assertEquals("SYTENO://tuyaweb?url=x", linkOf("SYTENO://tuyaweb?url=x"));
        assertEquals("syteNo://scan_dev_config", linkOf("syteNo://scan_dev_config"));
        assertNull(linkOf("syteNo://TuyaWeb"));
        assertNull(linkOf("syteNo://home"));
        // The link is dropped for another scheme, even with a listed host.
        assertNull(linkOf("https://tuyaweb"));
    }

    @Test
    public void loggedOutGoesToLoginEvenWithALink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new RouterHelper(new Intent(Intent.ACTION_VIEW, Uri.parse("syteNo://tuyaweb"))).route(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInFollowsTheLink() throws Exception {
        JSONObject codeAsk = new JSONObject();
        codeAsk.put("username", "ann@example.com");
        // Asks the cloud for a login code, then reads it back from the Store's codes to log in by
        // email.
        Cloud.call("tuya.m.user.username.code.get", "1.0", codeAsk, java.util.Collections.emptyMap(), false);
        JSONObject login = new JSONObject();
        login.put("email", "ann@example.com");
        login.put("code", Store.get().codes.get("ann@example.com"));
        Object user = Cloud.call("tuya.m.user.email.code.login", "1.0", login, java.util.Collections.emptyMap(), false);
        // The cloud's user is passed through JSON into a FusionUser so that the SDK counts as
        // logged in.
        FusionSdk.getUserInstance().loginSuccess(JSON.parseObject(JSON.toJSONString(user), FusionUser.class));
        shadowOf(Looper.getMainLooper()).idle();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new RouterHelper(new Intent(Intent.ACTION_VIEW, Uri.parse("syteNo://tuyaweb?url=a"))).route(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tuya.smart.action.router", next.getAction());
        // The url extra is the link exactly as given, query included.
        assertEquals("syteNo://tuyaweb?url=a", next.getStringExtra("url"));
        // Logs out here, because this class has no tearDown to do it.
        FusionSdk.getUserInstance().logout(null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
