/*
 * Drives the settings screen. The constructor shows a loading view and asks SettingModel, which
 * shares this presenter's mHandler, for button status and list data. The model's replies come back
 * as handler messages, and handleMessage turns them into view updates. Menu taps and switch
 * toggles are dispatched by substring matching on the item tag: to cache clearing, language
 * selection, log upload, web pages or plain URI routing. Logout and cache clearing are
 * asynchronous round trips that end in handleMessage.
 */
package com.tuya.com.personal_setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.com.personal_setting.model.ISettingModel;
import com.tuya.com.personal_setting.model.ISettingView;
import com.tuya.com.personal_setting.model.SettingModel;
import com.tuya.loguploader.api.LogUploadCallback;
import com.tuya.loguploader.api.LogUploaderService;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.bean.MenuBean;

import java.util.HashMap;

import unnamed.ClearUserDataHelper;
import unnamed.AppSessionHelper;
import unnamed.KeyValueCache;
import unnamed.TempUnitChangedEvent;
import unnamed.TempUnitHelper;
import unnamed.ToastMessages;
import unnamed.TrackHelper;

/**
 * Presenter for Setting page
 * 
 */
public class SettingPresenter extends BasePresenter {

    public ISettingView mView;

    public Context mContext;

    public ISettingModel mModel;

    public static final String TAG="SettingPresenter";

    /**
     * Posted by clearCache after the model finishes a clearing pass. handleMessage uses it to
     * decide whether another pass is needed.
     */
    public static final int MSG_CACHE_CLEAR_OVER = 0x04b1;

    /**
     * Order matters. The model is built with mHandler so its replies arrive in handleMessage. The
     * loading view shown here is hidden when the list update message arrives.
     */
    public SettingPresenter(Context context, ISettingView view) {
        mContext = context;
        mView = view;
        mModel = new SettingModel(context, mHandler);
        ProgressUtils.showLoadingViewFullPage(mContext);
        mModel.getBtnStatus();
        mModel.requestData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SettingModel.WHAT_SETTING_LOGOUT_SUCCESS:
                // 退出登录成功
                ProgressUtils.hideLoadingViewFullPage();
                startFinishResource();
                break;

            case SettingModel.WHAT_SETTING_LOGOUT_ERROR:
                // 退出登录失败
                ProgressUtils.hideLoadingViewFullPage();
                // On logout failure the model sends a Result; its error code and message feed the
                // network error tip.
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext,result.errorCode,result.error);
                break;

            case SettingModel.MSG_UPDATE_BTN_STATUS_HIDE:
                mView.updateBtnStatus(false);
                break;
            case SettingModel.MSG_UPDATE_BTN_STATUS_SHOW:
                mView.updateBtnStatus(true);

                break;
            // The list reply ends the initial loading view and redraws the items from the model's
            // current list.
            case SettingModel.MSG_UPDATE_SETTING_LIST:
                ProgressUtils.hideLoadingViewFullPage();
                mView.updateItems(mModel.getItemDataList());
                break;
            case MSG_CACHE_CLEAR_OVER:
                // Strips the unit suffix before parsing: "12KB" becomes 12 and "0M" becomes 0. A
                // positive size starts another clearing pass, so clearing repeats until the model
                // reports zero, then shows the success toast.
                int size = Integer.parseInt(mModel.getCacheSize().replace("KB", "").replace("M", ""));
                if (size > 0) {
                    clearCache();
                } else {
                    TYToast.showIcon(mContext,mContext.getString(ToastMessages.ty_cache_cleaner_succ),ToastIcon.RIGHT);
                    mView.updateItems(mModel.getItemDataList());
                }
                break;
        }
        return super.handleMessage(msg);
    }



    /**
     * The loading view stays up until the model answers with a logout success or error message.
     */
    public void logout() {
        ProgressUtils.showLoadingViewFullPage(mContext, ToastMessages.ty_logout_loading);
        mModel.logout();
    }


    /**
     * Runs only after logout succeeds. The session and local user data are cleared before the
     * login screen opens. If no login event service is registered, nothing is opened.
     */
    private void startFinishResource() {
        AppSessionHelper.clearSession();
        ClearUserDataHelper.clear(TuyaSdk.getApplication());
        AbsLoginEventService service = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if (null != service) {
            service.goLogin(mContext, null);
        }
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

    /**
     * Tags are matched by substring in this order and the first match wins. A tag containing both
     * "sound" and "scan" toggles voice. Widget tags and unmatched tags do nothing.
     */
    public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {
        String tagString = menuBean.getTag();
        if (tagString.contains("sound")) {
            onClickSwitchVoice(isChecked);
        } else if (tagString.contains("setting_vibration")) {
            onClickSwitchShake(isChecked);
        } else if (tagString.contains("setting_push")) {
            mModel.switchPushStatus(isChecked);
        } else if (tagString.contains("setting_widget_tool")) {
            // 小组件开关不做处理
        } else if (tagString.contains("scan")) {
            onClickSwitchDeviceScan(isChecked);
        }
    }

    /**
     * The stored flag means closed, so it is the inverse of the switch: checking the switch stores
     * false.
     */
    private void onClickSwitchDeviceScan(boolean isChecked) {
        //home_device_discover_close表示关闭
        KeyValueCache.putBoolean("home_device_discover_close", !isChecked);
    }


    /**
     * Tracks the toggle as "1" or "0" and saves the boolean under setting_shake_state.
     */
    private void onClickSwitchShake(boolean isChecked) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shake", isChecked ? "1" : "0");
        TrackHelper.trackEvent(mContext, "setting_shake", params);
        PreferencesUtil.set("setting_shake_state", isChecked);

    }

    /**
     * Same pattern as the shake switch, with the voice event and the setting_voice_state
     * preference.
     */
    private void onClickSwitchVoice(boolean isChecked) {
        HashMap<String, String> params = new HashMap<>();
        params.put("voice", isChecked ? "1" : "0");
        TrackHelper.trackEvent(mContext, "setting_voice", params);
        PreferencesUtil.set("setting_voice_state", isChecked);

    }

    /**
     * Dispatches by substring of the tag, and the first match wins. Anything unmatched falls
     * through to routing the item's URI. Unit tags are absorbed here and so never reach that
     * fallback.
     */
    public void onMenuClick(MenuBean menuBean) {
        String tagString = menuBean.getTag();
        if (tagString.contains("cache")) {
            // Other modules learn of the clear through this routed event; the local clearing
            // itself runs on an I/O thread.
            UrlRouter.sendEvent("global_clear_event");
            clearCache();
        } else if (tagString.contains("language-debug")) {
            selectLang();
        } else if (tagString.contains("about")) {
            gotoUrlActivity(menuBean);
        }else if (tagString.contains("logcat")) {
            // 日志信息上传
            dialogUpload();
        }  else if (tagString.contains("unit")) {
            // 温度单位不做处理
        }else if (tagString.contains("third_message_list")) {
            // 第三方信息共享清单
            jumpToWeb(mContext.getString(R.string.xhzj_third_sdk_privacy_policy),
                    "https://smarthome-api.example/app/pages/authorization/third_sdk.html");
        }  else if (tagString.contains("person_message_list")) {
            // 个人信息共享清单
            jumpToWeb(mContext.getString(R.string.xhzj_personal_info_list),
                    "https://smarthome-api.example/app/pages/app/about/personInfoList.html");
        } else {
            UrlRouter.execute(mContext, menuBean.getUri());
        }
    }

    /**
     * 选择温度单位
     */
    private void showChooseTemperUnitDialog() {
        // Index order matters. Choice 0 maps to Celsius and choice 1 to Fahrenheit, and the same
        // index picks the string saved and broadcast on success.
        final String[] temperUnits = {"\u2103", "\u2109"};
        FamilyDialogUtils.showBottomChooseDialog(mContext, temperUnits, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(final int checkItem) {
                TempUnitEnum unit = checkItem == 0 ? TempUnitEnum.Celsius : TempUnitEnum.Fahrenheit;
                TuyaHomeSdk.getUserInstance().setTempUnit(unit, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        // Runs only after the server accepts the unit. The string is saved
                        // locally, a TempUnitChangedEvent is posted, the dashboard is told through
                        // a routed action bundle, and the settings list is redrawn through the
                        // handler.
                        TempUnitHelper.saveTempUnit(temperUnits[checkItem]);
                        TuyaSdk.getEventBus().post(new TempUnitChangedEvent());
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "temperature_update");
                        bundle.putString("unit", temperUnits[checkItem]);
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "DashboardAction", bundle));
                        mHandler.sendEmptyMessage(SettingModel.MSG_UPDATE_SETTING_LIST);
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Only confirm starts the upload; cancel returns true just as confirm does, without further
     * action.
     */
    private void dialogUpload() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,"","确认要上传日志吗？",mContext.getString(ToastMessages.ty_confirm), mContext.getString(ToastMessages.ty_cancel), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                doUpload();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });


    }

    /**
     *   调用sdk上传日志
     */
    private void doUpload() {
        // If no log uploader service is registered, the call does nothing, with no loading view
        // and no toast.
        LogUploaderService service = (LogUploaderService) MicroContext.findServiceByInterface(LogUploaderService.class.getName());
        if (service!=null){
            service.uploadLog(mContext, new LogUploadCallback() {
                @Override
                public void onStart() {
                    ProgressUtils.showLoadingViewFullPage(mContext,"日志上传中");
                }

                @Override
                public void onProcess(String fileName) {
                    // 将日志文件名上报到后台
                    mModel.saveStorageAppLog(fileName);
                }

                @Override
                public void onSuccess() {
                    ProgressUtils.hideLoadingViewFullPage();
                    TYToast.showIcon(mContext,"日志上传成功",ToastIcon.RIGHT);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    ProgressUtils.hideLoadingViewFullPage();
                    TYToast.showIcon(mContext,"日志上传失败，请稍后再试！",ToastIcon.ATTENTION);
                }
            });

        }

    }

    /**
     * Opens a web page by URL, passing the title and Login set to false, and routes through the
     * application context rather than the activity.
     */
    private void jumpToWeb(String title,String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext.getApplicationContext(), url, bundle);
    }
    private void gotoUrlActivity(MenuBean menuBean) {
        String uri = menuBean.getUri();
        // Items without a URI are ignored instead of being routed.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        UrlRouter.execute(mContext, uri);
    }

    /**
     * 清空缓存
     */
    private void clearCache() {

        // Clearing runs on an I/O thread. The completion message is delayed 500 ms and handled on
        // the handler's thread, where the remaining size decides whether to clear again.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                mModel.clearCache();
                mHandler.sendEmptyMessageDelayed(MSG_CACHE_CLEAR_OVER, 500);
            }

        });
    }

    /**
     * Shows the model's language list with the current index preselected; picking the same
     * language does nothing.
     */
    public void selectLang() {
        FamilyDialogUtils.singleChoiceDialog((Activity)mContext, mContext.getString(ToastMessages.select_more), "", mModel.getLangs(), mModel.getLangIndex(), new FamilyDialogUtils.SingleChoiceDialogListener() {
            @Override
            public void onConfirmClick(int lang) {
                if (mModel.getLangIndex() != lang) {
                    // On a change, the index is updated in the model, stored under TY_LANG and
                    // applied to the application. Session state is then reset and the whole
                    // application restarts to load the new language.
                    mModel.setLangIndex(lang);
                    StorageHelper.setIntValue("TY_LANG", lang);
                    CommonUtil.switchLanguage(MicroContext.getApplication(), mModel.getLangIndex());
                    AppSessionHelper.resetAfterLanguageChange();
                    CommonUtil.restartApplication(mContext);

                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, final int resultCode, Intent data) {
    }
}
