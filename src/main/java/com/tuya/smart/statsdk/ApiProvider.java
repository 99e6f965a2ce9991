package com.tuya.smart.statsdk;

import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.statsdk.utils.Log;

/** What the statistics facade asks of the app: the log report, time, database key, device id and logger. */
public interface ApiProvider {
    BusinessResult<Boolean> reportLog(String data);

    Long getCurrentTimeStamp();

    String getDBKey();

    String getDeviceId();

    Log getLog();

    void onDestroy();
}
