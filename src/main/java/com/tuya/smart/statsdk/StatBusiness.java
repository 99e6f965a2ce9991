/*
 * Posts a log payload under "data" to the m.hades.app.real.time.log API, version 1.0, through
 * EncryptApiParams, and returns the Boolean result of the synchronous request.
 */
package com.tuya.smart.statsdk;

import com.tuya.smart.android.base.EncryptApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.business.BusinessResult;

public class StatBusiness extends Business {

    public static final String API_REPORT_LOG = "m.hades.app.real.time.log";

    public BusinessResult<Boolean> reportLog(String data) {
        TuyaApiParams requestBuilder = new EncryptApiParams(API_REPORT_LOG, "1.0");
        requestBuilder.putPostData("data", data);
        return this.syncRequest(requestBuilder, Boolean.class);
    }

}
