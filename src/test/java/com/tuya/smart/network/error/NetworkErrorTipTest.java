/*
 * Checks that a screen whose cloud request fails because the cloud is unreachable shows the tip
 * dialog for that kind of failure. It covers the network-unavailable tip with its Help button
 * leading to the guide page, and the certificate tip closed by its got-it button.
 * NetworkErrorTipManager keeps track of the tip currently shown. That is why tearDown removes tips
 * until none is left, and why a second tip of the same kind is refused. Cloud.reset then clears
 * the unreachable state.
 */
package com.tuya.smart.network.error;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.network.util.BusinessErrorHelper;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.network.error.handler.NetworkErrorTipManager;
import com.tuya.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;
import com.tuya.smart.personal.PersonalTestSupport;
import com.tuya.smart.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;

/** A screen whose cloud request fails because the cloud cannot be reached shows the matching tip. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTipTest {

    @After
    public void tearDown() {
        // removeCurrentErrorTip returns true while it removes a tip, so the loop ends once none is
        // open.
        while (NetworkErrorTipManager.getInstance().removeCurrentErrorTip()) {
            // closes tips a failed assertion left open
        }
        Cloud.reset();
    }

    @Test
    public void unreachableCloudShowsTheTipOfItsKind() {
        PersonalTestSupport.signIn("13800000031");
        // From here on every cloud request fails with the network-unavailable code. Opening the
        // help center is enough to raise the tip.
        Cloud.setUnreachable(BusinessErrorHelper.NETWORK_UNAVAILABLE);
        FeedbackActivity help = route(null, "helpCenter", FeedbackActivity.class);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        View tipView = tip.getWindow().getDecorView();
        assertNotNull(find(tipView, help.getString(R.string.ty_network_unavailable_dialog_tip)));
        // a tip of the same kind is not shown twice; another error is a toast
        assertFalse(NetworkErrorHandler.showErrorTip(help, BusinessErrorHelper.NETWORK_UNAVAILABLE, ""));
        // PARAM_ILLEGAL is not a network kind. showErrorTip still returns true and shows the given
        // message as a toast.
        assertTrue(NetworkErrorHandler.showErrorTip(help, "PARAM_ILLEGAL", "Wrong code"));
        assertEquals("Wrong code", PersonalTestSupport.toast());

        // Help closes the tip and starts the network guide page from the help screen.
        click(tipView, "Help");
        assertFalse(tip.isShowing());
        NetworkUnavailableGuideActivity guide = next(help, NetworkUnavailableGuideActivity.class);
        assertEquals(guide.getString(R.string.ty_network_unavailable_guide),
                ((TextView) guide.findViewById(R.id.network_error_guide_text)).getText().toString());

        // Switching the failure to a certificate error makes the next opened screen show the
        // certificate tip instead.
        Cloud.setUnreachable(BusinessErrorHelper.CERTIFICATE_ERROR);
        FeedbackActivity again = route(null, "helpCenter", FeedbackActivity.class);
        Dialog certificate = ShadowDialog.getLatestDialog();
        assertNotNull(find(certificate.getWindow().getDecorView(), again.getString(R.string.ty_network_certificate_dialog_tip)));
        click(certificate.getWindow().getDecorView(), again.getString(R.string.got_it));
        assertFalse(certificate.isShowing());
    }
}
