/*
 * Checks routing from a bare Activity by reading its shadow's next started activity:
 * UrlRouter.execute with a builder for the login_register target, then with an app link string,
 * must both start LoginActivity. Each getNextStartedActivity call consumes one intent, so the
 * second assertion sees only the second start.
 */
package com.tuya.smart.api.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tuya.smart.login.base.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The route table: a known route opens its screen, by target and by app link. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @Test
    public void knownRouteOpensItsActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "login_register"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UrlRouter.execute(activity, "syteNo://login_registerstyle1");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
