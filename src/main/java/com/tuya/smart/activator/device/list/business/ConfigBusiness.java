/*
 * Builds one named, versioned server request per method and passes it, together with the caller's
 * typed ResultListener, to the inherited Business helpers asyncRequest or asyncArrayList. The
 * methods keep no state between calls, so they can be called in any order. All of them except
 * parseScanResult call setSessionRequire(true), and four of them also call setThrowCache(true).
 */
package com.tuya.smart.activator.device.list.business;

import android.text.TextUtils;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.DevVirtualAdd;
import com.tuya.smart.scan.bean.ScanBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class ConfigBusiness extends Business {
    public ConfigBusiness() {
    }

    /**
     * Uses the same API name and version as requestCategoryLevel1ByGwPid; only the filter key
     * differs. A null or empty pid leaves productId out, so the request is sent with no product
     * filter. asyncArrayList is used because the listener expects an ArrayList of
     * CategoryLevelThirdBean rather than a single bean.
     */
    public void requestCategoryLevel1ByPid(String pid, final ResultListener<ArrayList<CategoryLevelThirdBean>> resultListener) {
        String API_NAME = "tuya.m.category.scheme.third.list";
        ZhApiParams apiParams = new ZhApiParams(API_NAME, "1.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        if (!TextUtils.isEmpty(pid))
            apiParams.putPostData("productId", pid);
        asyncArrayList(apiParams, CategoryLevelThirdBean.class, resultListener);
    }

    public void getProductInfo(String pid, String uuid, String mac, final ResultListener<com.tuya.smart.activator.ui.kit.bean.ProductInfoBean> resultListener) {
        String API_NAME = "coli.aiot.product.scheme.simple.detail";
        ZhApiParams apiParams = new ZhApiParams(API_NAME, "1.0");
        apiParams.setSessionRequire(true);
        if (!TextUtils.isEmpty(pid))
            apiParams.putPostData("productId", pid);
        // A non-empty mac takes precedence and uuid is blanked; otherwise mac is blanked and uuid
        // is sent as given, even if it is null or empty. Example: uuid "u1" with mac "aa" sends
        // uuid "" and mac "aa", while uuid "u1" with a null mac sends uuid "u1" and mac "".
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("uuid", "");
            apiParams.putPostData("mac", mac);
        } else {
            apiParams.putPostData("uuid", uuid);
            apiParams.putPostData("mac", "");
        }

        asyncRequest(apiParams, com.tuya.smart.activator.ui.kit.bean.ProductInfoBean.class, resultListener);
    }

    /**
     * Sends the raw scanned text as code. No session or throw-cache flag is set on this request.
     */
    public void parseScanResult(String result, final ResultListener<ScanBean> resultListener) {
        String API_NAME = "tuya.m.qrcode.parse";
        ZhApiParams apiParams = new ZhApiParams(API_NAME, "4.0");
        apiParams.putPostData("code", result);
        asyncRequest(apiParams, ScanBean.class, resultListener);
    }

    /**
     * 根据网关的pid，获取一级品类id
     *
     * @param gatewayPid
     */
    public void requestCategoryLevel1ByGwPid(String gatewayPid, final ResultListener<ArrayList<CategoryLevelThirdBean>> resultListener) {
        String API_NAME = "tuya.m.category.scheme.third.list";
        ZhApiParams apiParams = new ZhApiParams(API_NAME, "1.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // A null or empty gatewayPid sends the request unfiltered, just as
        // requestCategoryLevel1ByPid does with an empty pid.
        if (!TextUtils.isEmpty(gatewayPid)) {
            apiParams.putPostData("gatewayPid", gatewayPid);
        }
        asyncArrayList(apiParams, CategoryLevelThirdBean.class, resultListener);
    }


    /**
     * The product id goes out under the key pid, not productId as in the other product requests
     * here.
     */
    public void addDeviceChooseReport(String productId, ResultListener<Boolean> resultListener) {
        String API_NAME = "tuya.m.product.click.number.add";
        ZhApiParams apiParams = new ZhApiParams(API_NAME, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("pid", productId);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * searchKey is sent even when null or empty, unlike the pid filters above. pageNo and pageSize
     * are not checked here, so the caller owns their ranges.
     */
    public void getDeviceType(int pageNo, int pageSize, String searchKey, ResultListener<PageDevicesBean> resultListener) {
        String API_NAME = "tuya.m.product.info.app.search";
        ZhApiParams apiParams = new ZhApiParams(API_NAME, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("searchKey", searchKey);
        apiParams.putPostData("pageNo", pageNo);
        apiParams.putPostData("pageSize", pageSize);
        asyncRequest(apiParams, PageDevicesBean.class, resultListener);
    }

    public void supportSearch(ResultListener<Boolean> resultListener) {
        String API_NAME = "tuya.m.product.nerwork.search.lang.support";
        ZhApiParams apiParams = new ZhApiParams(API_NAME, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * dataStr is posted under hid. homeId is attached with setGid rather than as post data, which
     * deviceBind and addVirtualDev also do.
     */
    public void startNBConfig(String dataStr, long homeId, String timeZoneId, ResultListener<DeviceBean> l) {
        ZhApiParams apiParams = new ZhApiParams("tuya.m.nb.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("hid", dataStr);
        apiParams.putPostData("timeZone", timeZoneId);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, DeviceBean.class, l);
    }

    /**
     * bindId is posted under the key devId.
     */
    public void deviceBind(long gid, String token, String bindId, String timezoneId, Business.ResultListener<CommonDeviceBean> l) {
        String API_NAME = "tuya.m.device.user.bind";
        ZhApiParams apiParams = new ZhApiParams(API_NAME, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        apiParams.putPostData("devId", bindId);
        apiParams.putPostData("timeZone", timezoneId);

        apiParams.setGid(gid);

        asyncRequest(apiParams, CommonDeviceBean.class, l);

    }

    /**
     * The uuid argument is posted under the key token, not uuid.
     */
    public void addVirtualDev(long gid, String productId, String uuid, final ResultListener<DevVirtualAdd> resultListener) {
        String API_NAME = "s.m.dev.virtual.add";
        ZhApiParams apiParams = new ZhApiParams(API_NAME, "1.0");

        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("token", uuid);
        apiParams.setGid(gid);
        asyncRequest(apiParams, DevVirtualAdd.class, resultListener);
    }
}
