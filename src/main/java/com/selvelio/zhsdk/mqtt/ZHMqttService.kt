/*
 * Keeps one MQTT connection per bound service for the current user and hands decrypted messages to
 * a ZHMqttCallback. Binding starts a broker-info request, and the fields filled from its reply
 * must exist before createClient and connect run, since getConnectOptions and the client
 * constructor read them. A successful connect sets the disconnect buffer and subscribes to the
 * user's topic. Each incoming payload is parsed as a BaseMqttDTO and its data field is
 * AES-decrypted before reaching the callback. Failed fetches, failed connects and a missing
 * network all retry after 8 seconds through a main-looper handler, and onUnbind cancels these
 * retries and closes the client.
 */
package com.selvelio.zhsdk.mqtt

import android.annotation.SuppressLint
import android.app.Application
import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.selvelio.zhsdk.bean.BaseMqttDTO
import com.selvelio.zhsdk.bean.ZhMqttInfoBean
import com.selvelio.zhsdk.callback.BaseCallBack

import java.util.HashMap

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

import unnamed.AesCipher
import unnamed.DeviceUtils
import unnamed.HashUtils
import unnamed.JsonUtils
import unnamed.MqttInfoRequest
import unnamed.ServiceLocator
import unnamed.ZhLog

class ZHMqttService : Service() {

    /**
     * Created in onCreate and set to null in onUnbind, so every retry posted through handler?.
     * silently stops after unbind.
     */
    private var handler: Handler? = null
    private var callback: ZHMqttCallback? = null
    /**
     * Built once in createClient, so a later successful fetch reuses it with its first server URI
     * and client id.
     */
    private var client: MqttAndroidClient? = null
    /**
     * The fields from here to topic are filled only by fetchMqttInfo's success path;
     * getConnectOptions throws on a null password until then.
     */
    private var clientId: String? = null
    private var userName: String? = null
    private var password: String? = null
    private var serverUri: String? = null
    private var topic: String? = null

    /**
     * Reset to false at the start of every connect and set to true in connectListener.onSuccess.
     */
    private var connected = false

    private val handleMsgs = HashMap<String, String>()

    companion object {
        private const val TAG = "ZHMqttService"
        // Milliseconds; shared by info-fetch retries and reconnect attempts.
        private const val RECONNECT_INTERVAL = 8000L
        // Seconds, as passed to setKeepAliveInterval.
        private const val KEEP_ALIVE_INTERVAL = 30
    }

    inner class LocalBinder : Binder() {
        fun getService(): ZHMqttService = this@ZHMqttService
    }

    /**
     * Each bind starts a fresh broker-info fetch; callers use the binder's getService to reach
     * setCallback.
     */
    override fun onBind(intent: Intent): IBinder? {
        fetchMqttInfo(intent)
        return LocalBinder()
    }

    override fun onCreate() {
        super.onCreate()
        handler = Handler(Looper.getMainLooper())
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSelf()
        if (client?.isConnected == true) {
            client!!.disconnect()
        }
    }

    /**
     * Pending retries are removed before the handler is dropped, so none can run against a closed
     * client.
     */
    override fun onUnbind(intent: Intent): Boolean {
        this.handler!!.removeCallbacksAndMessages(null)
        this.handler = null
        try {
            client?.close()
        } catch (e: MqttException) {
            e.printStackTrace()
        }
        client?.unregisterResources()
        return super.onUnbind(intent)
    }

    /**
     * 自动重连的回调监听
     */
    private val mqttCallback: MqttCallbackExtended = object : MqttCallbackExtended {
        // If decryption throws, the exception is printed and the message never reaches the
        // callback.
        override fun messageArrived(topic: String, message: MqttMessage) {
            val msg = String(message.payload, Charsets.UTF_8)
            ZhLog.d(TAG, "messageArrived:$msg")
            val msg2 = topic + ";qos:" + message.qos + ";retained:" + message.isRetained
            ZhLog.d(TAG, msg2)

            val dto: BaseMqttDTO? = JsonUtils.fromJson(msg, BaseMqttDTO::class.java)
            //信息解密
            val aes = AesCipher("AES", "YOUR_AES_KEY_16B".toByteArray())
            try {
                val str = aes.decrypt(dto?.data)
                callback?.onMessage(topic, str)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // With clean sessions the broker forgets subscriptions across connections, so an automatic
        // reconnect must subscribe again.
        override fun connectComplete(reconnect: Boolean, serverURI: String) {
            if (reconnect) {
                ZhLog.d(TAG, "ReconnectComplete: $serverURI")
                subscribeToTopic() // 在重新建立连接之后, 需要重新订阅之前的主题
            } else {
                ZhLog.d(TAG, "connectComplete: $serverURI")
            }
        }

        override fun connectionLost(cause: Throwable) {
            //连接丢失后重新连接（开启自动重连时由客户端自行处理）
            if (!getConnectOptions().isAutomaticReconnect) connect()
            ZhLog.d(TAG, "connectionLost——" + cause.message)
        }

        override fun deliveryComplete(token: IMqttDeliveryToken) {
            Log.d(TAG, "deliveryComplete——$token")
        }
    }

    private val connectListener = object : IMqttActionListener {

        // Subscription happens only after the buffer options are applied; an exception in either
        // step is printed, and then onConnected is not fired.
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            Log.d(TAG, "连接成功 ")
            connected = true

            val disconnectedBufferOptions = DisconnectedBufferOptions()
            disconnectedBufferOptions.isBufferEnabled = true // 是否在重连后推送期间客户端断开后的消息
            // At most 100 messages are held in memory while disconnected; when full, new ones are
            // refused rather than evicting old ones.
            disconnectedBufferOptions.bufferSize = 100 // 缓存在客户端内部的消息数量
            disconnectedBufferOptions.setPersistBuffer(false) // 是否需要持久化储存（防止进程被杀后丢失缓存区数据）
            disconnectedBufferOptions.setDeleteOldestMessages(false) // 缓冲区满时不删除旧消息，新消息添加失败
            try {
                client!!.setBufferOpts(disconnectedBufferOptions)
                subscribeToTopic()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The callback hears onClosed, and the next attempt runs after RECONNECT_INTERVAL.
        override fun onFailure(asyncActionToken: IMqttToken?, e: Throwable?) {
            e?.printStackTrace()
            callback?.onClosed()
            scheduleReconnect("连接失败")
        }
    }

    /**
     * Returns a new options object on every call; it needs password already set by fetchMqttInfo.
     */
    fun getConnectOptions(): MqttConnectOptions {
        ZhLog.d(TAG, "clientId——$clientId")
        ZhLog.d(TAG, "topic——$topic")
        ZhLog.d(TAG, "userName——$userName")

        val options = MqttConnectOptions() //配置一些链接项
        options.isCleanSession = true //设置是否清除缓存
        options.userName = userName //设置用户名
        options.password = password!!.toCharArray() //设置密码
        options.isAutomaticReconnect = true  // 断开重连
        options.setKeepAliveInterval(KEEP_ALIVE_INTERVAL) // Keep Alive连接检测时间  秒
        return options
    }

    /**
     * A missing network returns early because isNetworkAvailable has already scheduled the retry;
     * an already connected client is left alone.
     */
    private fun connect() {
        connected = false

        if (!isNetworkAvailable()) return

        try {
            connected = client!!.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!connected) {
            try {
                client!!.connect(getConnectOptions(), null, connectListener)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(TAG, "doClientConnection—Exception—" + e.message)
            }
        } else {
            Log.d(TAG, "doClientConnection: $connected")
        }
    }

    /**
     * Does nothing once onUnbind has nulled the handler; msg is only logged when the delayed
     * connect runs.
     */
    private fun scheduleReconnect(msg: String) {
        handler?.postDelayed({
            ZhLog.d(TAG, msg)
            connect()
        }, RECONNECT_INTERVAL)
    }

    @SuppressLint("MissingPermission")
    private fun fetchMqttInfo(intent: Intent) {
        MqttInfoRequest().request(object : BaseCallBack<ZhMqttInfoBean> {
            override fun onSuccess(bean: ZhMqttInfoBean) {
                val user = ServiceLocator.getUser()
                // With no user the uid is empty, giving the topic "smart/zh/user/" and hashing
                // only the suffix for the client id.
                val uid = user?.uid ?: ""
                userName = bean.username
                password = bean.pwd
                serverUri = "tcp://" + bean.mqttUrl + ":" + bean.port
                val context: Application = ServiceLocator.getApplication()
                var deviceId = DeviceUtils.deviceId(context.applicationContext)
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceUtils.fallbackId(context.applicationContext)
                }
                // Falls back first to DeviceUtils.fallbackId and then to a fixed string, so tmpId
                // is never empty.
                val tmpId = if (TextUtils.isEmpty(deviceId)) "zhhomesdkid" else deviceId
                // The id has the form packageName_hash(device)_hash(uid plus suffix), so it stays
                // stable per device and user.
                clientId = context.packageName + "_" + HashUtils.hashString(tmpId) + "_" + HashUtils.hashString(uid + "coli")
                topic = String.format("smart/zh/user/%s", uid)
                createClient()
            }

            override fun onFailed(errCode: String, errMsg: String) {
                ZhLog.e(TAG, "can not init mqtt connect !!!!!")
                handler?.postDelayed({ fetchMqttInfo(intent) }, RECONNECT_INTERVAL)
            }
        })
    }

    private fun isNetworkAvailable(): Boolean {
        // A null system service is turned into an explicit NullPointerException instead of
        // returning false.
        val manager = (ServiceLocator.getApplication().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?)
            ?: throw NullPointerException("null cannot be cast to non-null type android.net.ConnectivityManager")
        val networkInfo = manager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isAvailable) {
            ZhLog.d(TAG, "当前网络名称：" + networkInfo.typeName)
            return true
        } else {
            ZhLog.d(TAG, "没有可用网络")
            scheduleReconnect("没有可用网络doClientConnection")
            return false
        }
    }

    /**
     * Passing null stops delivery of messages and connection events.
     */
    fun setCallback(callback: ZHMqttCallback?) {
        this.callback = callback
    }

    /**
     * 创建一个客户端
     */
    private fun createClient() {
        // An existing disconnected client is reconnected rather than rebuilt.
        if (client?.isConnected == true) return
        if (client == null) {
            //创建client
            client = MqttAndroidClient(ServiceLocator.getApplication(), serverUri, clientId)
            client!!.setCallback(mqttCallback)
        }

        // 启动连接
        this.connect()
    }

    /**
     * Subscribes at QoS 1 and fires onConnected right after the request is issued, on both the
     * first connect and each reconnect.
     */
    fun subscribeToTopic() {
        try {
            client!!.subscribe(topic, 1)
            callback?.onConnected()
        } catch (e: Exception) {
            e.printStackTrace()
            ZhLog.d(TAG, "IMqttActionListener—onSuccess—" + e.message)
        }
    }
}
