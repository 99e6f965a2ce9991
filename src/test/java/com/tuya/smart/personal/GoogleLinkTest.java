/*
 * Checks the Google Assistant entry on the Me tab. The test adds one third-party integration to
 * the Store settings, whose remark becomes the row text, plus a deep link and a skill name, then
 * logs in. The entry is opened twice, and each open builds a new GoogleFlipActivity. The second
 * open, after the user record is marked googleLinked, shows the linked text with the skill name.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.google_flip.activity.GoogleFlipActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Google Assistant (Me tab, its service row): the entry opens linking, or the linked state once the account is linked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GoogleLinkTest {

    /**
     * Ends the session and resets the cloud, because the login here goes through the app's real
     * start-up path.
     */
    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    /**
     * Clicking the row starts GoogleFlipActivity from the home activity; next throws if another
     * screen starts.
     */
    private static GoogleFlipActivity openGoogleEntry(FamilyHomeActivity home) {
        AppStart.click(root(home), "Google Assistant");
        return AppStart.next(home, GoogleFlipActivity.class);
    }

    @Test
    public void linkThenSeeLinkedState() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000011", "abc123");
        AppStart.home(user, "Flat", "Hall");
        // The settings must be in place before logIn, so the Me tab builds its service row from
        // them.
        Store.get().settings.put("third.party.integrations", JSON.parseArray("["
                + "{\"nameKey\":\"google\",\"remark\":\"Google Assistant\",\"iconV2\":\"https://img.cloud.standin/google.png\",\"attributeKey\":\"GOOGLE_HOME_SUPPORT\",\"url\":\"https://cloud.standin/google.html\",\"group\":\"1\",\"iconShow\":\"0\"}]"));
        Store.get().settings.put("google.dplink", "https://link.example/google");
        // This skill name is the Smart Home that ends the linked-state text checked below.
        Store.get().settings.put("google.skill", "Smart Home");
        FamilyHomeActivity home = AppStart.logIn("13800000011", "abc123");
        AppStart.click(root(home), "Me");
        assertNotNull(find(root(openGoogleEntry(home)), "Not linked with Google Assistant yet"));

        // the Google side finished linking the account
        user.put("googleLinked", true);
        // A fresh activity reads the link state again, so setting the flag on the user record is
        // enough to switch the screen.
        assertNotNull(find(root(openGoogleEntry(home)), "Linked with Google Assistant Smart Home"));
    }
}
