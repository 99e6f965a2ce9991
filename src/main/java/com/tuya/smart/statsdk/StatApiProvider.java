/*
 * Supplies the ApiProvider hooks: log uploads go through StatBusiness, the time is the system
 * clock, the database key is the global preference "IotOs", and the device id comes from the
 * application context. getLog returns a new logger on every call whose methods discard their
 * input, so LogUtils output is dropped even in debug mode.
 */
package com.tuya.smart.statsdk;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statsdk.utils.Log;

public class StatApiProvider implements ApiProvider {
    public StatBusiness mStatBusiness=new StatBusiness();
    @Override
    public BusinessResult<Boolean> reportLog(String data) {
        return mStatBusiness.reportLog(data);
    }

    @Override
    public Long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    @Override
    public String getDBKey() {
        return PreferencesUtil.getGlobalPrefrencesKey("IotOs");
    }

    @Override
    public String getDeviceId() {
        return PhoneUtil.getDeviceID(TuyaSdk.getApplication());
    }

    @Override
    public Log getLog() {
        return new Log() {
            @Override
            public void v(String tag, String string) {

            }
            @Override
            public void d(String tag, String string) {
            }
            @Override
            public void i(String tag, String string) {
            }
            @Override
            public void e(String tag, String string) {
            }
        };
    }

    @Override
    public void onDestroy() {
        // Passes teardown on to the network business object.
        mStatBusiness.onDestroy();
    }
}
