/*
 * Lets the user pick a device from a room-paged list as a multi-control target and passes the
 * final choice back to its caller. gotoDevMultiSmartActivity packs the rule ids, this device's dp
 * code and name, and the existing group members into the Intent. initData reads them back and asks
 * the presenter for the device list, which arrives in updateData or getDataFail. A click on a
 * non-rule device opens XHZJPanelSmartDeviceSwitchActivity with the same values, and that screen's
 * OK result is passed upward unchanged before this screen closes.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.PanelDeviceListAdapter;
import com.tuya.smart.control.adapter.PanelRoomAdapter;
import com.tuya.smart.control.bean.PanelDeviceBean;
import com.tuya.smart.control.bean.XHZJDevLinkGroupDetailBean;
import com.tuya.smart.control.presenter.XHZJPanelDeviceChoosePresenter;
import com.tuya.smart.control.view.IPanelDevicesChooseView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

public class XHZJDevMultiSmartDevicesActivity extends BaseActivity2 implements IPanelDevicesChooseView, PanelDeviceListAdapter.OnItemClickListener {
    public static final String TAG = "DevMultiSmartDevicesActivity";

    public PanelDevListManager mPanelDevListManager;
    public PanelRoomAdapter mPanelRoomAdapter;
    public XHZJPanelDeviceChoosePresenter mPresenter;
    public PagerTab mPagerTab;

    public long id = 0;
    public String dpCode;
    public String dpName;
    public String devId;
    public String multiRuleId;
    /**
     * Request code under which this screen is started; XHZJDevMultiLinkActivity compares results
     * against it.
     */
    public static final int ACTIVITY_REQUESTCODE=1002;
    /**
     * Existing group members; this screen only passes them on to the switch screen.
     */
    public ArrayList<XHZJDevLinkGroupDetailBean> mData;

    /**
     * seletedDevIds is not read by initData; it reaches the presenter only through the Intent
     * handed to it.
     */
    public static void gotoDevMultiSmartActivity(Activity activity, String devId, ArrayList<String> seletedDevIds, long id, String dpCode,String dpName, String multiRuleId,ArrayList<XHZJDevLinkGroupDetailBean> mdata) {
        Intent intent = new Intent(activity, XHZJDevMultiSmartDevicesActivity.class);
        intent.putExtra("id", id);//已经存在的多控设备绑定id
        intent.putExtra("devId", devId);//本设备id
        intent.putExtra("dpCode", dpCode);//本设备dpCode
        intent.putExtra("dpName", dpName);//本设备dpname
        intent.putExtra("seletedDevIds", seletedDevIds);//选择过的设备id
        intent.putExtra("multiRuleId", multiRuleId);//规则id
        // Stored as a Serializable ArrayList, so its elements must be serializable; initData casts
        // it back.
        intent.putExtra("GroupDetailList",mdata);
        activity.startActivityForResult(intent,ACTIVITY_REQUESTCODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.panel_activity_dev_multi_smart);

        initToolbar();

        initView();

        initData();
    }

    private void initData() {
        // Defaults to 0 when no id extra is present, and that value is what getDevList receives.
        id = getIntent().getLongExtra("id", 0);
        dpCode = getIntent().getStringExtra("dpCode");
        devId = getIntent().getStringExtra("devId");
        dpName = getIntent().getStringExtra("dpName");
        multiRuleId = getIntent().getStringExtra("multiRuleId");
        mData=(ArrayList<XHZJDevLinkGroupDetailBean>) getIntent().getSerializableExtra("GroupDetailList");

        mPresenter = new XHZJPanelDeviceChoosePresenter(this, this, getIntent());
        // The loading view is hidden in both updateData and getDataFail, so each load must end in
        // one of them.
        ProgressUtils.showLoadViewInPage(this);
        mPresenter.getDevList(id);
    }

    @Override
    public void getDataFail(String error) {
        ProgressUtils.hideLoadingViewInPage();
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void onItemClick(PanelDeviceBean panelDeviceBean) {
        // Rule entries cannot be picked; a click on one does nothing.
        if (panelDeviceBean.isRule()) {
            return;
        }
        // Passes on everything received from the caller, plus the clicked device's id and name.
        XHZJPanelSmartDeviceSwitchActivity.gotoPanelSmartDeviceSwitchActivity(this, panelDeviceBean.getDevId(), panelDeviceBean.getName(), dpCode, dpName,devId, id, multiRuleId,mData);
    }

    private void initView() {
        mPanelDevListManager = new PanelDevListManager(this);
        mPanelRoomAdapter = new PanelRoomAdapter(this);
        mPanelRoomAdapter.setOnItemClickListener(this);
        // setRoomViewPagerAdapter also moves the pager to its first page.
        mPanelDevListManager.setRoomViewPagerAdapter(mPanelRoomAdapter);
        LinearLayout container = findViewById(R.id.ll_panel_content);
        container.addView(mPanelDevListManager.getContentView());

        mPagerTab = setPagerTabShow(mPanelDevListManager.getViewPager());
        mPagerTab.setHasIndicator(true);
        // The tab takes the full toolbar width and wraps its own height.
        Toolbar.LayoutParams layoutParams= new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,Toolbar.LayoutParams.WRAP_CONTENT);
        mPagerTab.setLayoutParams(layoutParams);
        // Registering the tab lets notifyRoomDataChanged update its indicator after each data
        // load.
        mPanelDevListManager.setPagerTab(mPagerTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch screen's Intent is reused unchanged, so the multi-link screen reads its
        // extras directly. setResult must come before finishActivity for the caller to receive it.
        if(data != null && requestCode==XHZJPanelSmartDeviceSwitchActivity.ACTIVITY_REQUESTCODE && resultCode==RESULT_OK){
            setResult(RESULT_OK,data);
            finishActivity();
        }
    }

    @Override
    public void updateData(List<RoomUIBean> roomList, List<PanelDeviceBean> subInfoBeans) {
        ProgressUtils.hideLoadingViewInPage();
        // Room data and then device data are pushed into the adapter before a single
        // notifyDataSetChanged. Only after that is the tab indicator recalculated from the pager's
        // children.
        mPanelRoomAdapter.updateRoomUIData(roomList);
        mPanelRoomAdapter.updateHomeUIBeanData(subInfoBeans);
        mPanelRoomAdapter.notifyDataSetChanged();
        mPanelDevListManager.notifyRoomDataChanged();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();

    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        // Presenter, adapter and list manager are released and set to null before super.onDestroy;
        // the manager's release also clears its activity reference.
        if(mPresenter!=null){
            mPresenter.onDestroy();
            mPresenter = null;
        }

        if(mPanelRoomAdapter!=null){
            mPanelRoomAdapter.onDestroy();
            mPanelRoomAdapter =null;
        }
        if(mPanelDevListManager!=null){
            mPanelDevListManager.onDestroy();
            mPanelDevListManager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
