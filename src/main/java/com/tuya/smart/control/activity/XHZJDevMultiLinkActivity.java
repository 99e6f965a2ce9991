/*
 * Shows a device's multi-control links in a pull-to-refresh list and turns a result from the
 * device picker into a save request. onCreate reads the devId extra and builds the adapter before
 * the presenter is created, because initPresenter fetches data for mDevId at once and updateData
 * later fills that adapter. The presenter is the only data source: the first load, pull-to-refresh
 * and refreshList all call getData, and the enable, disable and delete callbacks pass straight
 * through to it. onActivityResult builds an XHZJDevSwitchSaveBean from the returned extras and
 * hands it to saveSwitch.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.XHZJDevMultiLinkAdapter;
import com.tuya.smart.control.bean.XHZJDevLinkBean;
import com.tuya.smart.control.bean.XHZJDevLinkGroupDetailBean;
import com.tuya.smart.control.bean.XHZJDevSwitchSaveBean;
import com.tuya.smart.control.bean.XHZJMenuSwitchBean;
import com.tuya.smart.control.presenter.XHZJDevMultiLinkPresenter;
import com.tuya.smart.control.view.IXHZJDevMultiLinkView;
import com.tuya.smart.homepage.device.list.manager.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.SpacingItemDecoration;

public class XHZJDevMultiLinkActivity extends BaseActivity2 implements IXHZJDevMultiLinkView {

    public static final String TAG = "XHZJDevMultiLinkActivity";

    public SwipeToLoadLayout mSwipeRefreshLayout;
    public RecyclerView rcv;
    public String mDevId;

    public XHZJDevMultiLinkAdapter adapter;

    public XHZJDevMultiLinkPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhzj_panel_activity_dev_multi_link);
        // initView must run before initDate, because initDate attaches the adapter to rcv.
        // initSwipeRefreshLayout also needs rcv as its target view.
        initToolbar();
        initView();
        initDate();
        initSwipeRefreshLayout();
        initPresenter();
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout_container);
        rcv = findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        rcv.addItemDecoration(new SpacingItemDecoration(24));


    }

    private void initDate() {
        mDevId = getIntent().getStringExtra("devId");
        adapter = new XHZJDevMultiLinkAdapter(this, mDevId, this);
        rcv.setAdapter(adapter);


    }


    /**
     * The device id travels in the "devId" extra, which initDate reads back into mDevId.
     */
    public static void gotoXHZJDevLinkActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, XHZJDevMultiLinkActivity.class);
        intent.putExtra("devId", devId);
        activity.startActivity(intent);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();

        setTitle(getString(R.string.xhzj_device_bind_multi_control_link));
    }

    private void initSwipeRefreshLayout() {
        // A pull triggers a full reload through the presenter, and updateData later ends the
        // refreshing state.
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getData(mDevId);
            }
        });
        mSwipeRefreshLayout.setTargetView(rcv);
        // Only pull-to-refresh is used; load-more is switched off.
        mSwipeRefreshLayout.setLoadingMore(false);
    }

    @Override
    public String getPageName() {
        return XHZJDevMultiLinkActivity.class.getName();
    }

    @Override
    public void updateData(ArrayList<XHZJDevLinkBean> list) {
        adapter.setData(list);
        // Stops the refresh animation whether the data came from a pull, the first load or a
        // refreshList call.
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
    }


    private void initPresenter() {
        mPresenter = new XHZJDevMultiLinkPresenter(this, this);
        mPresenter.getData(mDevId);
    }

    @Override
    public void refreshList() {
        mPresenter.getData(mDevId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Accepts only an OK result that carries data under the request code of
        // XHZJDevMultiSmartDevicesActivity; any other result is ignored.
        if (data != null && requestCode == XHZJDevMultiSmartDevicesActivity.ACTIVITY_REQUESTCODE && resultCode == RESULT_OK) {
            // Both devId and deviceId are read. devId tags every selected switch entry below,
            // while deviceId tags only the first entry.
            String devId = data.getExtras().getString("devId");
            long controlId = data.getExtras().getLong("controlId");
            String multiRuleId = data.getExtras().getString("multiRuleId");
            // The extras are cast without checks, and "list" is iterated directly, so the result
            // must carry it.
            List<XHZJMenuSwitchBean> list = (List<XHZJMenuSwitchBean>) data.getExtras().get("list");
            List<XHZJDevLinkGroupDetailBean> deviceList = (List<XHZJDevLinkGroupDetailBean>) data.getExtras().get("GroupDetailList");


            // id of this device, always added first to the group
            String deviceId = data.getExtras().getString("deviceId");

        String dpCode1 = data.getExtras().getString("dpcode");
        String dpName1 = data.getExtras().getString("dpname");


            // Keeps only the switches marked as locally selected; unselected entries are dropped.
            List<XHZJMenuSwitchBean> list_selected = new ArrayList<>();
            for (XHZJMenuSwitchBean menuSwitchBean : list) {
                if (menuSwitchBean.isLocalSelected()) {
                    list_selected.add(menuSwitchBean);
                }
            }

        XHZJDevSwitchSaveBean bean = new XHZJDevSwitchSaveBean();
        bean.setId(controlId);
        bean.setMultiRuleId(multiRuleId);

        // Entries go in this order: this device's own dp, then each selected switch of devId, then
        // the earlier group members. Example: one own entry, two selected switches and three
        // stored members (one flagged showEmpty) give 1 + 2 + 2 = 5 entries.
        ArrayList<XHZJDevSwitchSaveBean.XHZJGroupDetail> list_item = new ArrayList<>();
        list_item.add(setSelfDeviceDp(deviceId, dpCode1, dpName1));
        for (XHZJMenuSwitchBean menuSwitchBean : list_selected) {
            XHZJDevSwitchSaveBean.XHZJGroupDetail groupDetailBean = new XHZJDevSwitchSaveBean.XHZJGroupDetail();
            groupDetailBean.setDevId(devId);
            // The name is looked up in the fusion device cache by devId, so every selected switch
            // entry carries the same device name.
            groupDetailBean.setDevName(FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(devId).getName());
            groupDetailBean.setDpCode(menuSwitchBean.getDpCode());
            groupDetailBean.setDpName(menuSwitchBean.getDpName());
            list_item.add(groupDetailBean);
        }

        if(deviceList!=null && deviceList.size()>0){
            for (XHZJDevLinkGroupDetailBean detailBean: deviceList
            ) {
                // Entries flagged showEmpty are left out of the saved group.
                if(detailBean.isShowEmpty()){
                    continue;
                }
                XHZJDevSwitchSaveBean.XHZJGroupDetail groupDetailBean = new XHZJDevSwitchSaveBean.XHZJGroupDetail();
                groupDetailBean.setDevId(detailBean.getDevId());
                groupDetailBean.setDevName(detailBean.getDevName());
                groupDetailBean.setDpCode(detailBean.getDpCode());
                groupDetailBean.setDpName(detailBean.getDpName());
                list_item.add(groupDetailBean);

            }
        }


        bean.setGroupDetail(list_item);
        // id and multiRuleId come from the result, so the saved bean refers to the rule the picker
        // was opened for.
        mPresenter.saveSwitch(bean);
    }

}

    /**
     * Builds the first group entry for this device from the dp code and name in the result, taking
     * its display name from the fusion device cache.
     */
    private XHZJDevSwitchSaveBean.XHZJGroupDetail setSelfDeviceDp(String deviceId, String dpCode1, String dpName1) {
        XHZJDevSwitchSaveBean.XHZJGroupDetail groupDetailBean = new XHZJDevSwitchSaveBean.XHZJGroupDetail();
        groupDetailBean.setDevId(deviceId);
        groupDetailBean.setDevName(FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(deviceId).getName());
        groupDetailBean.setDpCode(dpCode1);
        groupDetailBean.setDpName(dpName1);
        return groupDetailBean;
    }

    /**
     * This callback and the two after it only forward the given control id (and rule id) to the
     * presenter.
     */
    @Override
    public void disableMutilControlSwitch(long controlId) {
        mPresenter.disableMutilControlSwitch(controlId);
    }

    @Override
    public void enableMutilControlSwitch(long controlId) {
        mPresenter.enableMutilControlSwitch(controlId);
    }

    @Override
    public void deleteLink(long controlId, String multiRuleId) {
        mPresenter.deleteLink(controlId, multiRuleId);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
