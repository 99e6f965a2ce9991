/*
 * Wraps the server endpoints used by the Alexa linking flow: account info, skill tip, Amazon URL,
 * account binding and third-party integration list. Each method builds a session-bound ApiParams
 * and hands it to Business for an asynchronous call, and the parsed bean comes back through the
 * given listener.
 */
package com.tuya.social.amazon.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.social.amazon.bean.AmazonUrlBean;
import com.tuya.social.amazon.bean.BindAccountResult;
import com.tuya.social.amazon.bean.BindResult;
import com.tuya.social.amazon.bean.SkillTipBean;
import com.tuya.social.amazon.bean.ThirdIntegrationBean;

import java.util.ArrayList;

public class AmazonBusiness extends Business {

    public static final String API_AMAZON_GET_SUPPORT = "tuya.proxy.amazon.getAccountInfo";


    public static final String API_SKILL_TIP = "tuya.m.app.skill.tip";

    public static final String API_AMAZON_OBTAIN_AMAZONURL = "tuya.proxy.amazon.obtainAmazonUrl";

    public static final String API_AMAZON_BIND_ALEXA_ACCOUNT = "tuya.proxy.amazon.bindingAlexaAccount";

    /**
     * Returns BindResult, which AmazonManager reads for binding status, skill name and the
     * app-account-link flag.
     */
    public void obtainAmazonSupport(ResultListener<BindResult> resultListener) {
        ApiParams apiParams = new ApiParams(API_AMAZON_GET_SUPPORT, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BindResult.class, resultListener);
    }


    /**
     * The gid is posted so the tip is looked up for that group.
     */
    public void requestSkillTip(long gid, ResultListener<SkillTipBean> listener) {
        ApiParams apiParams = new ApiParams(API_SKILL_TIP, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", gid);
        asyncRequest(apiParams, SkillTipBean.class, listener);
    }


    public void obtainAmazonUrl(final ResultListener<AmazonUrlBean> resultListener) {
        ApiParams apiParams = new ApiParams(API_AMAZON_OBTAIN_AMAZONURL, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AmazonUrlBean.class, resultListener);
    }

    /**
     * Posts the Amazon authorization code under "amazonCode"; the outcome is parsed into
     * BindAccountResult.
     */
    public void bindAlexaAccount(String code, ResultListener<BindAccountResult> resultListener) {
        ApiParams apiParams = new ApiParams(API_AMAZON_BIND_ALEXA_ACCOUNT, "1.0");
        apiParams.putPostData("amazonCode", code);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BindAccountResult.class, resultListener);
    }

    private static final String API_GET_LIST = "tuya.m.app.third.party.info";
    /**
     * Uses API version 4.0 and asyncArrayList, so the response is parsed as a list of
     * ThirdIntegrationBean rather than a single bean.
     */
    public void requestThirdIntegration(ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_LIST, "4.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

    /**
     * Adds nothing beyond the parent's cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
