/*
 * Sends the scan-related server requests. Each method builds a ZhApiParams from an API name and
 * version, adds its POST fields and issues an asynchronous request whose reply reaches the
 * caller's ResultListener as a parsed bean or a Boolean. The three configure-family methods share
 * one API name and differ in version and body: 1.0 and 2.0 send a token, while 3.0 sends a
 * qrcodeId.
 */
package com.tuya.smart.scan.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.scan.bean.ConstructionFamilyBean;
import com.tuya.smart.scan.bean.ScanBean;
import com.tuya.smart.scan.bean.ScanFamilyResultBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class ScanBusiness extends Business {

    public static final String API_SCAN_PARSE = "tuya.m.qrcode.parse";
    public static final String API_SCAN_DIVERT = "coli.aiot.tenant.auth.divert";
    // 施工引流 Api
    public static final String API_SCAN_CONSTRUCTION = "coli.aiot.qrcode.construction.task";

    public void parseScanResult(String code, ResultListener<ScanBean> listener) {
        TuyaApiParams params = new ZhApiParams(API_SCAN_PARSE, "4.0");
        params.putPostData("code", code);
        asyncRequest(params, ScanBean.class, listener);
    }

    public void scanConfigureFamily(String token, ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_SCAN_DIVERT, "1.0");
        params.putPostData("token", token);
        // The Boolean variant is used here, so the listener gets a Boolean instead of a bean.
        asyncRequestBoolean(params, listener);
    }

    public void scanNewConfigureFamily(String token, ResultListener<ScanFamilyResultBean> listener) {
        TuyaApiParams params = new ZhApiParams(API_SCAN_DIVERT, "2.0");
        params.putPostData("token", token);
        asyncRequest(params, ScanFamilyResultBean.class, listener);
    }

    public void scanNewNewConfigureFamily(String qrcodeId, ResultListener<ScanFamilyResultBean> listener) {
        TuyaApiParams params = new ZhApiParams(API_SCAN_DIVERT, "3.0");
        params.putPostData("qrcodeId", qrcodeId);
        asyncRequest(params, ScanFamilyResultBean.class, listener);
    }

    public void scanConstructionFamily(String qrcodeId, long expiredTime, ResultListener<ConstructionFamilyBean> listener) {
        TuyaApiParams params = new ZhApiParams(API_SCAN_CONSTRUCTION, "1.0");
        params.putPostData("qrcodeId", qrcodeId);
        // expiredTime goes in the body as a long next to qrcodeId; no unit is set here.
        params.putPostData("expiredTime", expiredTime);
        asyncRequest(params, ConstructionFamilyBean.class, listener);
    }
}
