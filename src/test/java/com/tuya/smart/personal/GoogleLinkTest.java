package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.google_flip.activity.GoogleFlipActivity;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;
import com.tuya.smart.personal.utils.ThirdServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import unnamed.HostActivity;

/** Google Assistant: the service entry opens linking, or the linked state once the account is linked. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLinkTest {

    private static GoogleFlipActivity openGoogleEntry() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SingleServiceBean google = new SingleServiceBean();
        google.setAttributeKey("GOOGLE_HOME_SUPPORT");
        google.setTitle("Google Assistant");
        google.setUrl("https://assistant.example/link");
        ThirdServiceUtils.INSTANCE.jumpThirdService(google, host);
        idle();
        return next(host, GoogleFlipActivity.class);
    }

    @Test
    public void linkThenSeeLinkedState() {
        JSONObject user = PersonalTestSupport.signIn("13800000011");
        Store.get().settings.put("google.dplink", "https://link.example/google");
        Store.get().settings.put("google.skill", "Smart Home");
        assertNotNull(find(root(openGoogleEntry()), "Not linked with Google Assistant yet"));

        user.put("googleLinked", true);
        assertNotNull(find(root(openGoogleEntry()), "Linked with Google Assistant Smart Home"));
    }
}
