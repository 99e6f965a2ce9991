/*
 * Requests the debug language resource for a language bucket: it posts the bucket to the version
 * 1.0 debug API with a session required, and asynchronously hands the parsed LanguageResourceBean
 * or the failure to the caller's listener.
 */
package com.tuya.smart.multilingual.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.multilingual.bean.LanguageResourceBean;

public class DebugLangBusiness extends Business {

    public static final String API_RESOURCE_URL = "tuya.m.language.debug";

    public void getUpdateResourceUrl(String languageBucket, ResultListener<LanguageResourceBean> listener) {

        ApiParams apiParams = new ApiParams(API_RESOURCE_URL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("languageBucket", languageBucket);
        asyncRequest(apiParams, LanguageResourceBean.class, listener);
    }

}
