/*
 * Drives the language debug screen by calling LanguageDebugMode and reacting to the codes it posts
 * back. Construction loads the supported languages (6001). Fetching updates resolves a language
 * bucket and gets the resource URL (6004 or 6005). It then downloads the resources through the
 * service (6006) and, on success, marks the download in StorageHelper and restarts the app one
 * second later (6008). The other methods write debug flags to StorageHelper and then ask the model
 * to switch language, toggle entry names or leave debug mode.
 */
package com.tuya.smart.multilingual.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dynamic.string.api.AbsLanguageDebugService;
import com.tuya.smart.multilingual.R;
import com.tuya.smart.multilingual.bean.LanguageResourceBean;
import com.tuya.smart.multilingual.model.ILanguageDebugView;
import com.tuya.smart.multilingual.model.IlanguageDebugMode;
import com.tuya.smart.multilingual.model.LanguageDebugMode;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

public class LanguageDebugPresenter extends BasePresenter {

    public Context mContext;
    public ILanguageDebugView debugView;
    public IlanguageDebugMode languageDebugMode;

    public LanguageDebugPresenter(Context context, ILanguageDebugView debugView) {
        mContext = context;
        this.debugView = debugView;
        languageDebugMode = new LanguageDebugMode(context, mHandler);
        languageDebugMode.getSupportLanguages();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6001:
                Result languageResults = (Result) msg.obj;
                debugView.updateItems((ArrayList) languageResults.obj);
                break;
            case 6004:
                Result resoureResult = (Result) msg.obj;
                LanguageResourceBean resourceBean = (LanguageResourceBean) resoureResult.obj;
                String zipUrl = resourceBean.getFileUrl();
                // Loading runs for empty and non-empty URLs alike; an empty URL also shows the
                // no-change toast.
                if (TextUtils.isEmpty(zipUrl)) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_debug_language_no_change));
                    languageDebugMode.loadResourceInfo(zipUrl);
                } else {
                    languageDebugMode.loadResourceInfo(zipUrl);

                }
                break;
            case 6005:
                // The loading indicator shown by updateLanguageResource is hidden here on a
                // request failure, and in handleDownloadResource once a download finishes.
                debugView.hideLoading();
                Result failResult = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, failResult.errorCode, failResult.error);
                break;
            case 6007:
                Result resoureLookResult = (Result) msg.obj;
                Map<String, Map<String, String>> resouceData = (Map<String, Map<String, String>>) resoureLookResult.obj;
                if (resouceData == null || resouceData.size() == 0) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_debug_language_no_change));
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "lang_update_resource"));
                }
                break;
            case 6006:
                // The model posts the download result as a bare Boolean rather than a Result.
                boolean isSuccess = (Boolean) msg.obj;
                handleDownloadResource(isSuccess);
                break;
            case 6008:
                languageDebugMode.restartApp();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleDownloadResource(boolean isSuccess) {
        // A failed download only hides the loading indicator; on success the flag is saved and
        // code 6008 is posted after 1000 ms, which calls restartApp.
        debugView.hideLoading();
        if (isSuccess) {
            StorageHelper.setBooleanValue("debug_resource_is_download", true);
            ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_debug_language_fetch_success));
            mHandler.sendEmptyMessageDelayed(6008, 1000);
        }
    }

    public void switchToRelease() {
        // The flags are reset before exitDebugMode, which finishes other activities and quits
        // debug mode through the service: the locale is cleared, key display and debug mode are
        // turned off, automatic language is turned on and the download flag is cleared.
        StorageHelper.setStringValue("saved_language_locale", "");
        StorageHelper.setBooleanValue("debug_key_is_open", false);
        StorageHelper.setBooleanValue("debug_mode_is_open", false);
        StorageHelper.setBooleanValue("saved_language_is_auto", true);
        StorageHelper.setBooleanValue("debug_resource_is_download", false);
        languageDebugMode.exitDebugMode();
    }

    public void switchShowEntryName(boolean isShow) {
        // The flag is saved before the model finishes other activities and toggles entry names in
        // the service.
        StorageHelper.setBooleanValue("debug_key_is_open", isShow);
        languageDebugMode.switchShowEntryName(isShow);
    }

    public void updateLanguageResource() {
        debugView.showLoading();
        String languageBucket = "";
        AbsLanguageDebugService languageDebugService = MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        if (languageDebugService != null) {
            languageBucket = languageDebugService.getLanguageBucket();
        }

        // fall back to the app's "languageBucket" string resource
        if(TextUtils.isEmpty(languageBucket)) {
            // getIdentifier returns 0 when no such resource exists, so the bucket stays empty and
            // the request is sent with an empty bucket.
            int resId = mContext.getResources().getIdentifier("languageBucket", "string",  mContext.getPackageName());
            if(resId  > 0) {
                languageBucket = mContext.getResources().getString(resId);
            }
        }

        languageDebugMode.getResourceUrl(languageBucket);
    }

    public void switchAppLanguage() {
        // A missing flag counts as not automatic; in automatic mode the saved locale is cleared
        // first, and in both cases the language is then switched.
        boolean isAutoLanguage = StorageHelper.getBooleanValue("saved_language_is_auto", false);
        if (isAutoLanguage) {
            StorageHelper.setStringValue("saved_language_locale", "");
            languageDebugMode.switchAppLanguage();
        } else {
            languageDebugMode.switchAppLanguage();
        }
    }

    public void viewUpdateResource() {
        // The model replies with 6007, which either shows the no-change toast or opens
        // lang_update_resource.
        languageDebugMode.viewUpdateResource();
    }
}
