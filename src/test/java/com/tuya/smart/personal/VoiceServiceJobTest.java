/*
 * Puts the operator's third-party integration list and the Alexa settings into the Store before
 * login, then walks the Alexa linking page opened from the Me tab. alexaAnswers models the Alexa
 * app's reply by starting the linking activity directly with a bind-result intent that carries
 * either an error or an authorization code. The first test checks a refused reply, then an
 * accepted one, then that reopening the page still shows the link, and finally that disabling the
 * skill on the cloud side shows it unlinked again. The second test checks that an integration with
 * no iconV2 key is still listed.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.AppStart.root;
import static com.tuya.smart.AppStart.click;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.social.amazon.activity.AmazonBindProcessActivity;
import com.tuya.social.amazon.constant.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.PersonalApis;

/** Voice services from the personal tab: Alexa linked with the code the Alexa app sends (a refused one first), then unlinked from the Alexa app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VoiceServiceJobTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    /** What the Alexa app hands back to the app after the user answered on its linking page. */
    private static AmazonBindProcessActivity alexaAnswers(Activity from, String code, String error) {
        // The intent is marked with the bind-result type. The code and error extras are added only
        // when non-null, so one helper models either outcome.
        Intent result = new Intent(from, AmazonBindProcessActivity.class).putExtra(Constants.KEY_TYPE, Constants.TYPE_BIND_RESULT);
        if (code != null) result.putExtra(Constants.Alexa.REDIRECT_PARAMETER_KEY_CODE, code);
        // The fixed description "the user said no" is what later appears after "Linking failed" in
        // the refused page's text.
        if (error != null) result.putExtra(Constants.KEY_ERROR, error).putExtra(Constants.KEY_ERROR_DESC, "the user said no");
        // setup() takes the activity through create, start and resume on the reply intent, and
        // idle runs whatever work that posts before the page is read.
        AmazonBindProcessActivity page = Robolectric.buildActivity(AmazonBindProcessActivity.class, result).setup().get();
        AppStart.idle();
        return page;
    }

    @Test
    public void linkAlexaFromThePersonalTabThenUnlinkIt() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000111", "abc123");
        AppStart.home(user, "Flat", "Hall");
        // the operator's third-party services and the Alexa skill
        Store.get().settings.put("third.party.integrations", JSON.parseArray("["
                + "{\"nameKey\":\"alexa\",\"remark\":\"Amazon Alexa\",\"iconV2\":\"https://img.cloud.standin/alexa.png\",\"attributeKey\":\"ECHO_SUPPORT\",\"url\":\"https://cloud.standin/alexa.html\",\"group\":\"1\",\"iconShow\":\"0\"},"
                + "{\"nameKey\":\"google\",\"remark\":\"Google Assistant\",\"iconV2\":\"https://img.cloud.standin/google.png\",\"attributeKey\":\"GOOGLE_HOME_SUPPORT\",\"url\":\"https://cloud.standin/google.html\",\"group\":\"1\",\"iconShow\":\"0\"}]"));
        // alexa.skill supplies the skill name that the linked text shows, as in "Linked with Alexa
        // Smart Home".
        Store.get().settings.put("alexa.appLink", true);
        Store.get().settings.put("alexa.skill", "Smart Home");
        FamilyHomeActivity home = AppStart.logIn("13500000111", "abc123");
        click(root(home), "Me");
        // Both entries share group "1", and the Google one is found by its remark, so the tab
        // lists more than the Alexa service.
        assertNotNull(AppStart.find(root(home), "Google Assistant"));

        click(root(home), "Amazon Alexa");
        AmazonBindProcessActivity linking = AppStart.next(home, AmazonBindProcessActivity.class);
        assertNotNull(AppStart.find(root(linking), "Not linked with Alexa yet"));
        click(root(linking), "Link with Alexa"); // opens the Alexa app's linking page
        // the user said no in the Alexa app: not linked, the link button stays
        AmazonBindProcessActivity refused = alexaAnswers(home, null, "access_denied");
        assertNotNull(AppStart.find(root(refused), "Linking failed the user said no"));
        assertNotNull(AppStart.find(root(refused), "Link with Alexa"));
        // A second reply with a code and no error turns the same flow into the linked state.
        AmazonBindProcessActivity linked = alexaAnswers(home, "amzn-code", null);
        assertNotNull(AppStart.find(root(linked), "Linked with Alexa Smart Home"));

        click(root(home), "Amazon Alexa");
        // Reopening from the tab must show the same linked text, not only the reply page that
        // received the code.
        assertNotNull(AppStart.find(root(AppStart.next(home, AmazonBindProcessActivity.class)), "Linked with Alexa Smart Home"));

        // unlinked in the Alexa app (the skill disabled): the personal tab's Alexa shows it
        PersonalApis.alexaSkillDisabled(user.getString("uid"));
        click(root(home), "Amazon Alexa");
        assertNotNull(AppStart.find(root(AppStart.next(home, AmazonBindProcessActivity.class)), "Not linked with Alexa yet"));
    }

    @Test
    public void aServiceWithoutAnIconStillShowsOnThePersonalTab() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000112", "abc123");
        AppStart.home(user, "Flat", "Hall");
        // the operator's second service has no icon
        Store.get().settings.put("third.party.integrations", JSON.parseArray("["
                + "{\"nameKey\":\"alexa\",\"remark\":\"Amazon Alexa\",\"iconV2\":\"https://img.cloud.standin/alexa.png\",\"attributeKey\":\"ECHO_SUPPORT\",\"url\":\"https://cloud.standin/alexa.html\",\"group\":\"1\",\"iconShow\":\"0\"},"
                + "{\"nameKey\":\"google\",\"remark\":\"Google Assistant\",\"attributeKey\":\"GOOGLE_HOME_SUPPORT\",\"url\":\"https://cloud.standin/google.html\",\"group\":\"1\",\"iconShow\":\"0\"}]"));
        // This list matches the first test's, except the Google entry lacks iconV2. It must still
        // be found by its remark once Me is open.
        FamilyHomeActivity home = AppStart.logIn("13500000112", "abc123");
        click(root(home), "Me");
        assertNotNull(AppStart.find(root(home), "Google Assistant"));
    }
}
