package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralranor.zhcommon.interfaces.JSInterface;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.util.Map;

/**
 * A native plugin of the common web page's bridge ("platform"): postData keeps each field of the
 * page's JSON params under this plugin's key, getData reads the value kept under the action's
 * name, deleteData forgets it.
 */
public abstract class BridgePlugin implements JSInterface {

    /** The preference key of a value this plugin keeps: "<bizType>_<key>". */
    public String getLocalKey(String key) {
        return myBizType() + "_" + key;
    }

    @Override
    public void postData(String action, String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        JSONObject fields;
        try {
            fields = JSON.parseObject(params);
        } catch (Exception e) {
            return;
        }
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (field.getValue() != null) {
                PreferencesUtil.set(getLocalKey(field.getKey()), String.valueOf(field.getValue()));
            }
        }
    }

    @Override
    public String getData(String action, String params) {
        return PreferencesUtil.getString(getLocalKey(action), "");
    }

    @Override
    public void deleteData(String action, String params) {
        PreferencesUtil.remove(getLocalKey(action));
    }
}
