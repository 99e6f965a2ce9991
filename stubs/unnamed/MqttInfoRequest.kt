// Stand-in for the zh partner SDK's unnamed.MqttInfoRequest (not in the first commit): asks the zh cloud
// for the MQTT connection of the signed-in user (/zh/v1.0/client/getMqtt, through BaseRequest and
// MqttApiService).
package unnamed

import com.selvelio.zhsdk.bean.ZhMqttInfoBean
import com.selvelio.zhsdk.callback.BaseCallBack
import com.selvelio.zhsdk.http.BaseRequest
import com.selvelio.zhsdk.http.MqttApiService

class MqttInfoRequest {
    fun request(callBack: BaseCallBack<ZhMqttInfoBean>) {
        ServiceLocator.getConfig()
        val service = BaseRequest.instance.getService(MqttApiService::class.java)
        if (service == null) {
            callBack.onFailed("10002", "service not exist")
            return
        }
        val headers = HashMap<String, String>()
        headers["sid"] = BaseRequest.instance.getSid() ?: ""
        BaseRequest.instance.request(service.getMqttInfo(headers), callBack)
    }
}
