/*
 * Drives the About screen. It loads menu items from AboutModel into IAboutView and dispatches each
 * tapped item by its target string. A target goes to a URL route, a settings activity, or an
 * in-place action such as an update check, log upload, health-data clear or gateway reset. Those
 * actions finish in asynchronous callbacks that update the view or show toasts. Developer mode is
 * kept as an expiry timestamp in the "user_setting" preferences, written by setDeveloperStatus and
 * read by getDeveloperStatus, while the handler shared with AboutModel carries the delayed message
 * that resets the version-tap counter.
 */
package com.tuya.smart.perosnal_about.present;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.perosnal_about.activity.DebugActivity;
import com.tuya.smart.perosnal_about.activity.PrivacyPolicyManagerActivity;
import com.tuya.smart.perosnal_about.activity.PrivacySettingsActivity;
import com.tuya.smart.perosnal_about.bean.DeveloperLoginOTA;
import com.tuya.smart.perosnal_about.business.DeveloperBusiness;
import com.tuya.smart.perosnal_about.business.GatewayBusiness;
import com.tuya.smart.perosnal_about.model.AboutModel;
import com.tuya.smart.perosnal_about.model.ApkUpdateModel;
import com.tuya.smart.perosnal_about.model.IAboutModel;
import com.tuya.smart.perosnal_about.model.IAboutView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtil;
import unnamed.HealthDataBusiness;
import unnamed.ToastMessages;

public class AboutPresenter extends BasePresenter implements ApkUpdateModel.UpdateCallback {

    public IAboutModel mAboutModel;
    public IAboutView mAboutView;
    public final Context mContext;

    /**
     * Builds the model, update model and developer business up front, so every field the click
     * handlers use is non-null once constructed; AboutModel receives the same mHandler that
     * carries the version-tap reset message.
     */
    public AboutPresenter(Context context, IAboutView iAboutView) {
        mContext = context;
        mAboutView = iAboutView;
        mAboutModel = new AboutModel(context, mHandler);
        mApkUpdateModel = new ApkUpdateModel(context);
        mDeveloperBusiness = new DeveloperBusiness();
    }

    public ApkUpdateModel mApkUpdateModel;
    /**
     * Progress dialog of the running update check, cancelled in onResult once a result arrives.
     */
    public Dialog mDialog;
    public DeveloperBusiness mDeveloperBusiness;

    /**
     * Consumes only the version-tap reset message by zeroing the counter; every other message is
     * passed on to BasePresenter.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_VERSION_CLICK_COUNT_RESET) {
            mVersionClickCount = 0;
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAboutModel.onDestroy();
    }

    /**
     * Fetches the menu from the model, keeps it in mMenuBeanVLists and hands the same list to the
     * view for its adapter; the three flags pass through unchanged.
     */
    public void getAboutMenuList(boolean hasLeft, boolean hasRight, boolean needPosition) {
        List<MenuBean> list = mMenuBeanVLists = mAboutModel.getAboutMenuList(hasLeft,hasRight,needPosition);
        mAboutView.updateViewWithAdapter(list);
    }

    /**
     * 菜单栏点击事件处理函数
     *
     * @param menu
     */
    public void onMenuItemClick(MenuBean menu) {
        // bean is read before the divider check; divider rows return early, and items whose data
        // or target is null are ignored, so menuClickDeal always receives a non-null target.
        IMenuBean bean = menu.getData();

        //非法数据不处理
        if (menu.isDivider()) {
            return;
        }

        if (bean != null && bean.getTarget() != null) {
            menuClickDeal(bean, menu);
        }
    }

    public static final String TAG = "AboutPresenter";


    /**
     * Message id that zeroes mVersionClickCount; it is posted CLICK_MESSAGE_DELAYED_TIME (1000 ms)
     * after a version tap.
     */
    public static final int MSG_VERSION_CLICK_COUNT_RESET = 153;
    public static final int VERSION_INFO_SHOW_COUNTS = 3;
    public static final int CLICK_MESSAGE_DELAYED_TIME = 1000;
    public int mVersionClickCount = 0;

    /**
     * Returns true when the target matched a known action and false otherwise; URL-like targets
     * are tested first by prefix, and the rest by name.
     */
    private boolean menuClickDeal(IMenuBean menuBean, MenuBean menu) {

        String target = menuBean.getTarget();
        // Routes with the "syteNo" prefix open with only the menu title. Web and file URLs
        // below also pass the item's needToken value under the "needTaken" key.
        if (target.startsWith("syteNo")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", menu.getTitle());
            UrlRouter.execute(mContext, target, bundle);
        } else if (target.startsWith("http://") || target.startsWith("https://") || target.startsWith("file://")) {

            Bundle bundle = new Bundle();
            bundle.putString("Title", menu.getTitle());
            bundle.putString("needTaken", menu.getData().getNeedToken());
            UrlRouter.execute(mContext, target, bundle);
        } else {
            // Named targets are compared case-insensitively by lowercasing both sides, except
            // "rate" and "debug_data", which must match exactly.
            if (TextUtils.equals(menuBean.getTarget().toLowerCase(), "privacySettings".toLowerCase())) {
                PrivacySettingsActivity.start(mContext);
            } else if (TextUtils.equals(menuBean.getTarget().toLowerCase(), "privacyManager".toLowerCase())) {
                PrivacyPolicyManagerActivity.start(mContext);
            } else if (TextUtils.equals(menuBean.getTarget().toLowerCase(), "healthClear".toLowerCase())) {
                healthClear();
            } else if (TextUtils.equals(menuBean.getTarget().toLowerCase(), "checkVersion".toLowerCase())) {
                checkVersion();
            } else if (TextUtils.equals(target, "rate")) {
                if (!TyCommonUtil.goToMarket(mContext)) {
                    ToastUtil.shortToast(mContext, ToastMessages.ty_thanks);
                }
            } else if (TextUtils.equals(target.toLowerCase(), "upload_log".toLowerCase())) {
                doUploadLog();
            } else if (TextUtils.equals(menuBean.getTarget().toLowerCase(), "version".toLowerCase())) {
                // Each tap cancels the pending reset. Taps 1 to 3 leave the count at 1, 2 or 3 and
                // schedule a reset 1000 ms later. A fourth tap inside that window makes it 4,
                // which exceeds VERSION_INFO_SHOW_COUNTS, so it drops to 0 with no reset
                // scheduled. A pause of over a second lets handleMessage zero it instead.
                mVersionClickCount++;
                mHandler.removeMessages(MSG_VERSION_CLICK_COUNT_RESET);
                if(mVersionClickCount > VERSION_INFO_SHOW_COUNTS){
                    mVersionClickCount = 0;
                }else{
                    mHandler.sendEmptyMessageDelayed(MSG_VERSION_CLICK_COUNT_RESET, CLICK_MESSAGE_DELAYED_TIME);
                }
            } else if (TextUtils.equals(menuBean.getTarget().toLowerCase(), "developerMode".toLowerCase())) {
            } else if (TextUtils.equals(menuBean.getTarget().toLowerCase(), "resetGateway".toLowerCase())) {
                showGatewayTip();
            } else if (TextUtils.equals(menuBean.getTarget(), "debug_data")) {
                goDebugActivity();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Logs an analytics event, shows a cancelable progress dialog and starts the check with this
     * presenter as the callback, so the outcome arrives in onResult; cancelling the dialog
     * destroys mApkUpdateModel.
     */
    private void checkVersion() {

        AnalyticsUtil.trackEvent(mContext, "about_new_version");
        mDialog = ProgressUtil.getSimpleProgressDialog(mContext, mContext.getString(ToastMessages.checking), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mApkUpdateModel.onDestroy();
            }
        });
        mDialog.show();
        mApkUpdateModel.checkUpdate(this);
    }

    /**
     * Closes the progress dialog if it is still showing, then acts on the status. A downloaded
     * package gets an install prompt and one not yet fetched gets a download prompt, where
     * dismissing refreshes the menu. No new version or a download underway gets a toast, and other
     * statuses are ignored.
     */
    @Override
    public void onResult(UpdateDOWrapper updateDOs) {

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        switch (updateDOs.status) {
            case DOWNLOADED:
                UpdateUtil.showInstallDialog(mContext, updateDOs.updateDO, null);
                break;
            case UNDOWNLOADING:
                UpdateUtil.showDonwloadDialog(mContext, updateDOs.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                    @Override
                    public void onCancel() {
                        mAboutView.updateMenuList();
                    }

                    @Override
                    public void onSubmit(UpdateBean updateBean) {
                        ToastUtil.showToast(mContext, mContext.getString(ToastMessages.update_downloading, updateBean.getVersion()));
                    }
                });
                break;
            case NONEWVERSION:
                ToastUtil.showToast(mContext, mContext.getString(ToastMessages.update_no_new_version));
                break;
            case DOWNLOADING:
                ToastUtil.showToast(mContext, mContext.getString(ToastMessages.update_downloading, updateDOs.updateDO.version));
                break;
            default:
                break;
        }

    }

    /**
     * Opens the log-upload dialog through the router only when the scheme service exists and has a
     * module for "upload_log_action"; otherwise the tap does nothing.
     */
    private void doUploadLog() {
        SchemeService service = (SchemeService) MicroContext
                .getServiceManager()
                .findServiceByInterface(SchemeService.class.getName());
        if (service != null && service.getModuleClassByTarget("upload_log_action") != null) {
            UrlBuilder builder = new UrlBuilder(mContext, "upload_log_action");
            Bundle bundle = new Bundle();
            bundle.putString("action", "showLogUploadDialog");
            builder.putExtras(bundle);
            UrlRouter.execute(builder);
        }
    }

    /**
     * Preference file and key holding the developer-mode expiry time in milliseconds, where 0
     * means off.
     */
    public final String FILE_NAME = "user_setting";

    public final String DEVELOPER_KEY = "developer_mode";

    /**
     * Turning on logs in with message and stores the returned expiry. Turning off clears the
     * stored expiry and then logs out, but only while the stored expiry is still in the future.
     */
    public void setDeveloperStatus(Boolean devOpen, String message) {
        if (devOpen) {
            mDeveloperBusiness.developerLogin(message, new Business.ResultListener<DeveloperLoginOTA>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, DeveloperLoginOTA o, String s) {
                    // On login failure the view is reset with false and the server's error
                    // message.
                    mAboutView.resetDeveloper(false, businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, DeveloperLoginOTA o, String s) {
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, FILE_NAME);
                    // expireIn is parsed as a long and later compared with
                    // System.currentTimeMillis() in getDeveloperStatus, so it is kept as an
                    // absolute time in milliseconds.
                    sharedPreferencesUtil.putLongValue(DEVELOPER_KEY, Long.parseLong(o.getExpireIn()));
                    mAboutView.updateMenuList();
                }
            });
        } else {
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, FILE_NAME);
            long expireTime = sharedPreferencesUtil.getLongValue(DEVELOPER_KEY, 0);
            // An expiry already past, including the default 0 when nothing is stored, means
            // developer mode is already off, so no logout is sent.
            if (expireTime < System.currentTimeMillis()) {
                return;
            }

            // The local expiry is cleared before the request, so getDeveloperStatus reports false
            // even if the logout call fails.
            sharedPreferencesUtil.putLongValue(DEVELOPER_KEY, 0);

            mDeveloperBusiness.developerLogout(new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, String o, String s) {
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, String o, String s) {
                    // The menu is refreshed only when the response text contains "true".
                    if (o.contains("true")) {
                        mAboutView.updateMenuList();
                    }
                }
            });
        }
    }

    /**
     * Developer mode is on only while the stored expiry lies after the current time; an expiry of
     * 0 or one a second in the past both give false.
     */
    public boolean getDeveloperStatus() {

        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, FILE_NAME);
        return (sharedPreferencesUtil.getLongValue(DEVELOPER_KEY, 0) > System.currentTimeMillis());
    }


    private void goDebugActivity() {
        DebugActivity.goDebugActivity(mContext, 0);
    }

    /**
     * Asks for confirmation first. On confirm it clears the current user's health data by its
     * getCopUid value and shows loading until either callback hides it, then toasts success or
     * failure from the returned Boolean.
     */
    private void healthClear() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                "",
                "是否清空健康管理数据？",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        FusionUser user = FusionSdk.getUserInstance().getUser();
                        HealthDataBusiness business = new HealthDataBusiness(mContext,null);
                        mAboutView.showLoading();
                        business.clearHealthData(user.getCopUid(), new Business.ResultListener<Boolean>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, Boolean o, String s) {
                                mAboutView.hideLoading();
                                ToastUtil.showToast(mContext, "异常："+businessResponse.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, Boolean o, String s) {
                                mAboutView.hideLoading();
                                ToastUtil.showToast(mContext, o ? "清除数据成功" : "清除数据失败");
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    private void showGatewayTip() {
        resetGateway();
    }

    /**
     * Resets the gateway of the current home; if the family service is not registered, home id 0
     * is sent as the decimal string "0".
     */
    private void resetGateway() {
        long currentHomeId = 0;
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            currentHomeId = absFamilyService.getIotCurrentHomeId();
        }
        new GatewayBusiness().resetGateway(currentHomeId + "", new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                ToastUtil.showToast(mContext, "替换异常，" + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                // A request that succeeds can still report false, which gets its own toast,
                // distinct from the request-error toast.
                if (result) {
                    ToastUtil.showToast(mContext, "替换成功");
                } else {
                    ToastUtil.showToast(mContext, "替换失败!");
                }

            }
        });
    }


    public void setMenuBeanVLists(ArrayList<MenuBean> menuBeanVLists) {
        this.mMenuBeanVLists = menuBeanVLists;
    }

    /**
     * Latest menu list, set by getAboutMenuList or setMenuBeanVLists.
     */
    public List<MenuBean> mMenuBeanVLists;
}
