package com.tuya.smart.xhzj.device.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.xhzj.device.fix.activity.FixDeviceDetailActivity;
import com.tuya.smart.xhzj.device.fix.activity.FixDeviceListActivity;
import com.tuya.smart.xhzj.device.fix.activity.FixDeviceReportActivity;
import com.tuya.smart.xhzj.device.fix.widget.ratingbar.NiceRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.FixApis;
import standin.cloud.apis.OssApis;
import unnamed.KeyValueCache;

/** Repairs (route fix_device_list): report a fault, follow its progress, rate it; the list pages. */
@RunWith(RobolectricTestRunner.class)
public class RepairsTest {
    private static final long HOME = 9101L;
    private JSONObject user;

    @Before
    public void homeWithDevices() {
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(FamilyTestSupport.app());
        }
        user = FamilyTestSupport.signIn("13700000021");
        JSONObject home = new JSONObject();
        home.put("homeId", HOME);
        home.put("name", "Garden flat");
        home.put("ownerId", user.getString("uid"));
        home.put("community", true);
        JSONObject room = new JSONObject();
        room.put("roomId", 9201L);
        room.put("name", "Kitchen");
        home.put("rooms", new JSONArray(java.util.Collections.<Object>singletonList(room)));
        JSONObject member = new JSONObject();
        member.put("memberId", 1L);
        member.put("uid", user.getString("uid"));
        member.put("role", 2);
        member.put("dealStatus", 2);
        home.put("members", new JSONArray(java.util.Collections.<Object>singletonList(member)));
        Store.get().homes.put(HOME, home);
        JSONObject product = new JSONObject();
        product.put("id", "p-appliance");
        product.put("name", "Appliance");
        product.put("category", "kj");
        product.put("schemaInfo", JSONObject.parseObject("{\"schema\":\"[]\"}"));
        Store.get().products.put("p-appliance", product);
        for (String[] d : new String[][]{{"fridge-1", "Fridge"}, {"oven-1", "Oven"}}) {
            JSONObject dev = new JSONObject();
            dev.put("devId", d[0]);
            dev.put("name", d[1]);
            dev.put("uid", user.getString("uid"));
            dev.put("homeId", HOME);
            dev.put("roomId", 9201L);
            dev.put("isOnline", true);
            dev.put("productId", "p-appliance");
            dev.put("iconUrl", "https://images.cloud.standin/appliance.png");
            dev.put("icon", "https://images.cloud.standin/appliance.png");
            dev.put("dps", new JSONObject());
            Store.get().devices.put(d[0], dev);
        }
        // the home screen loads the user's homes at start
        com.tuya.iotfusion.sdk.FusionSdk.getHomeManagerInstance().queryHomeList(new com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(java.util.List<com.tuya.iotfusion.api.home.FusionHomeBean> homes) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        FamilyTestSupport.idle();
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
        Cloud.reset();
    }

    private static FixDeviceListActivity openList() {
        Bundle extras = new Bundle();
        extras.putLong("homeId", HOME);
        extras.putString("homeName", "Garden flat");
        // the personal tab opens the route from its screen
        Activity personal = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        return FamilyTestSupport.route(personal, "fix_device_list", extras, FixDeviceListActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(View view) {
        view.performClick();
        FamilyTestSupport.idle();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static long order(String devId, int state) throws Exception {
        JSONObject post = new JSONObject();
        post.put("homeId", String.valueOf(HOME));
        post.put("devId", devId);
        post.put("name", "Ann");
        post.put("phone", "13700000021");
        post.put("desc", "Not cooling");
        post.put("photos", OssApis.OSS_BASE + "maintain/x.png");
        JSONObject slots = (JSONObject) Cloud.call("coli.aiot.family.smart.maintain.listVisitsTime", "1.0", null, null, true);
        post.put("visitsTimes", slots.getJSONArray("data").getJSONObject(0).getString("visitTime"));
        assertTrue(((JSONObject) Cloud.call("coli.aiot.family.smart.maintain.insert", "1.0", post, null, true)).getBooleanValue("success"));
        JSONArray orders = FixApis.orders(Store.get().homes.get(HOME));
        return orders.getJSONObject(orders.size() - 1).getLongValue("applyNo");
    }

    @Test
    public void reportAFaultWithPhotoAndVisitTime() throws Exception {
        FixDeviceListActivity list = openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        tap(list.findViewById(R.id.tv_report));
        FixDeviceReportActivity report = FamilyTestSupport.next(list, FixDeviceReportActivity.class);

        type(report, R.id.et_name, "Ann");
        type(report, R.id.et_phone, "12345");
        type(report, R.id.et_des, "The fridge does not cool");
        tap(report.findViewById(R.id.bt_commit));
        assertEquals(report.getString(R.string.fix_phone_wrong_tip), FamilyTestSupport.lastToast());
        type(report, R.id.et_phone, "13700000021");

        RecyclerView slots = list(report.getWindow().getDecorView(), R.id.rcv_fix_date);
        assertEquals(6, slots.getAdapter().getItemCount());
        tap(slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_time));
        tap(report.findViewById(R.id.bt_commit));
        assertEquals(report.getString(R.string.fix_choose_device_tip), FamilyTestSupport.lastToast());

        // the device chooser: all devices of the home, pick the fridge, confirm
        tap(report.findViewById(R.id.rl_choose_device));
        androidx.fragment.app.DialogFragment chooser = (androidx.fragment.app.DialogFragment)
                report.getSupportFragmentManager().findFragmentByTag("FixDeviceChooseFragment");
        View sheet = chooser.requireView();
        androidx.viewpager.widget.ViewPager pager = sheet.findViewById(R.id.viewpager);
        for (int i = 0; i < 20 && pager.getAdapter() == null; i++) {
            FamilyTestSupport.idle();
        }
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        FamilyTestSupport.idle();
        androidx.fragment.app.Fragment page = chooser.getChildFragmentManager().getFragments().get(0);
        RecyclerView devices = list(page.requireView(), R.id.rcv_device);
        assertEquals(2, devices.getAdapter().getItemCount());
        tap(devices.findViewHolderForAdapterPosition(0).itemView);
        tap(chooser.requireView().findViewById(R.id.tv_confirm));
        assertEquals("Fridge", ((TextView) report.findViewById(R.id.tv_fix_device)).getText().toString());

        // a photo from the album goes to the object storage
        File png = new File(report.getCacheDir(), "fault.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(FamilyTestSupport.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(list(report.getWindow().getDecorView(), R.id.rcv_fix_photo).findViewHolderForAdapterPosition(0).itemView);
        // "Choose from album" of the camera / album sheet
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        FamilyTestSupport.idle();
        assertEquals(1, OssApis.objects().size());

        tap(report.findViewById(R.id.bt_commit));
        assertTrue(report.isFinishing());
        JSONObject order = FixApis.orders(Store.get().homes.get(HOME)).getJSONObject(0);
        assertEquals("fridge-1", order.getString("devId"));
        assertEquals(OssApis.objects().keySet().iterator().next(), order.getJSONArray("photos").getString(0));
        assertEquals(1, order.getJSONArray("visitsTimes").size());
        assertEquals(1, list(list.getWindow().getDecorView(), R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void progressAndRating() throws Exception {
        long applyNo = order("oven-1", 1);
        FixApis.handle(applyNo, "Replaced the thermostat");
        FixApis.complete(applyNo, "Working again");
        FixDeviceListActivity list = openList();
        tap(list(list.getWindow().getDecorView(), R.id.recyclerView).findViewHolderForAdapterPosition(0).itemView);
        FixDeviceDetailActivity detail = FamilyTestSupport.next(list, FixDeviceDetailActivity.class);
        assertEquals("Oven", ((TextView) detail.findViewById(R.id.tv_fix_device)).getText().toString());
        assertEquals(2, list(detail.getWindow().getDecorView(), R.id.rcv_remark).getAdapter().getItemCount());

        tap(detail.findViewById(R.id.niceRatingBar));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        NiceRatingBar stars = dialog.findViewById(R.id.niceRatingBar);
        tap(((android.view.ViewGroup) stars).getChildAt(3));
        assertEquals(detail.getString(R.string.fix_evaluate_four_tips), ((TextView) dialog.findViewById(R.id.tv_evaluate_tip)).getText().toString());
        FamilyTestSupport.click(dialog.getWindow().getDecorView(), detail.getString(com.tuya.smart.R.string.ty_confirm));
        FamilyTestSupport.idle();
        JSONObject order = FixApis.orders(Store.get().homes.get(HOME)).getJSONObject(0);
        assertEquals(FixApis.RATED, order.getIntValue("formState"));
        assertEquals(4f, ((NiceRatingBar) detail.findViewById(R.id.niceRatingBar)).getRating(), 0f);
    }

    @Test
    public void listPagesAndRefreshes() throws Exception {
        for (int i = 0; i < 12; i++) {
            long no = order(i % 2 == 0 ? "oven-1" : "fridge-1", 1);
            FixApis.complete(no, "done");
        }
        FixDeviceListActivity list = openList();
        RecyclerView rows = list(list.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals(10, rows.getAdapter().getItemCount());
        SmartRefreshLayout refresh = list.findViewById(R.id.srLayout);
        assertTrue(refresh.autoLoadMore());
        FamilyTestSupport.idle();
        assertEquals(12, rows.getAdapter().getItemCount());
        order("oven-1", 1);
        assertTrue(refresh.autoRefresh());
        FamilyTestSupport.idle();
        assertEquals(10, rows.getAdapter().getItemCount());
        assertTrue(refresh.isEnableLoadMore());
    }
}
