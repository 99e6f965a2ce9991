package com.tuya.smart.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.community.costs.activity.CommunityCostsActivity;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.wallet.activity.OrderListActivity;
import com.tuya.smart.wallet.activity.PayPasswordConfirmActivity;
import com.tuya.smart.wallet.activity.PayPasswordSetActivity;
import com.tuya.smart.wallet.activity.WalletActivity;
import com.tuya.smart.wallet.widget.PasswordInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.CommunityApis;
import unnamed.KeyValueCache;

/** Community costs (the wallet's pay password and paying from a page: PayPasswordJobTest). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Activity personal;
    private JSONObject user;

    @Before
    public void signIn() {
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(FamilyTestSupport.app());
        }
        user = FamilyTestSupport.signIn("13700000031");
        personal = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
        Cloud.reset();
    }

    private static void type(Activity a, String digits) {
        ((PasswordInputView) a.findViewById(R.id.passwordInputView)).setText(digits);
        FamilyTestSupport.idle();
    }

    private static String status(RecyclerView rows) {
        rows.requestLayout();
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pay_status)).getText().toString();
    }

    @Test
    public void communityCostsStayUnpaidUntilTheOfficeRecordsPayment() {
        JSONObject home = new JSONObject();
        home.put("homeId", 9301L);
        home.put("name", "Lakeside 3-201");
        home.put("geoName", "Lakeside Garden 3-201");
        home.put("community", true);
        home.put("ownerId", user.getString("uid"));
        home.put("rooms", new com.alibaba.fastjson.JSONArray());
        JSONObject member = new JSONObject();
        member.put("memberId", 1L);
        member.put("uid", user.getString("uid"));
        member.put("role", 2);
        member.put("dealStatus", 2);
        home.put("members", new com.alibaba.fastjson.JSONArray(java.util.Collections.<Object>singletonList(member)));
        Store.get().homes.put(9301L, home);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(9301L, "Lakeside 3-201");

        CommunityCostsActivity costs = FamilyTestSupport.route(personal, "community_costs", null, CommunityCostsActivity.class);
        RecyclerView rows = costs.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(costs.getString(R.string.xhzj_non_payment), status(rows));

        CommunityApis.markPaid(9301L, 0);
        costs = FamilyTestSupport.route(personal, "community_costs", null, CommunityCostsActivity.class);
        RecyclerView paid = costs.findViewById(R.id.recyclerView);
        assertEquals(costs.getString(R.string.xhzj_has_pay), status(paid));
    }
}
