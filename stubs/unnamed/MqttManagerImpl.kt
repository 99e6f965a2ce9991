// Stand-in for the zh partner SDK's MQTT manager unnamed.MqttManagerImpl (not in the first commit): on
// first use it binds the SDK's ZHMqttService (which fetches the user's MQTT connection from the zh cloud,
// connects and subscribes to the user's topic smart/zh/user/<uid>) and hands the service's messages to the
// listener of their topic, and its connection changes to the connect listener.
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.selvelio.zhsdk.callback.ZhMqttConnectListen
import com.selvelio.zhsdk.callback.ZhMqttTopicListen
import com.selvelio.zhsdk.manager.IZhMqttManager
import com.selvelio.zhsdk.mqtt.ZHMqttCallback
import com.selvelio.zhsdk.mqtt.ZHMqttService

class MqttManagerImpl : IZhMqttManager {
    private val listeners = HashMap<String, ZhMqttTopicListen>()
    private var connectListener: ZhMqttConnectListen? = null
    private var service: ZHMqttService? = null
    private var bound = false

    private val callback = object : ZHMqttCallback {
        override fun onConnected() {
            connectListener?.onConnected()
        }

        override fun onClosed() {
            connectListener?.onDisconnected()
        }

        override fun onMessage(topic: String, message: String) {
            listeners[topic]?.onMessage(message)
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = (binder as? ZHMqttService.LocalBinder)?.getService()
            service?.setCallback(callback)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            connectListener?.onDisconnected()
        }
    }

    private fun bind() {
        if (bound) return
        val app = ServiceLocator.getApplication()
        bound = app.bindService(Intent(app, ZHMqttService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun subscribeTopic(topic: String, listener: ZhMqttTopicListen?) {
        if (listener == null) listeners.remove(topic) else listeners[topic] = listener
        bind()
    }

    override fun unsubscribeTopic(topic: String) {
        listeners.remove(topic)
    }

    override fun setConnectListener(listener: ZhMqttConnectListen?) {
        connectListener = listener
        bind()
    }
}
