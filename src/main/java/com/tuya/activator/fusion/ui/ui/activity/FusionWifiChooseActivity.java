/*
 * Screen where the user picks the Wi-Fi network and password used for device pairing. On creation
 * it builds the views, creates WifiChoosePresenter, registers mWifiCallback with the Wifi
 * singleton and fills the SSID from the current connection. Later Wi-Fi changes, failed connects,
 * chooser results and granted location permission all go back through setSSID. setSSID either
 * locks the SSID field and restores a cached password, or unlocks manual entry and checks that
 * Wi-Fi is on. Confirming stores SSID and password in ActivatorFusionContext and moves on to
 * FusionDeviceResetActivity, and onDestroy removes the callback from the singleton.
 */
package com.tuya.activator.fusion.ui.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.api.constant.ActivatorFusionContext;
import com.tuya.activator.fusion.ui.api.constant.FusionActivatorEnum;
import com.tuya.activator.fusion.ui.ui.presenter.WifiChoosePresenter;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.DeviceTypeConfigBean;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.WifiScanResult;
import com.tuya.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;
import unnamed.ClickTracker;
import unnamed.ContextColorResolver;
import unnamed.KeyValueCache;

public class FusionWifiChooseActivity extends BaseActivity2 {

    public SimpleDraweeView iv245G;
    public TextView tvHelp;
    public TextView tvTitle;
    public TextView tvCancel;
    public LoadingButton tvConfirm;
    public WifiChooseAndInputPasswordView chooseAndInputWifiView;
    public WifiChoosePresenter mPresenter;

    /**
     * Request code checked in onActivityResult; the returned Intent carries the chosen SSID under
     * the RESULT_WIFI_CHOOSE key.
     */
    public static int REQUEST_OPEN_WIFI_CHOOSE = 1;
    public static String RESULT_WIFI_CHOOSE = "Result_Wifi_Choose";

    public String mLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Request code matched in onRequestPermissionsResult for the fine location request.
     */
    public int REQUEST_PERMISSION_LOCATION = 4099;
    /**
     * Guards showOpenWifiDialog so repeated calls while Wi-Fi is off open only one dialog; both
     * dialog buttons reset it.
     */
    public boolean mIsDialogShowing = false;
    public Dialog noWifiDialog = null;

    /**
     * A null context is ignored; any other context must be an Activity, since it is cast for
     * ActivityLauncher.
     */
    public static void actionStart(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, FusionWifiChooseActivity.class);
        ActivityLauncher.startActivity((Activity) context, intent, 0, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the chooser request is used, and an empty SSID leaves the
        // current field contents unchanged.
        if (requestCode == REQUEST_OPEN_WIFI_CHOOSE && resultCode == RESULT_OK) {
            String ssid = data.getStringExtra(RESULT_WIFI_CHOOSE);
            if(!ssid.isEmpty()){
                setSSID(ssid);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initDate and updateWifiTextView, because setSSID,
        // checkConfirmButton and the help text all use the views it looks up.
        setContentView(R.layout.activator_fusion_activity_wifi);
        initViews();
        initDate();
        updateWifiTextView();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so the shared Wifi singleton stops calling setSSID on this
        // destroyed screen.
        Wifi.INSTANCE.removeWifiCallback(mWifiCallback);
        super.onDestroy();
    }

    private void initDate(){
        mPresenter = new WifiChoosePresenter(this);
        Wifi.INSTANCE.init(getApplication());
        Wifi.INSTANCE.addWifiCallback(mWifiCallback);
        // An empty current SSID triggers the location permission check, and a grant reads the SSID
        // again through onPermissionGrant; setSSID still runs right after, so an empty SSID
        // unlocks manual entry and checks Wi-Fi state.
        if (TextUtils.equals(Wifi.INSTANCE.getCurrentSsid(), "")) {
            checkPermission();
        }
        setSSID(Wifi.INSTANCE.getCurrentSsid());
    }

    private void initViews(){
        iv245G = findViewById(R.id.iv245G);
        tvHelp = findViewById(R.id.tvHelp);
        tvTitle = findViewById(R.id.tvTitle);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);
        chooseAndInputWifiView = findViewById(R.id.chooseAndInputWifiView);

        // When the target category's activator description equals the JDSELFWIFI type, the
        // password field is disabled.
        if(ActivatorFusionContext.INSTANCE.getTargetActivatorCategory() != null &&
                TextUtils.equals(ActivatorFusionContext.INSTANCE.getTargetActivatorCategory().getActivatorDes(), FusionActivatorEnum.JDSELFWIFI.getType())){
            chooseAndInputWifiView.disableInputPassword();
        }

        iv245G.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        iv245G.setActualImageResource(R.drawable.config_wifi_config_245g);

        ViewUtil.preventRepeatedClick(tvCancel, view -> {
            onBackPressed();
            ClickTracker.trackClick(view);
        });
        ViewUtil.preventRepeatedClick(tvConfirm, view -> {
            onConfirmClick();
            ClickTracker.trackClick(view);
        });

        // The listener lambdas return null only to satisfy the listeners' return type; this one
        // opens the system Wi-Fi settings through the Wifi singleton.
        chooseAndInputWifiView.setOnChangeWifiListener(() -> {
            openWifiChoosePage();
            return null;
        });

        // Manual SSID edits re-evaluate whether Confirm is enabled.
        chooseAndInputWifiView.setOnSsidChangeListener(() -> {
            checkConfirmButton();
            return null;
        });

        chooseAndInputWifiView.setOnClickPermissionListener(() -> {
            checkPermission();
            return null;
        });
    }

    private void checkConfirmButton() {
        // Confirm is enabled only while the SSID is non-empty; the password may be empty.
        tvConfirm.setEnabled(!TextUtils.equals(chooseAndInputWifiView.getSsid(), ""));
    }

    private void onConfirmClick(){
        String ssid = chooseAndInputWifiView.getSsid();
        if(!ssid.isEmpty()){
            String password = chooseAndInputWifiView.getPassword();
            ActivatorFusionContext.INSTANCE.setCurrentSsid(ssid);
            ActivatorFusionContext.INSTANCE.setCurrentPass(password);
            // The SSID field is editable only after setSSID got an empty SSID, so a typed name
            // skips the 5 GHz check; a detected SSID that Wifi.is5G flags leaves the click without
            // effect.
            if (chooseAndInputWifiView.isETSsidEnable()) {
                onWifiConnected();
            } else if (!Wifi.INSTANCE.is5G(ssid)) {
                onWifiConnected();
            }
        }
    }

    /**
     * finish() removes this screen, so Back from the reset screen does not return here.
     */
    private void onWifiConnected(){
        FusionDeviceResetActivity.actionStart(this);
        finish();
    }

    private void checkPermission() {
        checkLocationPermission();
    }

    /**
     * An existing grant re-reads the SSID at once; otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (ContextColorResolver.permissionState(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{mLocationPermission}, REQUEST_PERMISSION_LOCATION);
        } else {
            onPermissionGrant();
        }
    }

    private void onPermissionGrant() {
        if (chooseAndInputWifiView != null) {
            setSSID(Wifi.INSTANCE.getCurrentSsid());
        }
    }

    private void openWifiChoosePage(){
        Wifi.INSTANCE.openWifiSetting();
    }

    /**
     * Reached only after setSSID got an empty SSID; with Wi-Fi off it shows both the open-Wi-Fi
     * dialog and the no-Wi-Fi tip.
     */
    private void checkWifiEnable() {
        if (!Wifi.INSTANCE.isEnabled()) {
            showOpenWifiDialog();
            onNoWifiTip(true);
        }
    }

    /**
     * A non-empty SSID fills the field, restores the password cached under "TY_WIFI_PASSWD" plus
     * the SSID (SSID "Home" reads key "TY_WIFI_PASSWDHome"), refreshes Confirm, hides both tips,
     * locks SSID entry and returns. An empty SSID unlocks manual SSID entry and then checks
     * whether Wi-Fi is on.
     */
    private void setSSID(String ssid){
        if (!ssid.isEmpty() && chooseAndInputWifiView != null) {
            chooseAndInputWifiView.setSsid(ssid);
            String pass = KeyValueCache.getString("TY_WIFI_PASSWD" + ssid);

            if (!TextUtils.isEmpty(pass)) {
                chooseAndInputWifiView.setPassword(pass);
            } else {
                // Clearing stops the previous network's password from staying in the field when
                // the new SSID has no cached value.
                chooseAndInputWifiView.setPassword("");
            }
            checkConfirmButton();
            onNoWifiTip(false);
            onNoPermissionTip(false);
            chooseAndInputWifiView.disableInputSsid();
            return;
        } else if (chooseAndInputWifiView != null) {
            chooseAndInputWifiView.enableInputSsid();
        }
        checkWifiEnable();
    }

    private void onNoPermissionTip(boolean show) {
        if (chooseAndInputWifiView != null) {
            chooseAndInputWifiView.showNoPermissionTip(show);
        }
    }

    private void onNoWifiTip(boolean show) {
        if (chooseAndInputWifiView != null) {
            chooseAndInputWifiView.showNoWifiTip(show);
        }
    }

    private void showOpenWifiDialog() {
        if (!mIsDialogShowing) {
            mIsDialogShowing = true;
            noWifiDialog = FamilyDialogUtils.showConfirmAndCancelDialog(this,
                    getString(R.string.ty_simple_confirm_title),
                    getString(R.string.ty_ez_current_no_wifi),
                    getString(R.string.ty_ap_connect_go),
                    getString(R.string.cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onCancelClick() {
                            mIsDialogShowing = false;
                        }

                        @Override
                        public void onConfirmClick() {
                            // Confirm opens the system Wi-Fi settings; either button clears the
                            // guard so a later check can show the dialog again.
                            Wifi.INSTANCE.openWifiSetting();
                            mIsDialogShowing = false;
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // An empty results array counts as a denial. The no-permission tip appears only while
            // the system would still show a rationale, so after a permanent denial nothing
            // changes.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, mLocationPermission)) {
                    updateNoPermissionTip(true);
                }
            } else {
                onPermissionGrant();
            }
        }
    }

    private void updateNoPermissionTip(boolean show) {
        if (chooseAndInputWifiView != null) {
            chooseAndInputWifiView.showNoPermissionTip(show);
        }
    }

    public Wifi.WifiCallback mWifiCallback = new Wifi.WifiCallback() {
        @Override
        public void onWifiChanged(@NotNull String s) {
            setSSID(s);
        }

        @Override
        public void onWifiConnectSuccess(@NotNull String s) {
        }

        @Override
        public void onWifiConnectFail(@NotNull String s) {
            setSSID(Wifi.INSTANCE.getCurrentSsid());
        }

        @Override
        public void onUpdateScanResult(@NotNull Collection<WifiScanResult> collection) {
        }
    };

    /**
     * The text is tvHelp's layout text, or the category's Wi-Fi content if set, followed by the
     * router-help string as a blue, non-underlined link that calls mPresenter.openExplainPage; the
     * category's Wi-Fi title, if set, replaces tvTitle.
     */
    private void updateWifiTextView(){
        String tip = tvHelp.getText().toString();
        CategoryLevelThirdBean bean = ActivatorFusionContext.INSTANCE.getTargetActivatorCategory();
        if(bean != null ){
            DeviceTypeConfigBean display = bean.getDisplay();
            if(display != null){
                if(!TextUtils.isEmpty(display.getWifiTitle())) tvTitle.setText(display.getWifiTitle());
                if(!TextUtils.isEmpty(display.getWifiContent())) tip = display.getWifiContent();
            }
        }

        String help = tip + " " + getString(R.string.config_wifi_set_router_help);
        final int len = tip.length();
        // The span runs from the end of the tip to just before the added trailing space: tip "Abc"
        // with help "Help" gives "Abc Help " and a span over indices 3 to 8, covering " Help"; an
        // empty tip trims to "Help " with the span over 0 to 4.
        SpannableStringBuilder builder = new SpannableStringBuilder(help.trim() + " ");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mPresenter.openExplainPage();
                ClickTracker.trackClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextColorResolver.resolveColor(FusionWifiChooseActivity.this.getApplicationContext(), R.color.personal_color_primary_blue));
                ds.setUnderlineText(false);
            }
        }, len, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod makes the span receive clicks, and the transparent highlight hides
        // the press color.
        tvHelp.setMovementMethod(LinkMovementMethod.getInstance());
        tvHelp.setHighlightColor(Color.TRANSPARENT);
        tvHelp.setText(builder);
    }

    @Override
    public String getPageName() {
        return "WifiChooseActivity";
    }
}
