/*
 * Covers repair orders from report to rating and paging. homeWithDevices gives each test a fresh
 * cloud with one account, a finished community home and two plug devices. signOut closes every
 * screen recorded in screens and resets the cloud. openList logs in and walks the personal tab and
 * its dialogs to the home's repair list. order and post create orders directly through Cloud.call,
 * and FixApis moves them along so the screens have progress to show. dialog and list measure and
 * lay out views by hand so rows and buttons exist before they are tapped.
 */
package com.tuya.smart.xhzj.device.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.FixApis;
import standin.cloud.apis.OssApis;
import standin.devices.StandinDevices;

/** Repairs, from the personal tab's "Repairs" row (device repair, the community home): report a fault, follow its progress, rate it; the list pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RepairsTest {
    private static final String PHONE = "13700000021";
    /**
     * Assigned in homeWithDevices before every test from the id AppStart.home returns.
     */
    private long HOME;
    private JSONObject user;
    private final java.util.List<Activity> screens = new java.util.ArrayList<>();

    @Before
    public void homeWithDevices() {
        AppStart.freshCloud();
        user = AppStart.account(PHONE, "abc123");
        HOME = AppStart.home(user, "Garden flat", "Kitchen");
        // the property company has finished building the home and manages it
        Store.get().homes.get(HOME).put("constructionState", 1);
        Store.get().homes.get(HOME).put("community", true);
        HomeSteps.bind(user, HOME, StandinDevices.PLUG, "Fridge");
        HomeSteps.bind(user, HOME, StandinDevices.PLUG, "Oven");
    }

    @After
    public void signOut() {
        HomeSteps.close(screens.toArray(new Activity[0]));
        Cloud.reset();
    }

    private static View dialog() {
        // Lays out the latest dialog's decor view at 1080 wide with a height of at most 1920, so
        // its views have positions before they are searched and clicked.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Logs in; the personal tab's "Repairs" row, device repair, the home: its repairs list. */
    private FixDeviceListActivity openList() {
        FamilyHomeActivity home = AppStart.logIn(PHONE, "abc123");
        screens.add(home);
        View tab = home.getWindow().getDecorView();
        AppStart.click(tab, "Me");
        AppStart.click(tab, "Repairs");
        // Each dialog() call reads whichever dialog is newest, so the four clicks follow the
        // chain: repair kind, confirm, home choice, confirm.
        AppStart.click(dialog(), "Device repair");
        AppStart.click(dialog(), "Confirm");
        AppStart.click(dialog(), "Garden flat");
        AppStart.click(dialog(), "Confirm");
        FixDeviceListActivity list = AppStart.next(home, FixDeviceListActivity.class);
        screens.add(list);
        return list;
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

    /**
     * Runs the post as the user by opening a session, and ends that session in finally even if the
     * post fails, so the later login starts without a leftover session.
     */
    private long order(String devId, int state) throws Exception {
        Store.get().startSession(user);
        try {
            return post(devId);
        } finally {
            Store.get().endSession();
        }
    }

    private long post(String devId) throws Exception {
        JSONObject post = new JSONObject();
        post.put("homeId", String.valueOf(HOME));
        post.put("devId", devId);
        post.put("name", "Ann");
        post.put("phone", PHONE);
        post.put("desc", "Not cooling");
        post.put("photos", OssApis.OSS_BASE + "maintain/x.png");
        // Asks the cloud for the offered visit slots and uses the first slot's visitTime, so the
        // order carries a time the cloud itself offers.
        JSONObject slots = (JSONObject) Cloud.call("coli.aiot.family.smart.maintain.listVisitsTime", "1.0", null, null, true);
        post.put("visitsTimes", slots.getJSONArray("data").getJSONObject(0).getString("visitTime"));
        // The insert must report success here; otherwise the failure would only show later as a
        // missing order.
        assertTrue(((JSONObject) Cloud.call("coli.aiot.family.smart.maintain.insert", "1.0", post, null, true)).getBooleanValue("success"));
        JSONArray orders = FixApis.orders(Store.get().homes.get(HOME));
        // Returns the applyNo of the last order in the home's list, the one this post is expected
        // to have added.
        return orders.getJSONObject(orders.size() - 1).getLongValue("applyNo");
    }

    @Test
    public void reportAFaultWithPhotoAndVisitTime() throws Exception {
        FixDeviceListActivity list = openList();
        // Before any report the list shows its empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        tap(list.findViewById(R.id.tv_report));
        FixDeviceReportActivity report = FamilyTestSupport.next(list, FixDeviceReportActivity.class);

        type(report, R.id.et_name, "Ann");
        type(report, R.id.et_phone, "12345");
        type(report, R.id.et_des, "The fridge does not cool");
        tap(report.findViewById(R.id.bt_commit));
        // The commit is refused with the wrong-phone toast even though no time or device is chosen
        // yet, so the phone check comes first.
        assertEquals(report.getString(R.string.fix_phone_wrong_tip), FamilyTestSupport.lastToast());
        type(report, R.id.et_phone, "13700000021");

        RecyclerView slots = list(report.getWindow().getDecorView(), R.id.rcv_fix_date);
        // Six visit slots are offered; the second one, at position 1, is picked.
        assertEquals(6, slots.getAdapter().getItemCount());
        tap(slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_time));
        tap(report.findViewById(R.id.bt_commit));
        // With a valid phone and a chosen time, the missing device is the next refusal.
        assertEquals(report.getString(R.string.fix_choose_device_tip), FamilyTestSupport.lastToast());

        // the device chooser: all devices of the home, pick the fridge, confirm
        tap(report.findViewById(R.id.rl_choose_device));
        androidx.fragment.app.DialogFragment chooser = (androidx.fragment.app.DialogFragment)
                report.getSupportFragmentManager().findFragmentByTag("FixDeviceChooseFragment");
        View sheet = chooser.requireView();
        androidx.viewpager.widget.ViewPager pager = sheet.findViewById(R.id.viewpager);
        // The chooser fills its pager later, so the test idles until the adapter appears, at most
        // 20 times, so a missing adapter fails below instead of looping forever.
        for (int i = 0; i < 20 && pager.getAdapter() == null; i++) {
            FamilyTestSupport.idle();
        }
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // The sheet is laid out at its own measured height so its pages get real bounds.
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        FamilyTestSupport.idle();
        // The pager's first page fragment holds the home's device list: both bound devices, with
        // the fridge expected at position 0, as tv_fix_device confirms.
        androidx.fragment.app.Fragment page = chooser.getChildFragmentManager().getFragments().get(0);
        RecyclerView devices = list(page.requireView(), R.id.rcv_device);
        assertEquals(2, devices.getAdapter().getItemCount());
        tap(devices.findViewHolderForAdapterPosition(0).itemView);
        tap(chooser.requireView().findViewById(R.id.tv_confirm));
        assertEquals("Fridge", ((TextView) report.findViewById(R.id.tv_fix_device)).getText().toString());

        // a photo from the album goes to the object storage
        File png = new File(report.getCacheDir(), "fault.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 40 by 30 PNG into the cache directory, so the album result's file Uri
            // points at readable data.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Read-storage permission is granted before the photo slot is tapped, so the album path
        // can read the file.
        shadowOf(FamilyTestSupport.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(list(report.getWindow().getDecorView(), R.id.rcv_fix_photo).findViewHolderForAdapterPosition(0).itemView);
        // "Choose from album" of the camera / album sheet
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        // Feeds the picker's result back with the file Uri, as if the user had chosen it; the
        // upload should leave exactly one stored object.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        FamilyTestSupport.idle();
        assertEquals(1, OssApis.objects().size());

        tap(report.findViewById(R.id.bt_commit));
        assertTrue(report.isFinishing());
        JSONObject order = FixApis.orders(Store.get().homes.get(HOME)).getJSONObject(0);
        assertEquals("Fridge", Store.get().devices.get(order.getString("devId")).getString("name"));
        // The order's first photo must be the key of that uploaded object.
        assertEquals(OssApis.objects().keySet().iterator().next(), order.getJSONArray("photos").getString(0));
        assertEquals(1, order.getJSONArray("visitsTimes").size());
        // The report page closing leaves the list showing the new order.
        assertEquals(1, list(list.getWindow().getDecorView(), R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void progressAndRating() throws Exception {
        // Finds the oven's devId by matching the name among the stored devices.
        String oven = ((JSONObject) Store.get().devices.values().stream().filter(d -> "Oven".equals(((JSONObject) d).getString("name"))).findFirst().get()).getString("devId");
        long applyNo = order(oven, 1);
        // The order is handled and then completed before the list opens, and the detail is
        // expected to list two remarks for these two steps.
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
        // Child 3 is the fourth star, which should give a rating of 4 and the four-star tip text.
        tap(((android.view.ViewGroup) stars).getChildAt(3));
        assertEquals(detail.getString(R.string.fix_evaluate_four_tips), ((TextView) dialog.findViewById(R.id.tv_evaluate_tip)).getText().toString());
        FamilyTestSupport.click(dialog.getWindow().getDecorView(), detail.getString(com.tuya.smart.R.string.ty_confirm));
        FamilyTestSupport.idle();
        JSONObject order = FixApis.orders(Store.get().homes.get(HOME)).getJSONObject(0);
        // Confirming stores the rating: the order's formState becomes RATED and the detail's bar
        // shows 4.
        assertEquals(FixApis.RATED, order.getIntValue("formState"));
        assertEquals(4f, ((NiceRatingBar) detail.findViewById(R.id.niceRatingBar)).getRating(), 0f);
    }

    private static String firstDevice() {
        return Store.get().devices.keySet().iterator().next();
    }

    @Test
    public void listPagesAndRefreshes() throws Exception {
        // Twelve completed orders are more than one page, since the first load below shows 10.
        for (int i = 0; i < 12; i++) {
            long no = order(firstDevice(), 1);
            FixApis.complete(no, "done");
        }
        FixDeviceListActivity list = openList();
        RecyclerView rows = list(list.getWindow().getDecorView(), R.id.recyclerView);
        // The first page holds 10 rows; autoLoadMore then fetches the remaining 2 for 12.
        assertEquals(10, rows.getAdapter().getItemCount());
        SmartRefreshLayout refresh = list.findViewById(R.id.srLayout);
        assertTrue(refresh.autoLoadMore());
        FamilyTestSupport.idle();
        assertEquals(12, rows.getAdapter().getItemCount());
        // A thirteenth order is posted directly; a refresh reloads only the first page, so the
        // count falls back to 10 and load-more is enabled again.
        post(firstDevice());
        assertTrue(refresh.autoRefresh());
        FamilyTestSupport.idle();
        assertEquals(10, rows.getAdapter().getItemCount());
        assertTrue(refresh.isEnableLoadMore());
    }

    @Test
    public void loadMoreStopsAfterTheLastPage() throws Exception {
        for (int i = 0; i < 12; i++) {
            FixApis.complete(order(firstDevice(), 1), "done");
        }
        FixDeviceListActivity list = openList();
        SmartRefreshLayout refresh = list.findViewById(R.id.srLayout);
        // All 12 orders arrive in this first load-more, which is why the next load-more call below
        // returns false.
        assertTrue(refresh.autoLoadMore());
        FamilyTestSupport.idle();
        assertEquals(12, list(list.getWindow().getDecorView(), R.id.recyclerView).getAdapter().getItemCount());
        // every repair is shown: pulling up asks for no further page
        assertFalse(refresh.autoLoadMore());
    }
}
