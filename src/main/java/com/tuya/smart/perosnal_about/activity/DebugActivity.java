/*
 * Debug screen that lets a user browse live app data as a tree of title/content rows. It opens on
 * a root level holding the home list, the current home, cached scenes and the user object. The
 * first two rows start as loading text and are filled in later by asynchronous SDK callbacks that
 * patch the root items and refresh the list. Tapping a row's body drills into its content (list
 * elements, map entries or object fields) and pushes a new level onto dataManager; tapping its
 * head copies the content as JSON. Back, from the key or the toolbar icon, pops one level and
 * closes the screen at the root.
 */
package com.tuya.smart.perosnal_about.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.iotfusion.sdk.scene.FusionSceneDataManager;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.perosnal_about.adapter.DebugDataAdapter;
import com.tuya.smart.personal.R;
import com.tuya.smart.uispecs.component.recyclerView.swipe.widget.DefaultItemDecoration;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;
import unnamed.DebugUtil;

public class DebugActivity extends BaseActivity2 {
    public static final String TAG = "DebugActivity";
    /**
     * Extra key under which goDebugActivity stores the int flag that onCreate reads back.
     */
    public static final String key_flag = "key_flag";
    public DebugDataAdapter adapter;
    /**
     * Set from the launch extra and only echoed in a toast; nothing else here reads it.
     */
    public int showFlag = 0;
    // Stack of browsed levels; the last entry is the one shown
    public final LinkedList<ArrayList<DebugUtil.DebugItem>> dataManager = new LinkedList<>();


    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * The toolbar icon and the back key both end here. The root level (size 1) is never popped, so
     * the callbacks that write into dataManager.getFirst() find it. Example: at depth 3 one back
     * leaves 2 levels and shows the second.
     */
    private void goBack() {
        if (dataManager.size() <= 1) {
            finishActivity();
        } else {
            dataManager.removeLast();
            adapter.setDataList(dataManager.getLast());
        }
    }

    /**
     * Starts the screen with flage stored under key_flag. A non-Activity context has no task to
     * join, so Android requires FLAG_ACTIVITY_NEW_TASK there.
     */
    public static void goDebugActivity(Context context, int flage) {
        Bundle bundle = new Bundle();
        bundle.putInt(key_flag, flage);
        Intent intent = new Intent(context, DebugActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        // initView must run before initData, because initData and its callbacks call
        // adapter.setDataList and the adapter is created in initView.
        initToolbar();
        initView();

        // get returns an Object, so it is null-checked before the unboxing cast to int.
        Object flage = getIntent().getExtras().get(key_flag);
        if (flage != null) {
            showFlag = (int) flage;
            ToastUtil.shortToast(this, "--------" + showFlag);
        }

        initData();

    }

    /**
     * Builds the root level and starts both home queries. Item order is a contract: queryHomeList
     * fills index 0 and queryCurrentHome fills index 1 of dataManager.getFirst(), so a row
     * inserted above them would be overwritten by the callbacks.
     */
    private void initData() {
        ArrayList<DebugUtil.DebugItem> itemList = new ArrayList<>();
        {
            DebugUtil.DebugItem item = new DebugUtil.DebugItem();
            item.title = "家庭列表";
            item.content = "加载中";
            queryHomeList();
            itemList.add(item);

        }
        {
            DebugUtil.DebugItem item = new DebugUtil.DebugItem();
            item.title = "当前家庭信息";
            item.content = "加载中";
            queryCurrentHome();
            itemList.add(item);
        }
        {
            DebugUtil.DebugItem item = new DebugUtil.DebugItem();
            item.title = "当前家庭场景信息";
            // Scenes and user are read at once rather than through a callback, so these rows show
            // what is held now and are never refreshed.
            item.content = FusionSceneDataManager.getInstance().getCacheScenesList();
            itemList.add(item);
        }
        {
            DebugUtil.DebugItem item = new DebugUtil.DebugItem();
            item.title = "用户信息";
            item.content = FusionSdk.getUserInstance().getUser();
            itemList.add(item);
        }


        // Pushed as the first level; the asynchronous results are written into this same list.
        dataManager.add(itemList);
        adapter.setDataList(dataManager.getLast());
    }

    private void initView() {
        setTitle("Debug");
        adapter = new DebugDataAdapter(this, new DebugDataAdapter.DebugDataClickListen() {
            @Override
            public void onClickHead(View view, DebugUtil.DebugItem item, int position) {
                if (item == null) {
                    ToastUtil.shortToast(DebugActivity.this, "纳尼，数据是空的！!");
                    return;
                }
                // fastjson turns the content, whatever its type, into the JSON text that is both
                // copied and shown in the dialog.
                String text = JSON.toJSONString(item.content);

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);

                FamilyDialogUtils.showConfirmDialog(
                        DebugActivity.this,
                        "复制内容",
                        text,
                        "确定",
                        null
                );
            }

            @Override
            public void onClickBody(View view, DebugUtil.DebugItem item, int position) {
                // Drilling down uses the row's content; selectedData ignores null content.
                selectedData(item.content);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DefaultItemDecoration(0xFF888888));
        recyclerView.setAdapter(adapter);

        // The toolbar's left icon behaves like the back key.
        setDisplayLeftFirstIcon(v -> {
            goBack();
            ClickTracker.trackClick(v);
        });

    }

    /**
     * Looks up the family service to learn the current home id; without the service, row 1 keeps
     * its loading text.
     */
    private void queryCurrentHome() {
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            FusionSdk.newFusionHomeInstance(service.getCurrentHomeId()).getHomeDetail(new IFusionHomeResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.shortToast(DebugActivity.this, errorMsg);
                }

                @Override
                public void onSuccess(FusionHomeBean result) {
                    dataManager.getFirst().get(1).content = result;
                    // The refresh shows the top level. If the user has already drilled deeper,
                    // that level stays on screen and the new home appears after going back.
                    adapter.setDataList(dataManager.getLast());
                }
            });
        }
    }

    /**
     * Shows a loading indicator that both callbacks hide. The result is copied into a new
     * ArrayList before being stored in root item 0.
     */
    private void queryHomeList() {
        ProgressUtil.showLoading(this, "");
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> homeBeans) {
                ProgressUtil.hideLoading();

                dataManager.getFirst().get(0).content = new ArrayList<>(homeBeans);
                adapter.setDataList(dataManager.getLast());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(DebugActivity.this, "什么鬼，家庭数据是空的");
            }
        });
    }

    /**
     * Chooses how to expand a value. Values DebugUtil calls plain only get a toast. A non-empty
     * list becomes one row per element, titled with its class name, and a non-empty map becomes
     * one row per key, titled with key.toString(). Anything else is expanded through
     * DebugUtil.toFieldMap. Empty collections push nothing. Example: a list of two homes pushes a
     * level of two rows, both titled with the home bean's class name.
     */
    private void selectedData(Object item) {
        if (item == null) {
            return;
        }
        if (DebugUtil.isPlain(item)) {
            ToastUtil.shortToast(this, "不能看啦 --------" + item);
        } else if (DebugUtil.isList(item)) {
            List list = ((List) item);
            if (list.isEmpty()) {
                ToastUtil.shortToast(this, "靓仔，空的啦 --------" + item);
            } else {
                ArrayList<DebugUtil.DebugItem> debugItemList = new ArrayList<>();
                for (Object o : ((List) item)) {
                    DebugUtil.DebugItem debugItem = new DebugUtil.DebugItem();
                    debugItem.title = o.getClass().getName();
                    debugItem.content = o;
                    debugItemList.add(debugItem);
                }

                dataManager.add(debugItemList);
                adapter.setDataList(dataManager.getLast());
            }
        } else if (DebugUtil.isMap(item)) {
            Map map = ((Map) item);
            if (map.isEmpty()) {
                ToastUtil.shortToast(this, "靓仔，空的啦 --------" + item);
            } else {


                ArrayList<DebugUtil.DebugItem> debugItemList = new ArrayList<>();
                for (Object key : ((Map) item).keySet()) {
                    DebugUtil.DebugItem debugItem = new DebugUtil.DebugItem();
                    debugItem.title = key.toString();
                    debugItem.content = ((Map) item).get(key);
                    debugItemList.add(debugItem);
                }

                dataManager.add(debugItemList);
                adapter.setDataList(dataManager.getLast());
            }
        } else {
            // The map's values become the rows directly, so they must be DebugItem instances for
            // the adapter to bind them; the raw ArrayList skips the compile-time check.
            Collection fieldValues = DebugUtil.toFieldMap(item, item.getClass()).values();
            dataManager.add(new ArrayList(fieldValues));
            adapter.setDataList(dataManager.getLast());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it pops a level instead of finishing the activity at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
