/*
 * Shows what a device's network check covers, and on request runs the check and shows its results
 * in the same list. onCreate reads the device id from the intent, builds an adapter over mItems
 * and fills it with the model's initial check items. The button shows a loading state and asks the
 * model for results, passing this activity as the callback. Exactly one of the two callbacks then
 * hides the loading state: success replaces the rows, failure only shows a toast. The model is
 * released in onDestroy.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.model.NetworkCheckModel;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Route "dev_network_check" (extra "extra_panel_dev_id"): what the check looks at, and after "Check
 * now" the device's Wi-Fi signal, IP and MAC (NetworkCheckModel).
 */
public class NetworkCheckActivity extends BaseActivity2 implements INetworkCheck.CheckResultCallback {
    public String mDevId;
    public NetworkCheckModel mModel;
    public final List<NetworkCheckBean> mItems = new ArrayList<>();
    public ArrayAdapter<NetworkCheckBean> mAdapter;

    @Override
    public String getPageName() {
        return "NetworkCheckActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_network_check);
        initToolbar();
        setTitle(getString(R.string.ty_device_network_status_init));
        setDisplayHomeAsUpEnabled();
        // getStringExtra gives null when the extra is absent, and that null is passed on to the
        // model unchanged.
        mDevId = getIntent().getStringExtra(PanelRouter.EXTRA_PANEL_DEV_ID);
        mModel = new NetworkCheckModel(this);
        ListView list = findViewById(R.id.lv_network_check);
        // The adapter is backed by mItems itself, so show() has to change that list in place and
        // then notify; assigning a new list would leave the adapter showing the old rows.
        mAdapter = new ArrayAdapter<NetworkCheckBean>(this, R.layout.panel_item_dev_info, R.id.tv_title, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The subtitle is set to an empty string when the item is unchecked, so a recycled
                // row view never keeps a result from an earlier item.
                NetworkCheckBean item = getItem(position);
                ((TextView) view.findViewById(R.id.tv_title)).setText(item.getCheckName());
                ((TextView) view.findViewById(R.id.tv_sub_title)).setText(item.isChecked() ? item.getResultCheckName() : "");
                return view;
            }
        };
        list.setAdapter(mAdapter);
        // The initial items come from the model before any check has run.
        show(mModel.getCheckData());
        findViewById(R.id.btn_network_check).setOnClickListener(v -> {
            // The loading state stays up until one of the result callbacks hides it.
            showLoading();
            mModel.getCheckResultData(mDevId, this);
        });
    }

    private void show(List<NetworkCheckBean> items) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetCheckResultSuccess(List<NetworkCheckBean> results) {
        hideLoading();
        show(results);
    }

    @Override
    public void onGetCheckResultFailure() {
        hideLoading();
        // On failure the rows keep whatever they showed before.
        ToastUtil.shortToast(this, getString(R.string.ty_device_network_check_failure));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
