/*
 * Holds app start until the user has accepted the terms once, then runs the presenter's start-up
 * requests and routes onward when the ad step reports back. onCreate builds the presenter and
 * router helper, then either starts at once or shows the consent dialog. Agreeing stores the flag
 * and starts; disagreeing closes the screen. The two links in the dialog text ask the presenter
 * for a page address, which comes back through onServiceResult. onGetStartAdComplete routes at
 * most once per instance, guarded by the routed flag.
 */
package com.tuya.smart.splash;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.splash.presenter.SplashPresenter;
import com.tuya.smart.splash.util.DisplayMeasureUtils;
import com.tuya.smart.splash.util.RouterHelper;
import com.tuya.smart.splash.util.TextParser;
import com.tuya.smart.splash.util.config.SplashConfig;
import com.tuya.smart.splash.view.IViewSplash;
import com.tuya.smart.splash.view.SplashDialog;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity;
import unnamed.KeyValueCache;

/**
 * The launcher. On the first start the user must accept the user agreement and privacy policy;
 * then the start-up requests run (theme colour, code white list, experience flags, start-up ad)
 * and, once the ad step has ended, RouterHelper opens login, a push/link target or home.
 */
public class SplashActivity extends BaseActivity implements IViewSplash {

    public static final String TAG = "SplashActivity";

    /**
     * Set once the user has accepted the agreement and privacy policy on this install.
     */
    public static final String KEY_PRIVACY_AGREED = "splash_privacy_agreed";

    /**
     * Built in onCreate and released in onDestroy; every start-up request and link lookup goes
     * through it.
     */
    public SplashPresenter mPresenter;
    public RouterHelper mRouterHelper;
    /**
     * Kept so onDestroy can dismiss the dialog if the screen is destroyed while it is showing,
     * which avoids a leaked window.
     */
    public Dialog mPrivacyDialog;
    /**
     * Set on the first onGetStartAdComplete and never cleared, so a repeated completion callback
     * does not route a second time.
     */
    public boolean routed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity_splash);
        mPresenter = new SplashPresenter(this, this);
        // Built from the launching intent before either branch, so it exists even when routing
        // happens straight from start.
        mRouterHelper = new RouterHelper(getIntent());
        // start runs at once only when the stored consent flag is true; otherwise nothing starts
        // until the dialog's agree button.
        if (KeyValueCache.getBoolean(KEY_PRIVACY_AGREED)) {
            start();
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    private void showPrivacyDialog() {
        View content = View.inflate(this, R.layout.splash_privacy_content, null);
        TextView tvContent = (TextView) content.findViewById(R.id.splash_privacy_text);
        int textColor = ContextCompat.getColor(this, R.color.splash_dialog_text);
        int linkColor = ContextCompat.getColor(this, R.color.splash_link);
        // The text is built from five 14-size segments: plain, agreement link, plain, policy link,
        // plain. The links only ask the presenter for an address; the page itself opens later in
        // onServiceResult.
        new TextParser()
                .append(getString(R.string.splash_privacy_content_start), 14, textColor)
                .append(getString(R.string.splash_user_agreement), 14, linkColor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getService();
                    }
                })
                .append(getString(R.string.splash_privacy_and), 14, textColor)
                .append(getString(R.string.splash_privacy_policy), 14, linkColor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getPrivacy();
                    }
                })
                .append(getString(R.string.splash_privacy_content_end), 14, textColor)
                .parse(tvContent);
        mPrivacyDialog = SplashDialog.showCustomDialog(this, getString(R.string.splash_privacy_title), null,
                getString(R.string.splash_privacy_agree), getString(R.string.splash_privacy_disagree),
                false, content, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // The flag is stored before start, so later launches skip the dialog.
                        // Disagreeing finishes the screen instead, so no start-up request runs
                        // without consent.
                        KeyValueCache.putBoolean(KEY_PRIVACY_AGREED, true);
                        start();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        finish();
                        return true;
                    }
                });
    }

    /**
     * Runs the start-up requests. The route is taken when the ad step ends.
     */
    private void start() {
        mPresenter.getThemeColor();
        mPresenter.getConfigCode();
        mPresenter.checkIsPerience();
        mPresenter.getPersonalizedAndDataAnalysisStatus();
        // With ads off, the completion callback is called directly, so routing happens before
        // start returns. Otherwise the ad request gets the real screen size in pixels (e.g. 1080
        // by 2340), and routing waits for onGetStartAdComplete.
        if (SplashConfig.isSupportAd()) {
            DisplayMetrics metrics = DisplayMeasureUtils.getDisplayInfomation(this);
            mPresenter.splashModel.getAdSplashs(metrics.widthPixels, metrics.heightPixels);
        } else {
            onGetStartAdComplete();
        }
    }

    @Override
    public void onGetStartAdComplete() {
        // No route is taken once the screen is closing, e.g. after the user left during the ad
        // request.
        if (routed || isFinishing()) {
            return;
        }
        // Set before routing, so a call that arrives while route is running returns early.
        routed = true;
        mRouterHelper.route(this);
        // Logged out, RouterHelper finishes this screen itself once the login screen is opened.
        if (FusionSdk.getUserInstance().isLogin() && !isFinishing()) {
            finish();
        }
    }

    /**
     * Opens the agreement (type 2) or privacy policy (type 1) page once its link is known.
     */
    @Override
    public void onServiceResult(boolean success, String region, String app, String url, int type) {
        // A failed lookup or an empty address shows a toast and opens nothing.
        if (!success || TextUtils.isEmpty(url)) {
            ToastUtil.showToast(this, getString(R.string.splash_link_failed));
            return;
        }
        Bundle bundle = new Bundle();
        // Type 1 gets the privacy policy title; every other type gets the agreement title.
        bundle.putString("Title", getString(type == 1 ? R.string.splash_privacy_policy : R.string.splash_user_agreement));
        bundle.putBoolean("Login", false);
        UrlRouter.execute(this, url, bundle);
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before the presenter is released.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            mPrivacyDialog.dismiss();
        }
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
