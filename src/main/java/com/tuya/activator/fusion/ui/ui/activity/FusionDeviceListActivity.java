/*
 * Lists devices fetched from TuyaFusionJdManager.getDeviceList, branded with manufacturer info
 * that ManufacturerFactory creates for the "jd" key. It offers two actions: adding a device, which
 * opens FusionWifiChooseActivity and closes this screen, and unbinding, which calls cancelToken
 * and closes the screen on success. onCreate initializes Fresco before inflating the layout, then
 * wires the views, the listeners and finally the data load. The device count shows 0 until the
 * list arrives.
 */
package com.tuya.activator.fusion.ui.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.activator.fusion.sdk.bean.DeviceListBean;
import com.tuya.activator.fusion.sdk.jd.TuyaFusionJdManager;
import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.ui.adapter.FusionDeviceListAdapter;
import com.tuya.activator.fusion.ui.ui.model.ManufacturerInfoModel;
import com.tuya.activator.fusion.ui.util.ManufacturerFactory;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.ProgressUtil;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity2;
import unnamed.ClickTracker;
import unnamed.ContextColorResolver;

public class FusionDeviceListActivity extends BaseActivity2 {

    /**
     * Controls whether the add-device button is visible; when the extra is absent, initViews
     * treats it as true.
     */
    public static final String KEY_SHOW_ADD_DEVICE = "showAddDevice";

    public ImageView iv_logo;

    public TextView tv_name;

    public TextView tv_device_num;

    public TextView tv_add_device;

    public TextView tv_unbind;

    public LinearLayout ll_empty;

    public RecyclerView rev_device;

    public FusionDeviceListAdapter mAdapter;

    /**
     * A null context returns without doing anything; a non-null context is cast to Activity, so a
     * non-Activity context throws ClassCastException.
     */
    public static void actionStart(Context context, boolean showAddDevice) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FusionDeviceListActivity.class);
        intent.putExtra(KEY_SHOW_ADD_DEVICE, showAddDevice);
        ActivityNavigator.startActivity((Activity) context, intent, 0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that any Fresco views in the layout or adapter find the
        // library initialized.
        Fresco.initialize(this);
        setContentView(R.layout.activator_fusion_activity_device_list);
        initToolbar();
        hideTitleBarLine();
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        setDisplayHomeAsUpEnabled();
        this.iv_logo = findViewById(R.id.iv_logo);
        this.tv_name = findViewById(R.id.tv_name);
        this.tv_device_num = findViewById(R.id.tv_device_num);
        this.tv_add_device = findViewById(R.id.tv_add_device);
        this.tv_unbind = findViewById(R.id.tv_unbind);
        this.ll_empty = findViewById(R.id.ll_empty);
        LinearLayout bottomLayout = findViewById(R.id.ll_bottom);

        rev_device = findViewById(R.id.rev_device);
        mAdapter = new FusionDeviceListAdapter(this);
        rev_device.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rev_device.setAdapter(mAdapter);
        // Defaults to visible when the caller did not pass the extra.
        tv_add_device.setVisibility(getIntent().getBooleanExtra(KEY_SHOW_ADD_DEVICE, true) ? View.VISIBLE : View.GONE);

        int bgColor = ContextColorResolver.resolveColor(this, android.R.color.white);
        ShadowDrawable.setShadowDrawable(bottomLayout, bgColor,
                getResources().getDimensionPixelOffset(R.dimen.dp_0), ContextColorResolver.resolveColor(this, R.color.fusion_shadow_color),
                getResources().getDimensionPixelOffset(R.dimen.dp_2),
                getResources().getDimensionPixelOffset(R.dimen.dp_0),
                getResources().getDimensionPixelOffset(R.dimen.dp_0));

        // When no info is returned, the logo, name and title keep their layout defaults.
        ManufacturerInfoModel manufacturerInfo = ManufacturerFactory.INSTANCE.createManufacturerInfo("jd");
        if(manufacturerInfo != null) {
            this.iv_logo.setImageResource(manufacturerInfo.getManufacturerIconRes());
            this.tv_name.setText(manufacturerInfo.getManufacturerName());
            setTitle(manufacturerInfo.getManufacturerTitle());
        }
        // Placeholder count until initData's callback replaces it.
        tv_device_num.setText(String.format(getString(R.string.activator_sync_device_num), 0));
    }

    private void initListener() {
        // Both actions go through ViewUtil.preventRepeatedClick, so a quick double tap does not
        // start navigation or unbind twice.
        ViewUtil.preventRepeatedClick(tv_add_device, view -> {
            go2WifiChoosePage();
            ClickTracker.track(view);
        });
        ViewUtil.preventRepeatedClick(tv_unbind, view -> {
            unbind();
            ClickTracker.track(view);
        });
    }

    private void initData() {
        // The loading indicator is hidden in both callbacks, so each outcome clears it.
        ProgressUtil.showLoading(this, "");
        TuyaFusionJdManager.getInstance().getDeviceList(new Business.ResultListener<DeviceListBean>() {
            @Override
            public void onFailure(BusinessResponse response, DeviceListBean data, String error) {
                ProgressUtil.hideLoading();
                NetworkErrorHandler.showErrorTip(FusionDeviceListActivity.this, response.errorCode, response.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse response, DeviceListBean data, String error) {
                ProgressUtil.hideLoading();
                // A null or empty list shows the empty state with count 0. Otherwise the count
                // comes from data.getCount() rather than the list size, so the two can differ.
                if (data.getDevList() == null || data.getDevList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    rev_device.setVisibility(View.GONE);
                    tv_device_num.setText(String.format(getString(R.string.activator_sync_device_num), 0));
                } else {
                    ll_empty.setVisibility(View.GONE);
                    rev_device.setVisibility(View.VISIBLE);
                    FusionDeviceListActivity.this.mAdapter.setData(data.getDevList());
                    tv_device_num.setText(String.format(getString(R.string.activator_sync_device_num), data.getCount()));
                }
            }
        });

    }

    /**
     * On success the screen closes; on error it stays open and shows the error tip, so the user
     * can retry.
     */
    private void unbind() {
        showLoading();
        TuyaFusionJdManager.getInstance().cancelToken(new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                hideLoading();
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                NetworkErrorHandler.showErrorTip(FusionDeviceListActivity.this, errorCode, errorMessage);
            }
        });
    }

    /**
     * Finishing here means backing out of the Wi-Fi chooser does not return to this list.
     */
    private void go2WifiChoosePage() {
        FusionWifiChooseActivity.actionStart(this);
        this.finish();
    }

    @Override
    public String getPageName() {
        return "FusionDeviceListActivity";
    }
}
