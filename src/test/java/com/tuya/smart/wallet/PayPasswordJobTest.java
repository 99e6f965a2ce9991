/*
 * Runs the whole pay password job through the UI against the cloud classes. Store keeps sent codes
 * and the session, HomePageApis seeds a home's life services, and AccountBalanceManager.INSTANCE
 * exposes balance, pay password and orders. The main test tries to pay without a password and
 * cancels. It then sets the password through the account code and two entries, and pays, checking
 * each refusal along the way. The second test checks that an account with a ten-digit number
 * reaches the confirmation step. tearDown ends the session and resets the cloud so each test
 * starts empty.
 */
package com.tuya.smart.wallet;

import static com.tuya.smart.AppStart.root;
import static com.tuya.smart.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.wallet.activity.PayPasswordConfirmActivity;
import com.tuya.smart.wallet.activity.PayPasswordSetActivity;
import com.tuya.smart.wallet.activity.WalletActivity;
import com.tuya.smart.wallet.widget.PasswordInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.HomePageApis;
import standin.cloud.apis.UserApis;

/**
 * The pay password set from the wallet (Me -> Wallet -> ... -> Pay password): the account's code
 * (a wrong one refused), the password twice (two that differ refused); then a shop page of the home's
 * life services is paid with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PayPasswordJobTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    /**
     * Filling the six-digit field fires the view's input listeners, and the idle that follows lets
     * any work they post run before the caller asserts.
     */
    private static void type(Activity a, String digits) {
        ((PasswordInputView) a.findViewById(R.id.passwordInputView)).setText(digits);
        AppStart.idle();
    }

    /** Home tab -> the "Shop" life service; its script asks to pay for a water filter (19.90). */
    private static WebViewActivity buyAtTheShop(FamilyHomeActivity home) throws Exception {
        click(root(home), "Home");
        click(root(home), "Shop");
        WebViewActivity page = AppStart.next(home, WebViewActivity.class);
        WebView web = page.findViewById(com.tuya.smart.jsbridge.R.id.tuya_browser);
        // The WebView runs no page script under Robolectric, so the test fires onPageStarted
        // itself; the bridge lookup below depends on what that hook sets up.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cloud.standin/shop.html", null);
        AppStart.idle();
        // The page's JavaScript interface is looked up by its registered name, and its
        // call(method, args) is invoked by reflection, as the page script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets invoke succeed even if the bridge class is not public.
        call.setAccessible(true);
        // The argument JSON carries the order, and its commodityPrice of 19.90 is what the final
        // balance check subtracts: 1000.00 − 19.90 = 980.10.
        call.invoke(bridge, "plugin.pay.showPayDialog", "{\"data\":{\"orderTime\":1765843200000,\"commodityName\":\"Water filter\","
                + "\"commodityPrice\":\"19.90\",\"commodityImage\":\"https://cloud.standin/images/filter.png\"}}");
        AppStart.idle();
        return page;
    }

    /** The code the cloud sent to the account (read from the phone's messages). */
    private static String sentCode() {
        // Takes the first stored code, which is only the right one while the store holds exactly
        // one; the main test asserts that count before using it.
        return Store.get().codes.values().iterator().next();
    }

    @Test
    public void setAPayPasswordFromTheWalletThenPayWithIt() throws Exception {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000101", "abc123");
        long homeId = AppStart.home(user, "Flat", "Hall");
        JSONObject shop = new JSONObject();
        shop.put("name", "Shop");
        shop.put("photo", "https://img.cloud.standin/shop.png");
        shop.put("redirectH5", "https://cloud.standin/shop.html");
        // The shop entry is added to the home's lifeServices list before login, so the home tab
        // lists a Shop item that opens shop.html.
        HomePageApis.list(HomePageApis.homeBag(String.valueOf(homeId)), "lifeServices").add(shop);
        FamilyHomeActivity home = AppStart.logIn("13500000101", "abc123");
        // no pay password yet: the shop's payment asks to set one first
        buyAtTheShop(home);
        // Without a pay password the purchase cannot complete, and cancelling leaves the starting
        // balance of 1000.00 untouched.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        assertEquals("1000.00", AccountBalanceManager.INSTANCE.getAccountBalance());

        click(root(home), "Me");
        click(root(home), "Wallet");
        WalletActivity wallet = AppStart.next(home, WalletActivity.class);
        wallet.findViewById(R.id.iv_more).performClick();
        // The more button opens a PopupWindow, and its content view is searched for the Pay
        // password entry.
        click(shadowOf(AppStart.app()).getLatestPopupWindow().getContentView(), "Pay password");

        // the account's code: sent as the page opens (as it says), a wrong one refused
        VerificationCodeInputActivity code = AppStart.next(wallet, VerificationCodeInputActivity.class);
        assertEquals(1, Store.get().codes.size());
        // The page's send notice must end with the country code and phone number the code went to.
        assertTrue(code.tvSendInfo.getText().toString().endsWith("86-13500000101"));
        VerificationCodeView digits = code.findViewById(com.tuya.smart.login.R.id.verification_code);
        String right = sentCode();
        // Picks a wrong code that differs from the real one even when the real code happens to be
        // all zeros.
        digits.setInputContent(right.equals("000000") ? "111111" : "000000");
        AppStart.idle();
        assertTrue(((TextView) code.findViewById(com.tuya.smart.login.R.id.tv_error_msg)).getText().length() > 0);
        digits.setInputContent(right);
        AppStart.idle();
        // Finishing the code page is how acceptance shows; the set page is expected to be its next
        // start.
        assertTrue(code.isFinishing());

        // the password twice: two that differ are refused
        PayPasswordSetActivity set = AppStart.next(code, PayPasswordSetActivity.class);
        type(set, "123456");
        // The set page starts confirmation for a result, and Robolectric does not launch it, so
        // the test builds the confirm activity from that very intent.
        PayPasswordConfirmActivity confirm = Robolectric.buildActivity(PayPasswordConfirmActivity.class,
                shadowOf(set).getNextStartedActivityForResult().intent).setup().get();
        type(confirm, "654321");
        confirm.findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
        // Two different entries store nothing, so the pay password stays empty.
        assertEquals("", AccountBalanceManager.INSTANCE.getPayPassword());
        ((PasswordInputView) confirm.findViewById(R.id.passwordInputView)).setText("");
        type(confirm, "123456");
        confirm.findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
        // Matching entries close both the confirm and set screens.
        assertTrue(confirm.isFinishing() && set.isFinishing());

        // paid with the pay password: a wrong one is refused and offered again
        buyAtTheShop(home);
        ((PasswordInputView) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("111111");
        AppStart.idle();
        // After the wrong password the refusal dialog offers Try again, which brings back a fresh
        // password dialog for the right one.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Try again");
        ((PasswordInputView) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("123456");
        AppStart.idle();
        // 1000.00 − 19.90 = 980.10, and the first order in the list names the product just paid
        // for.
        assertEquals("980.10", AccountBalanceManager.INSTANCE.getAccountBalance());
        assertEquals("Water filter", AccountBalanceManager.INSTANCE.getOrderList().get(0).getProductDes());
    }

    @Test
    public void aTenDigitPhoneAccountOpensThePayPasswordScreen() {
        AppStart.freshCloud();
        // The user is built by hand with a ten-digit number, and its password is stored as
        // md5AsBase64 of the same text later passed to logIn.
        JSONObject user = UserApis.newUser("1", "2025550143");
        user.put("password", MD5Util.md5AsBase64("abc123"));
        AppStart.home(user, "Flat", "Hall");
        FamilyHomeActivity home = AppStart.logIn("2025550143", "abc123");
        click(root(home), "Me");
        click(root(home), "Wallet");
        WalletActivity wallet = AppStart.next(home, WalletActivity.class);
        wallet.findViewById(R.id.iv_more).performClick();
        click(shadowOf(AppStart.app()).getLatestPopupWindow().getContentView(), "Pay password");
        VerificationCodeInputActivity code = AppStart.next(wallet, VerificationCodeInputActivity.class);
        ((VerificationCodeView) code.findViewById(com.tuya.smart.login.R.id.verification_code)).setInputContent(sentCode());
        AppStart.idle();

        // the password screen opens for a number shorter than eleven digits
        PayPasswordSetActivity set = AppStart.next(code, PayPasswordSetActivity.class);
        type(set, "123456");
        // A started-for-result intent means the set page accepted the six digits and moved on to
        // confirmation.
        assertNotNull(shadowOf(set).getNextStartedActivityForResult());
    }
}
