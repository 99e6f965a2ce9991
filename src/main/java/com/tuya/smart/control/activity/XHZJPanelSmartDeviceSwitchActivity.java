/*
 * Shows a single-choice list of switch entries for a panel and hands the chosen one back to the
 * screen that opened it. A caller starts it through gotoPanelSmartDeviceSwitchActivity, which
 * packs ids, the datapoint code and name and the group detail list into the intent. onCreate
 * unpacks those in initView, then initData wires the list and asks the presenter, built with
 * mDevId, for the switches. The presenter answers through updateDatapointsItemList and
 * panelHideLoading. Row clicks keep the selection single-choice, and the save action returns
 * RESULT_OK only once some entry is selected.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.XHZJDevSwitchMenuListAdapter;
import com.tuya.smart.control.bean.XHZJDevLinkGroupDetailBean;
import com.tuya.smart.control.bean.XHZJMenuSwitchBean;
import com.tuya.smart.control.presenter.XHZJPanelSmartDeviceSwitchPresenter;
import com.tuya.smart.control.view.XHZJIPanelDeviceSwitchView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

/**
 * 切换设备列表界面
 */
public class XHZJPanelSmartDeviceSwitchActivity extends BaseActivity2 implements
        XHZJIPanelDeviceSwitchView, XHZJDevSwitchMenuListAdapter.OnItemClickListener {

    public static final String TAG = "PanelSmartDeviceSwitchActivity";
    /**
     * Request code the caller receives with this screen's result in its onActivityResult.
     */
    public static final int ACTIVITY_REQUESTCODE = 1001;
    public RecyclerView mRecyclerViewSwitchInfo;
    public LinearLayout mLlSwitchInfo;
    public ScrollView mPanelScroll;

    /**
     * Filled from the "devId" extra, which the launcher takes from its groupId argument; the
     * presenter and isBlueMesh look devices up by it, while deviceId is only passed through.
     */
    public String mDevId;
    public String deviceId;
    /**
     * Set only when the presenter delivers a non-empty list, so it stays null on an empty or
     * pending result; the save handler checks for that.
     */
    public List<XHZJMenuSwitchBean> mList;

    public XHZJDevSwitchMenuListAdapter switchInfoAdapter;
    public XHZJPanelSmartDeviceSwitchPresenter mPanelSmartDeviceSwitchPresenter;

    public Context mContext;
    public String mDpCode;
    public String mDpName;
    public String mDeviceName;
    /**
     * Zero when the intent carries no controlId; returned unchanged in the result.
     */
    public long controlId;
    public String multiRuleId;
    public ArrayList<XHZJDevLinkGroupDetailBean> mData;

    /**
     * The keys written here must match those read in initView; the result intent built by the save
     * handler uses lowercase "dpcode" and "dpname" instead, so the caller must read those.
     */
    public static void gotoPanelSmartDeviceSwitchActivity(Activity activity, String groupId, String deviceName, String dpCode, String dpName, String deviceId, long controlId, String multiRuleId, ArrayList<XHZJDevLinkGroupDetailBean> data) {
        Intent intent = new Intent(activity, XHZJPanelSmartDeviceSwitchActivity.class);
        intent.putExtra("devId", groupId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("dpCode", dpCode);
        intent.putExtra("dpName", dpName);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("controlId", controlId);
        intent.putExtra("multiRuleId", multiRuleId);
        intent.putExtra("GroupDetailList", data);
        activity.startActivityForResult(intent, ACTIVITY_REQUESTCODE);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhzj_panel_activity_smart_device);
        mContext = this;
        // initView must run before initData, since initData uses the views and mDevId that
        // initView fills in.
        initToolbar();
        initView();
        initData();
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerViewSwitchInfo.setLayoutManager(linearLayoutManager);

        switchInfoAdapter = new XHZJDevSwitchMenuListAdapter(this);

        switchInfoAdapter.setOnItemClickListener(this);

        mRecyclerViewSwitchInfo.setAdapter(switchInfoAdapter);
        // The scroll view stays hidden until panelHideLoading shows it again after the presenter's
        // request.
        mPanelSmartDeviceSwitchPresenter = new XHZJPanelSmartDeviceSwitchPresenter(this, this, mDevId);
        showLoading();
        mPanelScroll.setVisibility(View.GONE);
        mPanelSmartDeviceSwitchPresenter.getDevSwitchList();
    }


    private void initView() {

        mDevId = getIntent().getStringExtra("devId");
        deviceId = getIntent().getStringExtra("deviceId");
        mDpCode = getIntent().getStringExtra("dpCode");
        mDpName = getIntent().getStringExtra("dpName");
        mDeviceName = getIntent().getStringExtra("deviceName");
        controlId = getIntent().getLongExtra("controlId", 0L);
        multiRuleId = getIntent().getStringExtra("multiRuleId");
        // Unchecked cast of the list the launcher stored; null when the extra is absent.
        mData = (ArrayList<XHZJDevLinkGroupDetailBean>) getIntent().getSerializableExtra("GroupDetailList");
        setTitle(mDeviceName);
        // Change animations are turned off next so that rebinding a row after its check state
        // changes does not cross-fade.
        mRecyclerViewSwitchInfo = (RecyclerView) findViewById(R.id.rv_recycler_device_switch_info);
        ((SimpleItemAnimator) (mRecyclerViewSwitchInfo.getItemAnimator())).setSupportsChangeAnimations(false);
        mPanelScroll = (ScrollView) findViewById(R.id.sv_panel_scroll);
        mLlSwitchInfo = (LinearLayout) findViewById(R.id.ll_switch_info);
        // Save blocks with a toast until an entry is selected; otherwise it returns the launch
        // values plus the whole list, where the chosen entry is the one flagged by
        // isLocalSelected, and closes with a slide animation.
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasCheckedDev = false;
                // the list stays unset while loading or when there are no switches
                if (mList != null) {
                    for (XHZJMenuSwitchBean storeBean : mList) {
                        if (storeBean.isLocalSelected()) {
                            hasCheckedDev = true;
                            break;
                        }
                    }
                }
                if (!hasCheckedDev) {
                    TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_control_switch_do_not_choose_device_tip));
                    ClickTracker.trackClick(v);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("devId", mDevId);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("dpcode", mDpCode);
                intent.putExtra("dpname", mDpName);
                intent.putExtra("controlId", controlId);
                intent.putExtra("multiRuleId", multiRuleId);
                // The whole list is sent, not just the selected entry, so the receiver finds the
                // choice by its local selection flag.
                intent.putExtra("list", (Serializable) mList);
                intent.putExtra("GroupDetailList", mData);
                XHZJPanelSmartDeviceSwitchActivity.this.setResult(RESULT_OK, intent);
                XHZJPanelSmartDeviceSwitchActivity.this.finish();
                XHZJPanelSmartDeviceSwitchActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                ClickTracker.trackClick(v);
            }
        });

    }

    /**
     * Whether the device is a Bluetooth mesh device whose given dp is a "switch_" datapoint.
     */
    private boolean isBlueMesh(int dpId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return false;
        }
        if (!deviceBean.isBlueMesh()) {
            return false;
        }
        // Reached only for mesh devices whose product bean the SDK cache holds.
        ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
        if (schemaInfo == null) {
            return false;
        }
        Map schemaMap = schemaInfo.getSchemaMap();
        // Schema keys are dp ids as strings, so dpId 1 is looked up as "1".
        return schemaMap != null && schemaMap.get("" + dpId) != null
                && ((SchemaBean) schemaMap.get("" + dpId)).getCode().startsWith("switch_");
    }

    @Override
    public void updateDatapointsItemList(List<XHZJMenuSwitchBean> list) {
        // A null or empty list hides the switch section and leaves mList and the adapter as they
        // were; only the non-empty path hides the in-page loading view.
        if ((list == null || list.size() == 0)) {
            mLlSwitchInfo.setVisibility(View.GONE);
        } else {
            this.mList = list;
            switchInfoAdapter.setData(list);
            ProgressUtils.hideLoadingViewInPage();
        }

    }

    /**
     * Left empty: this screen shows only the datapoint list.
     */
    @Override
    public void updateMcGroupsItemList(List<XHZJMenuSwitchBean> list) {

    }


    @Override
    public void panelHideLoading() {
        hideLoading();
        mPanelScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public String getPageName() {
        return TAG;
    }


    /**
     * The clicked entry takes the checkbox state and every other entry is cleared, so unchecking
     * the selected entry leaves none selected; for example, checking position 2 in a list of four
     * clears positions 0, 1 and 3.
     */
    @Override
    public void onItemClick(int pos, boolean isChecked) {
        mList.get(pos).setLocalSelected(isChecked);
        for (int i = 0; i < mList.size(); i++) {
            if (pos != i) {
                mList.get(i).setLocalSelected(false);
            }
        }
    }

    /**
     * Left empty: parent rules are not shown on this screen.
     */
    @Override
    public void updateParentRulesItemList(List<XHZJMenuSwitchBean> mList) {

    }

}
