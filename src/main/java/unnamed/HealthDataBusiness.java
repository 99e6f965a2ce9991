package unnamed;

import android.content.Context;

import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

/** Clears the health data the cloud keeps for a user (developer tool of the About page). */
public class HealthDataBusiness extends Business {

    public static final String API_CLEAR_HEALTH_DATA = "coli.aiot.health.data.clear";

    private final Context mContext;

    public HealthDataBusiness(Context context, Object tag) {
        mContext = context;
    }

    public void clearHealthData(String copUid, ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_CLEAR_HEALTH_DATA, "1.0");
        params.setSessionRequire(true);
        params.putPostData("uid", copUid);
        asyncRequestBoolean(params, listener);
    }
}
