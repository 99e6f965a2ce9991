/*
 * Tests two screens reached from the personal tab. Each test seeds an account and home and logs
 * in. Every opened activity is kept in screens, so signOut can close them through HomeSteps before
 * the cloud is reset. status lays out the costs list and reads the pay-status text of its first
 * row, and open taps the Community costs row and returns the new page. The first test expects the
 * bill to read unpaid until CommunityApis.markPaid is applied and the page is opened again. The
 * second expects a hidden balance to stay masked after the wallet is stopped and restarted.
 */
package com.tuya.smart.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.community.costs.activity.CommunityCostsActivity;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.CommunityApis;

/** Community costs, from the personal tab's "Community costs" row; the wallet's balance (its pay password and paying from a page: PayPasswordJobTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WalletTest {
    private final java.util.List<android.app.Activity> screens = new java.util.ArrayList<>();

    @After
    public void signOut() {
        HomeSteps.close(screens.toArray(new android.app.Activity[0]));
        Cloud.reset();
    }

    private static String status(RecyclerView rows) {
        // requestLayout followed by an explicit measure and layout makes the list bind its rows;
        // findViewHolderForAdapterPosition returns null for a position that was never laid out.
        // The AT_MOST height lets the list size to its content.
        rows.requestLayout();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pay_status)).getText().toString();
    }

    /** Taps the personal tab's row; returns the costs page. */
    private CommunityCostsActivity open(FamilyHomeActivity home) {
        AppStart.click(home.getWindow().getDecorView(), "Community costs");
        CommunityCostsActivity costs = AppStart.next(home, CommunityCostsActivity.class);
        screens.add(costs);
        return costs;
    }

    @Test
    public void communityCostsStayUnpaidUntilTheOfficeRecordsPayment() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000031", "abc123");
        long homeId = AppStart.home(user, "Lakeside 3-201", "Hall");
        // the property company manages the home
        Store.get().homes.get(homeId).put("community", true);
        FamilyHomeActivity home = AppStart.logIn("13700000031", "abc123");
        screens.add(home);
        AppStart.click(home.getWindow().getDecorView(), "Me");

        CommunityCostsActivity costs = open(home);
        RecyclerView rows = costs.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        // A managed home has a single bill, shown with the unpaid status string.
        assertEquals(costs.getString(R.string.xhzj_non_payment), status(rows));

        CommunityApis.markPaid(homeId, 0);
        // A new page is opened rather than refreshing the old one, so the costs are fetched again
        // after markPaid.
        costs = open(home);
        RecyclerView paid = costs.findViewById(R.id.recyclerView);
        assertEquals(costs.getString(R.string.xhzj_has_pay), status(paid));
    }

    @Test
    public void aHiddenBalanceStaysHiddenOnReturnToTheWallet() {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13700000032", "abc123"), "Flat", "Hall");
        FamilyHomeActivity home = AppStart.logIn("13700000032", "abc123");
        screens.add(home);
        AppStart.click(home.getWindow().getDecorView(), "Me");
        AppStart.click(home.getWindow().getDecorView(), "Wallet");
        WalletActivity wallet = AppStart.next(home, WalletActivity.class);
        screens.add(wallet);
        TextView balance = wallet.findViewById(R.id.tv_balance);
        // Before hiding, the label shows the manager's balance string unchanged.
        assertEquals(AccountBalanceManager.INSTANCE.getAccountBalance(), balance.getText().toString());
        ((ToggleButton) wallet.findViewById(R.id.tgl_password_hide)).performClick();
        assertEquals("****", balance.getText().toString());

        // the user leaves the wallet (e.g. for the pay password page) and comes back
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Calls pause, stop, restart, start and resume in the order Android uses when the user
        // comes back, so any code in those callbacks that redraws the balance runs before the
        // check.
        host.callActivityOnPause(wallet);
        host.callActivityOnStop(wallet);
        host.callActivityOnRestart(wallet);
        host.callActivityOnStart(wallet);
        host.callActivityOnResume(wallet);
        AppStart.idle();
        assertEquals("****", balance.getText().toString());
    }
}
