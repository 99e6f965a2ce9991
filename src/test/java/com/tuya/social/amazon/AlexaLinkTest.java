/*
 * Tests both directions of Alexa account linking through AmazonBindProcessActivity. In the first
 * test, alexaBind from a host activity opens the linking screen, and a second start of the
 * activity, carrying TYPE_BIND_RESULT and a code, completes the link; the test checks this on the
 * user record and in the screen text. In the second test, a link from the Alexa app opens the auth
 * fragment, and tapping Allow answers the redirect URI with the user's auth code and the same
 * state, then finishes the activity.
 */
package com.tuya.social.amazon;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.personal.PersonalTestSupport;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.social.amazon.activity.AmazonBindProcessActivity;
import com.tuya.social.amazon.constant.Constants;
import com.tuya.social.amazon.fragment.AmazonAlexaAuthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import unnamed.HostActivity;

/** Alexa: the linking screen from the personal page, the Alexa app's authorisation link, linking with a code. */
@RunWith(RobolectricTestRunner.class)
public class AlexaLinkTest {

    @Test
    public void openLinkingThenLinkWithTheCodeAlexaSends() {
        JSONObject user = PersonalTestSupport.signIn("13800000014");
        // The skill name set here reappears in the linked message, "Linked with Alexa Smart Home".
        Store.get().settings.put("alexa.skill", "Smart Home");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The skill link and title open the linking screen, which next() picks up from the host's
        // started intent.
        SocialLoginManager.getAmazonLoginInstance().alexaBind(host, "https://alexa.example/link", "Amazon Alexa");
        AmazonBindProcessActivity linking = next(host, AmazonBindProcessActivity.class);
        assertNotNull(find(root(linking), "Not linked with Alexa yet"));

        // A separate start, carrying the bind result type and the code, plays the return from
        // Alexa; the open linking screen is not reused.
        Intent result = new Intent(host, AmazonBindProcessActivity.class)
                .putExtra(Constants.KEY_TYPE, Constants.TYPE_BIND_RESULT)
                .putExtra(Constants.Alexa.REDIRECT_PARAMETER_KEY_CODE, "amzn-code");
        AmazonBindProcessActivity done = Robolectric.buildActivity(AmazonBindProcessActivity.class, result).setup().get();
        // Lets the linking request with amzn-code finish before the user record is checked.
        idle();
        assertTrue(user.getBooleanValue("alexaLinked"));
        assertNotNull(find(root(done), "Linked with Alexa Smart Home"));
    }

    @Test
    public void alexaAppLinkAsksToAllowAndAnswersWithACode() {
        JSONObject user = PersonalTestSupport.signIn("13800000015");
        // The query carries client_id, response_type, state, scope and redirect_uri; the state s1
        // must come back unchanged.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://smart.app.example/triple/alexa/auth?client_id=c1"
                + "&response_type=code&state=s1&scope=alexa&redirect_uri=https://alexa.example/cb"));
        AmazonBindProcessActivity activity = Robolectric.buildActivity(AmazonBindProcessActivity.class, link).setup().get();
        idle();
        AmazonAlexaAuthFragment fragment = (AmazonAlexaAuthFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.tuya.test.service.amazon_login.R.id.amazon_login_fl_container);

        click(root(activity), "Allow");
        // The expected answer is redirect_uri with a code parameter, taken from the user's
        // alexaAuthCode, followed by state s1.
        assertEquals("https://alexa.example/cb?code=" + user.getString("alexaAuthCode") + "&state=s1", fragment.getLastResponseUri());
        assertTrue(activity.isFinishing());
    }
}
