/*
 * Lists a device's mode data points and lets the user switch each between switch mode and scene
 * mode. onCreate builds the views and the device handle, then notifyDataChange fills the adapter
 * from the cached device bean. A tap opens showSelect, which calls sendCmd only when the other
 * option is chosen. After a successful publish, a delayed handler message rebuilds the list.
 */
package com.tuya.smart.panel.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevice;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.ModeChangeAdapter;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.scene.edit.utils.KaFamilyDialogUtils;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ToastUtil;
import com.ralranor.zhcommon.bean.PropertyDpBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;
import unnamed.RecyclerViewHelper;

/**
 * 模式切换
 */
public class ModeChangeActivity extends BaseActivity2 {
    public static final String TAG = "ModeChangeActivity";
    public RecyclerView mRecyclerView;
    public ModeChangeAdapter mAdapter;
    public IFusionDevice device;
    public String deviceId;
    public static final String KEY_DEV_ID = "device_id";
    public static final int WHAT_MSG = 1001;
    /**
     * Maps each listed dp id to the N taken from its range values.
     */
    private final Map<String, Integer> mModeNumbers = new HashMap<>();
    /**
     * Built with no Looper argument, so it uses the looper of the thread creating the activity. On
     * WHAT_MSG it ends the loading shown by sendCmd and rebuilds the list.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_MSG) {
                hideLoading();
                notifyDataChange();
            }
        }
    };

    /**
     * 跳转到模式切换页面
     */
    public static void gotoModeChangeActivity(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, ModeChangeActivity.class);
        intent.putExtra(KEY_DEV_ID, deviceId);
        ActivityLauncher.start(activity, intent, 0, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.panel_activity_dev_net_info);
        initToolbar();
        initMenu();
        initTitle();
        initView();
        // Read after initView because notifyDataChange below needs both deviceId and the adapter
        // created there.
        deviceId = getIntent().getStringExtra(KEY_DEV_ID);
        device = FusionSdk.newFusionDeviceInstance(deviceId);
        notifyDataChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a refresh still pending from sendCmd so it cannot touch the views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    private void initTitle() {
        setTitle(R.string.mode_change);
    }

    private void initMenu() {
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_recycler_dev_info);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new ModeChangeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.attach(mRecyclerView);
        mAdapter.setOnItemClickListener((bean, position) -> showSelect(bean, position));
    }

    @SuppressLint("JavaChineseString")
    private void notifyDataChange() {
        List<IMenuBean> list = new ArrayList<>();
        FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(deviceId);
        // With no cached bean the toast is shown and the adapter keeps whatever list it already
        // had.
        if (deviceBean == null) {
            ToastUtil.shortToast(this, "设备数据异常");
            return;
        }
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getProductBean().getSchemaInfo().getDpCodeSchemaMap();
        Map<String, Object> mFusionDps = deviceBean.getFusionDps();

        // Slots are indexed by N-1, so the menu is ordered by N rather than by map iteration
        // order; empty slots are dropped below.
        IMenuBean[] cacheMenu = new IMenuBean[schemaBeanMap.size()];
        for (String key : schemaBeanMap.keySet()) {
            if (key.contains("mode")) {
                String id = schemaBeanMap.get(key).id;
                PropertyDpBean propertyBean = JSON.parseObject(schemaBeanMap.get(key).property, PropertyDpBean.class);
                // Only mode codes whose range has exactly two values are listed. The first value
                // marks switch mode and the second scene mode, as the tags set below show.
                if (propertyBean.getRange() != null && propertyBean.getRange().size() == 2) {
                    String scene = propertyBean.getRange().get(0);
                    String sub = propertyBean.getRange().get(1);
                    // 取值形如 "xxx_N"，N 决定菜单位置
                    int index = 0;
                    if (!TextUtils.isEmpty(scene)) {
                        String[] strings = scene.split("_");
                        if (strings.length == 2) {
                            index = Integer.parseInt(strings[1]) - 1;
                        }
                    }
                    IMenuBean bean = new IMenuBean();
                    Object value = mFusionDps.get(id);
                    // The title is the name of the schema entry whose code equals the current
                    // value. When the value matches neither range value, the tag stays null and
                    // the row has no title.
                    if (value != null && value.toString().equals(scene)) {
                        bean.setTitle(schemaBeanMap.get(scene).name);
                        bean.setSubTitle("开关模式");
                        bean.setTag("switch");
                    } else if (value != null && value.toString().equals(sub)) {
                        bean.setTitle(schemaBeanMap.get(sub).name);
                        bean.setSubTitle("场景模式");
                        bean.setTag("scene");
                    }
                    bean.setTarget(id);
                    // Stored so sendCmd can rebuild the value for this dp without reparsing the
                    // schema.
                    mModeNumbers.put(id, index + 1);
                    cacheMenu[index] = bean;
                }

            }
        }
        for (int i = 0; i < cacheMenu.length; i++) {
            IMenuBean bean = cacheMenu[i];
            if (bean != null) {
                list.add(bean);
            }
        }
        mAdapter.setData(list);
    }

    @SuppressLint("JavaChineseString")
    private void sendCmd(IMenuBean bean, int position) {
        // A row with a null tag sends nothing and shows no loading.
        if (bean.getTag() != null) {
            showLoading();
            Integer number = mModeNumbers.get(bean.getTarget());
            // Sends the opposite mode with the same N: for target "101", tag "switch" and N = 2
            // the payload is {"101":"scene_2"}; any other tag sends "switch_2". The values come
            // from these prefixes, not from the schema range.
            String cmd = String.format("{\"%s\":\"%s\"}", bean.getTarget(), bean.getTag().equals("switch") ? "scene_" + number : "switch_" + number);
            device.publishDps(cmd, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    ToastUtil.showToast(ModeChangeActivity.this, "切换失败" + code);
                    hideLoading();
                }

                @Override
                public void onSuccess() {
                    // Loading stays visible for the 1000 ms delay; the handler then hides it and
                    // re-reads the device data.
                    mHandler.sendEmptyMessageDelayed(WHAT_MSG, 1000L);
                }
            });
        }
    }

    private void showSelect(IMenuBean bean, int position) {
        String selected;
        // A null tag preselects scene mode, so picking switch mode reaches sendCmd, which returns
        // at once for that row.
        if (bean.getTag() != null && bean.getTag().equals("switch")) {
            selected = "开关模式";
        } else {
            selected = "场景模式";
        }
        String[] items = {"开关模式", "场景模式"};
        KaFamilyDialogUtils.showBottomChooseDialog(this, "", "",
                items,
                selected, new KaFamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onChoose(int index) {
                        // Choosing the option already shown as selected does nothing; the other
                        // choice toggles through sendCmd.
                        if (!selected.equals(items[index])) {
                            sendCmd(bean, position);
                        }
                    }
                });
    }
}
