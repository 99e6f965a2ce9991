package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * A cloud API a web panel asks for on behalf of its device.
 */
public class ApiRequest extends Business {

    public void requestApi(String gwId, String devId, String apiName, String apiVersion, String postData,
                           Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(apiName, apiVersion, postData);
        params.putPostData("gwId", gwId);
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }
}
