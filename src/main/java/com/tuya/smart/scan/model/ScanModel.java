/*
 * Runs scan-related server calls through one ScanBusiness and reports each outcome through
 * BaseModel's resultSuccess or resultError, tagged with one of the WHAT_ codes. The family calls
 * report the third home id, or the whole bean for a construction task, and all of them use
 * WHAT_SCAN_CONFIGURE_FAILURE on failure. updateHomeName bypasses ScanBusiness and calls the home
 * SDK directly.
 */
package com.tuya.smart.scan.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scan.bean.ConstructionFamilyBean;
import com.tuya.smart.scan.bean.ScanBean;
import com.tuya.smart.scan.bean.ScanFamilyResultBean;
import com.tuya.smart.scan.business.ScanBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

public class ScanModel extends BaseModel {

    /**
     * Callers tell outcomes apart by these codes; construction success has its own code, but its
     * failure shares WHAT_SCAN_CONFIGURE_FAILURE.
     */
    public static final int WHAT_SCAN_PARSE_FAILURE = 4;
    public static final int WHAT_SCAN_PARSE_SUCCESS = 5;
    public static final int WHAT_SCAN_PARSE_ERROR = 6;
    public static final int WHAT_SCAN_CONFIGURE_FAILURE = 7;
    public static final int WHAT_SCAN_CONFIGURE_SUCCESS = 8;
    public static final int WHAT_SCAN_CONFIGURE_ERROR = 9;
    public static final int WHAT_SCAN_CONSTRUCTION_SUCCESS = 16;

    /**
     * One instance serves all calls of this model; onDestroy forwards to it.
     */
    public final ScanBusiness mScanBusiness = new ScanBusiness();

    public ScanModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        mScanBusiness.onDestroy();
    }

    @SuppressLint("JavaChineseString")
    public void parseScanResult(final String scanResult) {
        mScanBusiness.parseScanResult(scanResult, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanBean bean, String apiName) {
                // An unrecognised QR protocol is not sent to resultError: it goes out as
                // WHAT_SCAN_PARSE_ERROR on the success path with the original scanned text, while
                // any other error code goes to resultError with its code and message.
                if (bizResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                } else {
                    resultError(WHAT_SCAN_PARSE_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanBean bizObj, String apiName) {
                if (null != bizObj && null != bizObj.getActionName()) {
                    // Only these four action names count as success; for example
                    // "device_net_conn_virtual" yields WHAT_SCAN_PARSE_SUCCESS with the bean,
                    // while any other name, or a reply without an action, yields
                    // WHAT_SCAN_PARSE_ERROR with the raw text.
                    if (bizObj.getActionName().equals("device_net_conn") || bizObj.getActionName().equals("device_net_conn_multi_ver") || bizObj
                            .getActionName().equals("device_net_conn_bind_nb") || bizObj.getActionName().equals("device_net_conn_virtual")) {
                        resultSuccess(WHAT_SCAN_PARSE_SUCCESS, bizObj);
                    } else {
                        resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                    }
                } else {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                }
            }
        });
    }

    public void scanConfigureFamily(String token) {
        // Calls the 2.0 divert request through scanNewConfigureFamily, not the 1.0
        // scanConfigureFamily, and passes on only the third home id from the reply.
        mScanBusiness.scanNewConfigureFamily(token, new Business.ResultListener<ScanFamilyResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanFamilyResultBean bizObj, String apiName) {
                resultError(WHAT_SCAN_CONFIGURE_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanFamilyResultBean bizObj, String apiName) {
                resultSuccess(WHAT_SCAN_CONFIGURE_SUCCESS, bizObj.getThirdHomeId());
            }
        });
    }

    public void scanConstructionFamily(String qrcodeId, long expiredTime) {
        mScanBusiness.scanConstructionFamily(qrcodeId, expiredTime, new Business.ResultListener<ConstructionFamilyBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ConstructionFamilyBean bizObj, String apiName) {
                resultError(WHAT_SCAN_CONFIGURE_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConstructionFamilyBean bizObj, String apiName) {
                // Unlike the configure calls, this passes the whole bean, so the caller gets the
                // invite flag, the channel and both home ids.
                resultSuccess(WHAT_SCAN_CONSTRUCTION_SUCCESS, bizObj);
            }
        });
    }

    public void scanNewNewConfigureFamily(String qrcodeId) {
        // Reply handling matches scanConfigureFamily, but a qrcodeId is sent to version 3.0.
        mScanBusiness.scanNewNewConfigureFamily(qrcodeId, new Business.ResultListener<ScanFamilyResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanFamilyResultBean bizObj, String apiName) {
                resultError(WHAT_SCAN_CONFIGURE_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanFamilyResultBean bizObj, String apiName) {
                resultSuccess(WHAT_SCAN_CONFIGURE_SUCCESS, bizObj.getThirdHomeId());
            }
        });
    }

    public void updateHomeName(HomeBean homeBean, String newName, IResultCallback resultCallback) {
        // Only the name changes: longitude, latitude and geo name are taken from homeBean and sent
        // back unchanged, and the result goes straight to resultCallback rather than through the
        // WHAT_ codes.
        TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).updateHome(newName, homeBean.getLon(), homeBean.getLat(), homeBean.getGeoName(), resultCallback);
    }

}
