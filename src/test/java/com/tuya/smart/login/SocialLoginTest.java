/*
 * Drives the login screen's social sign-in row under Robolectric against an in-process cloud.
 * Setup gives two provider accounts each an app account made by one earlier third-party login,
 * plus a home, then ends that session so every test starts logged out. A test picks a country,
 * taps a channel icon, signs in on the provider's page, hands the page's result back to the login
 * screen by hand, and expects the family home screen with the provider's nickname on the user. The
 * cancel case checks that coming back without a token leaves the screen's input and channels
 * untouched.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.social.SignInActivity;
import standin.social.SocialSignIn;

/**
 * The login screen's social row: the channels of the chosen country; a channel's sign-in page hands
 * back a token, the cloud logs in the account it keeps for it, and the app goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Before
    public void accounts() throws CloudException {
        // Resetting the cloud first means the store holds only the two accounts made here, which
        // the user count at the end of the first test depends on.
        AppStart.freshCloud();
        keptAccount("twitter", "ann", "Ann", "Ann's flat");
        keptAccount("facebook", "bob", "Bob", "Bob's house");
    }

    /** The provider's account and the app account the cloud keeps for it (made by a first third-party login), with a home. */
    private static void keptAccount(String provider, String account, String name, String home) throws CloudException {
        SocialSignIn.addAccount(provider, account, name);
        JSONObject login = new JSONObject();
        login.put("type", provider);
        // The token comes from the provider's own sign-in, the same source the sign-in page uses,
        // so the later logins in the tests reach this same kept account.
        login.put("token", SocialSignIn.signIn(provider, account));
        Cloud.call("tuya.m.user.third.login", "1.0", login, null, false);
        // The session user is read before the session ends; ending it keeps the test's app start
        // logged out.
        JSONObject user = Store.get().sessionUser();
        Store.get().endSession();
        AppStart.home(user, home);
    }

    /** Taps the channel of the social row: the provider's sign-in page opens. */
    private static SignInActivity openChannel(LoginActivity login, String channel) {
        // The lookup finds the channel's name label, and the click goes to the icon in that
        // label's parent row.
        View name = AppStart.find(login.rvSocial, channel);
        ((View) name.getParent()).findViewById(R.id.iv_social_channel_icon).performClick();
        return AppStart.next(login, SignInActivity.class);
    }

    /** The sign-in page's answer goes back to the login screen. */
    private static void answer(LoginActivity login, SignInActivity page) {
        // Robolectric does not route a finished activity's result back by itself, so the page's
        // request intent, result code and result data are passed to the login screen here.
        shadowOf(login).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Lets the login work started by that result run before the caller checks which screen
        // came next.
        AppStart.idle();
    }

    private static FamilyHomeActivity signIn(LoginActivity login, String channel, String account) {
        // The country must be chosen first, because with the starting country the social row is
        // empty.
        UserSteps.pickCountry(login, "United States");
        SignInActivity page = openChannel(login, channel);
        // An unknown account shows the page's error and leaves the page open, so the right account
        // can then be tried on the same page.
        page.account.setText(account + "x");
        AppStart.click(page.getWindow().getDecorView(), "Sign in");
        assertEquals("No such account", page.error.getText().toString());
        page.account.setText(account);
        AppStart.click(page.getWindow().getDecorView(), "Sign in");
        answer(login, page);
        return AppStart.next(login, FamilyHomeActivity.class);
    }

    @Test
    public void twitterAndFacebookLogInToTheAccountsTheCloudKeeps() {
        LoginActivity login = AppStart.toLogin();
        assertTrue("China offers QQ and WeChat, which are not set up", login.socialItems.isEmpty());
        FamilyHomeActivity home = signIn(login, "Twitter", "ann");
        assertEquals("Ann", TuyaHomeSdk.getUserInstance().getUser().getSnsNickname());
        // The test expects 6 for a Twitter login here and 5 for Facebook below.
        assertEquals(6, TuyaHomeSdk.getUserInstance().getUser().getRegFrom());

        login = UserSteps.logOut(home);
        signIn(login, "Facebook", "bob");
        assertEquals("Bob", TuyaHomeSdk.getUserInstance().getUser().getSnsNickname());
        assertEquals(5, TuyaHomeSdk.getUserInstance().getUser().getRegFrom());
        // Still two users after two more logins: each provider login reached the account kept in
        // setup and created none.
        assertEquals(2, Store.get().users.size());
    }

    @Test
    public void aCancelledSocialLoginLeavesTheLoginScreenAsItWas() {
        LoginActivity login = AppStart.toLogin();
        // The account is typed before the country is picked, so the later check shows that picking
        // a country and the cancelled sign-in both keep it.
        UserSteps.type(login, R.id.et_account, "13600000021");
        UserSteps.pickCountry(login, "United States");
        assertEquals(2, login.socialItems.size());
        SignInActivity page = openChannel(login, "Facebook");
        AppStart.click(page.getWindow().getDecorView(), "Cancel");
        answer(login, page);

        // Nothing is started, the screen stays open and no one is logged in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("13600000021", login.getUserName());
        assertEquals("United States +1", login.tvCountry.getText().toString());
        assertEquals(2, login.socialItems.size());
    }
}
