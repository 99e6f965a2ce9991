/*
 * Wraps two warning APIs: one lists warnings for a gid as WarnBean objects, and the other reports
 * a single warning as read and answers with a Boolean.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.homepage.bean.WarnBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class WarnBusiness extends Business {
    public final static String API_WARN_LIST = "tuya.m.device.latest.product.warn.info";
    public final static String API_WARN_READ = "tuya.m.device.latest.product.warn.read";

    /**
     * Sets only the gid and sends no post data, and the response is parsed as an array of
     * WarnBean.
     */
    public void warnList(long gid, ResultListener<ArrayList<WarnBean>> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_WARN_LIST, "1.0");
        apiParams.setGid(gid);
        asyncArrayList(apiParams, WarnBean.class, listener);
    }

    /**
     * devId, latestProdWarnId and uid go into the post body, while the gid is set on the params
     * object itself.
     */
    public void warnRead(long gid, String devId, long latestProdWarnId, String uid, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ZhApiParams(API_WARN_READ, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("latestProdWarnId", latestProdWarnId);
        apiParams.putPostData("uid", uid);
        apiParams.setGid(gid);

        asyncRequest(apiParams, Boolean.class, resultListener);
    }

}
