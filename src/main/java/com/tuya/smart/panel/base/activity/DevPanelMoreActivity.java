package com.tuya.smart.panel.base.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralranor.zhcommon.bean.PropertyDpBean;
import com.ralranor.zhcommon.manager.NewHomeDeviceManager;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.control.activity.XHZJDevMultiLinkActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.dialog.XhzjDeleteDialogUtils;
import com.tuya.smart.panel.base.dialog.XhzjResetDialogListener;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.Locale;
import java.util.Map;
import java.util.Random;

import unnamed.BaseActivity2;

/**
 * Routes "panel_more" / "more" (extra "extra_panel_dev_id"): a device's "more" page: its name
 * (tap to rename), device information, timers, and removing the device after typing the code the
 * dialog shows.
 */
public class DevPanelMoreActivity extends BaseActivity2 {
    public String mDevId;
    public ITuyaDevice mDevice;
    public TextView mName;
    public String mRemoveCode;
    public AlertDialog mRenameDialog;

    @Override
    public String getPageName() {
        return "DevPanelMoreActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_panel_more);
        initToolbar();
        setTitle(getString(R.string.panel_more_title));
        setDisplayHomeAsUpEnabled();
        mDevId = getIntent().getStringExtra(PanelRouter.EXTRA_PANEL_DEV_ID);
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        mName = findViewById(R.id.tv_panel_more_name);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mName.setText(deviceBean != null ? deviceBean.getName() : getIntent().getStringExtra(PanelRouter.EXTRA_PANEL_NAME));
        mName.setOnClickListener(v -> showRenameDialog());
        findViewById(R.id.tv_panel_more_info).setOnClickListener(v ->
                UrlRouter.execute(UrlRouter.makeBuilder(this, PanelRouter.ACTIVITY_DEVICE_INFO).putString("intent_devid", mDevId)));
        findViewById(R.id.tv_panel_more_timer).setOnClickListener(v ->
                UrlRouter.execute(UrlRouter.makeBuilder(this, "alarm").putString("extra_devid", mDevId)));
        findViewById(R.id.tv_panel_more_share).setOnClickListener(v -> share());
        findViewById(R.id.tv_panel_more_base_info).setOnClickListener(v ->
                UrlRouter.execute(UrlRouter.makeBuilder(this, PanelRouter.ACTIVITY_DEV_BASE_INFO).putString("intent_devid", mDevId)
                        .putString(PanelRouter.EXTRA_PANEL_NAME, mName.getText().toString())));
        findViewById(R.id.tv_panel_more_network_check).setOnClickListener(v ->
                UrlRouter.execute(UrlRouter.makeBuilder(this, PanelRouter.ACTIVITY_DEV_NETWORK_CHECK).putString(PanelRouter.EXTRA_PANEL_DEV_ID, mDevId)));
        findViewById(R.id.btn_panel_more_remove).setOnClickListener(v -> showRemoveDialog());
        initMultiControl();
        initModeChange();
    }

    /**
     * "Multi-control link": shown for a device whose cloud record says it can join multi-control
     * groups; opens its links (by the device's fusion id).
     */
    public void initMultiControl() {
        final FusionDevRespBean fusionDev = FusionSdk.getFusionDevCacheManager().getFusionDevByThirdDevId(mDevId);
        if (fusionDev != null && fusionDev.isMultiControl()) {
            View item = findViewById(R.id.tv_panel_more_multi_control);
            item.setVisibility(View.VISIBLE);
            item.setOnClickListener(v -> XHZJDevMultiLinkActivity.gotoXHZJDevLinkActivity(this, fusionDev.getDevId()));
        }
    }

    public void showRenameDialog() {
        final EditText input = new EditText(this);
        input.setId(R.id.et_panel_more_rename);
        input.setText(mName.getText());
        mRenameDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.rename)
                .setView(input)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        mRenameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            final String name = input.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.shortToast(this, getString(R.string.device_name_is_null));
                return;
            }
            mRenameDialog.dismiss();
            mDevice.renameDevice(name, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    NetworkErrorHandler.showErrorTip(DevPanelMoreActivity.this, code, error);
                }

                @Override
                public void onSuccess() {
                    mName.setText(name);
                    ToastUtil.shortToast(DevPanelMoreActivity.this, getString(R.string.success));
                }
            });
        });
    }

    /**
     * Asks the cloud whether and how the device can be shared: a positive answer is the share type
     * the share page (route dev_share_edit) works with, otherwise the help page says why not.
     */
    public void share() {
        new PanelMoreBusiness().checkDeviceSupportShare(mDevId, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse response, Integer type, String apiName) {
                ToastUtil.shortToast(DevPanelMoreActivity.this, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Integer type, String apiName) {
                if (type != null && type > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_devid", mDevId);
                    bundle.putInt("device_share_type", type);
                    UrlRouter.execute(UrlRouter.makeBuilder(DevPanelMoreActivity.this, "dev_share_edit", bundle));
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(DevPanelMoreActivity.this, PanelRouter.ACTIVITY_NOT_SHARE_SUPPORT_HELP));
                }
            }
        });
    }

    public void showRemoveDialog() {
        mRemoveCode = String.format(Locale.ENGLISH, "%06d", new Random().nextInt(1000000));
        XhzjDeleteDialogUtils.Builder.create()
                .TitleBuild(getString(R.string.panel_more_remove_device))
                .ContentBuild(getString(R.string.panel_more_remove_tip))
                .CodeBuild(mRemoveCode)
                .CallbackBuild(new XhzjResetDialogListener() {
                    @Override
                    public void onConfirmClick(boolean boo) {
                        removeDevice();
                    }

                    @Override
                    public void onCancleClick() {
                    }
                })
                .build()
                .show(this);
    }

    private void removeDevice() {
        mDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(DevPanelMoreActivity.this, code, error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(DevPanelMoreActivity.this, getString(R.string.panel_more_removed));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevice.onDestroy();
    }

    /**
     * "Mode switch", as the first commit's "more" menu source lists it: a device whose schema has
     * "mode_1" with more than one value, unless the device list's type map marks it 3 (developer
     * mode shows it anyway); opens ModeChangeActivity.
     */
    public void initModeChange() {
        FusionDeviceBean bean = FusionSdk.getDataInstance().getDeviceBean(mDevId);
        if (bean == null || bean.getProductBean() == null || bean.getProductBean().getSchemaInfo() == null) {
            return;
        }
        SchemaBean mode = bean.getProductBean().getSchemaInfo().getDpCodeSchemaMap().get("mode_1");
        if (mode == null) {
            return;
        }
        boolean hidden = false;
        for (Map.Entry<String, Integer> type : NewHomeDeviceManager.getInstance().getTypeMap().entrySet()) {
            if (type.getKey().contains(mDevId) && Integer.valueOf(3).equals(type.getValue())) {
                hidden = true;
            }
        }
        PropertyDpBean property = JSON.parseObject(mode.getProperty(), PropertyDpBean.class);
        if ((!hidden || NewHomeDeviceManager.getInstance().isDeveloperMode())
                && property != null && property.getRange() != null && property.getRange().size() > 1) {
            View item = findViewById(R.id.tv_panel_more_mode_change);
            item.setVisibility(View.VISIBLE);
            item.setOnClickListener(v -> ModeChangeActivity.gotoModeChangeActivity(this, mDevId));
        }
    }
}
