/*
 * Model behind the language debug screen: each call either reports a result to the presenter's
 * handler under a numeric code or forwards an action to the AbsLanguageDebugService found through
 * MicroContext. Supported languages come from three parallel string arrays (6001). The resource
 * URL comes from DebugLangBusiness (6004 or 6005), the download outcome from the service callback
 * (6006) and the updated strings from the service (6007). Actions that change the app's language
 * state first finish the other activities on the stack. When the service cannot be found, those
 * methods do nothing and send no message.
 */
package com.tuya.smart.multilingual.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dynamic.string.api.AbsLanguageDebugService;
import com.tuya.smart.dynamic.string.api.LanguageDownloadCallback;
import com.tuya.smart.multilingual.R;
import com.tuya.smart.multilingual.bean.LanguageBean;
import com.tuya.smart.multilingual.bean.LanguageResourceBean;
import com.tuya.smart.multilingual.business.DebugLangBusiness;
import com.tuya.smart.multilingual.utils.Constant;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.ArrayList;
import java.util.Map;

public class LanguageDebugMode extends BaseModel implements IlanguageDebugMode {

    public Context mContext;
    public DebugLangBusiness langBusiness;
    public static final String TAG = "LanguageDebugMode";

    /**
     * The handler is passed to BaseModel, and the presenter reads every result code this model
     * emits from it.
     */
    public LanguageDebugMode(Context context, SafeHandler handler) {
        super(context, handler);
        mContext = context;
        langBusiness = new DebugLangBusiness();
    }

    @Override
    public void getSupportLanguages() {
        Resources resources = mContext.getResources();
        String[] titles = resources.getStringArray(R.array.pref_language_list_titles);
        String[] codes = resources.getStringArray(R.array.pref_language_list_values);
        String[] regions = resources.getStringArray(R.array.pref_language_list_region);


        ArrayList<LanguageBean> languageList = new ArrayList<>();
        // Titles, codes and regions are matched by index, so the arrays must have equal, nonzero
        // lengths; with 5 titles but 4 regions no entry is built, and an empty list is stored and
        // reported.
        if (titles.length != 0 && titles.length == codes.length && titles.length == regions.length) {
            for (int i = 0; i < titles.length; i++) {
                LanguageBean languageBean = new LanguageBean();
                languageBean.setLanguageType(titles[i]);
                languageBean.setLanguageCode(codes[i]);
                languageBean.setLanguageRegion(regions[i]);
                languageList.add(languageBean);
            }
        }
        // Stored in Constant as well as sent under 6001, even when the list is empty.
        Constant.setSupportLanguage(languageList);
        resultSuccess(6001, languageList);
    }

    @Override
    public void getResourceUrl(String languageBucket) {
        // If langBusiness is null, no request is made and neither 6004 nor 6005 is sent.
        if (langBusiness != null) {
            langBusiness.getUpdateResourceUrl(languageBucket, new Business.ResultListener<LanguageResourceBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, LanguageResourceBean languageResourceBean, String errorMessage) {
                    // Failures arrive as 6005; without a response object the error code is empty
                    // and the message is the localized no-change string.
                    if (bizResponse != null) {
                        resultError(6005, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    } else {
                        resultError(6005, "", mContext.getString(R.string.ty_debug_language_no_change));
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, LanguageResourceBean result, String apiName) {
                    resultSuccess(6004, result);
                }
            });
        }
    }

    @Override
    public void loadResourceInfo(String zipFileUrl) {
        AbsLanguageDebugService languageDebugService = MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        if(languageDebugService != null) {
            languageDebugService.loadStringResource(zipFileUrl, new LanguageDownloadCallback() {
                @Override
                public boolean onLoadResult(boolean isSuccess) {
                    // The outcome is posted as a bare Boolean in obj with code 6006, not wrapped
                    // in a Result as the resultSuccess paths are, so the handler must cast it
                    // directly.
                    Message message = new Message();
                    message.obj = isSuccess;
                    message.what = 6006;
                    mHandler.sendMessage(message);
                    return false;
                }
            });
        }
    }

    @Override
    public void exitDebugMode() {
        AbsLanguageDebugService languageDebugService = MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        if(languageDebugService != null) {
            ActivityStackUtil.finishOtherActivity();
            languageDebugService.quitDebugMode();
        }
    }

    @Override
    public void switchAppLanguage() {
        AbsLanguageDebugService languageDebugService = MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        if(languageDebugService != null) {
            ActivityStackUtil.finishOtherActivity();
            languageDebugService.switchAppLanguage();
        }
    }

    @Override
    public void switchShowEntryName(boolean isShow) {
        AbsLanguageDebugService languageDebugService = MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        if(languageDebugService != null) {
            ActivityStackUtil.finishOtherActivity();
            languageDebugService.toggleShowStringEntryName(isShow);
        }
    }

    @Override
    public void restartApp() {
        AbsLanguageDebugService languageDebugService = MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        if(languageDebugService != null) {
            ActivityStackUtil.finishOtherActivity();
            languageDebugService.restartApp();
        }
    }

    @Override
    public void viewUpdateResource() {
        AbsLanguageDebugService languageDebugService = MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        if (languageDebugService != null) {
            // The map is sent as is under 6007, whether null or empty, and the presenter treats
            // both as nothing updated.
            Map<String, Map<String, String>> resouceMap = languageDebugService.getStringResources();
            resultSuccess(6007, resouceMap);
        }

    }

    @Override
    public void onDestroy() {

    }
}
