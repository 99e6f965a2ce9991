package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.util.Map;

/**
 * A partner's handler of its web page's calls (biz type = the partner). Each call's JSON fields are
 * kept in the preferences under the partner's keys (getLocalKey), where the handlers read them.
 */
public abstract class BridgePlugin {

    public abstract String myBizType();

    public void postData(String action, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(data);
        } catch (Exception e) {
            return;
        }
        if (json == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            if (entry.getValue() != null) {
                PreferencesUtil.set(getLocalKey(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }

    public String getLocalKey(String key) {
        return myBizType() + "_" + key;
    }
}
