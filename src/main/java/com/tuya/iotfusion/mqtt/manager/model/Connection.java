/*
 * Holds one MQTT client connection's identity, target server and port, app context, enabled flag,
 * connect options and lifecycle status. The fields are public and are also exposed through
 * getters. The status starts as NONE, setStatus replaces it, and isConnected,
 * isConnectedOrConnecting, hasNoError and toString all read it. Equality and matchesClientId
 * compare only clientId, so two connections with the same id but different servers or names count
 * as equal.
 */
package com.tuya.iotfusion.mqtt.manager.model;

import android.content.Context;

import com.tuya.iotfusion.mqtt.clientv3.MqttConnectOptions;
import com.tuya.iotfusion.mqtt.service.MqttAndroidClient;

/**
 * 客户端连接模型
 */
public class Connection {

    // enums that define the status of a connection
    public enum ConnectionStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED,
        /**
         * NONE is the status until setStatus is first called, and ERROR is the only value that
         * makes hasNoError return false.
         */
        ERROR, NONE
    }

    public MqttAndroidClient client;

    /**
     * 客户端 id
     */
    public String clientId;

    /**
     * 连接的用户自定义名称
     */
    public String name;

    /**
     * 服务器地址
     */
    public String serverUri;

    /**
     * 代理的port端口号
     */
    public int port;

    /**
     * app本地context
     */
    public Context context;

    /**
     * 保存当前的状态
     */
    public ConnectionStatus status = ConnectionStatus.NONE;

    /**
     * 是否启动客户端
     */
    public boolean enabled;

    /**
     * The constructor does not set this, so it stays null until setConnectOptions is called.
     */
    public MqttConnectOptions connectOptions;


    /**
     * Status is not a parameter, so every new connection starts at NONE.
     */
    public Connection(String clientId, String name, String serverUri, int port,
                      Context context, MqttAndroidClient client, boolean enabled) {
        this.clientId = clientId;
        this.name = name;
        this.serverUri = serverUri;
        this.port = port;
        this.context = context;
        this.client = client;
        this.enabled = enabled;
    }

    /**
     * Maps the enabled flag to 1 or 0, so true gives 1 and false gives 0.
     */
    public int getEnabledValue() {
        return enabled ? 1 : 0;
    }

    /**
     * 更新当前连接状态
     *
     * @param status 状态
     */
    public void setStatus(ConnectionStatus status) {
        this.status = status;
    }

    /**
     * @return 获取连接设置信息
     */

    public MqttConnectOptions getConnectOptions() {
        return connectOptions;
    }

    /**
     * @return 获取服务器地址
     */
    public String getServerUri() {
        return serverUri;
    }

    /**
     * @return 获取客户端名称
     */
    public String getName() {
        return name;
    }

    /**
     * @return 获取客户端 id
     */
    public String getClientId() {
        return this.clientId;
    }

    /**
     * @return 获取当前代理端口号
     */
    public int getPort() {
        return port;
    }

    /**
     * @return 返回是否已连接
     */
    public boolean isConnected() {
        return status == ConnectionStatus.CONNECTED;
    }

    /**
     * @return 返回连接或已连接
     */
    public boolean isConnectedOrConnecting() {
        // A pending connect counts too; DISCONNECTING, DISCONNECTED, ERROR and NONE all give
        // false.
        return status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING;
    }

    /**
     * @return 判断是否无错误
     */
    public boolean hasNoError() {
        // NONE and the in-between states count as no error as well.
        return status != ConnectionStatus.ERROR;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument or any other type fails this check, so it returns false before the cast.
        if (!(o instanceof Connection)) {
            return false;
        }

        Connection conn = (Connection) o;

        // Only clientId is compared, and this.clientId must be non-null or this line throws
        // NullPointerException.
        if (clientId.equals(conn.clientId)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // Builds the name, a newline and a space, a status phrase, a space and the server URI; for
        // name "Lamp", status CONNECTED and serverUri "srv" the result is "Lamp\n Connected to
        // srv".
        sb.append(name).append("\n ");

        switch (status) {
            case CONNECTING:
                sb.append("Connecting to");
                break;
            case DISCONNECTING:
                sb.append("Disconnecting from");
                break;
            case DISCONNECTED:
                sb.append("Disconnected from");
                break;
            case CONNECTED:
                sb.append("Connected to");
                break;
            case ERROR:
                sb.append("An error occurred connecting to");
                break;
            case NONE:
                sb.append("Unknown connection status to");
                break;
        }

        sb.append(" ").append(serverUri);

        return sb.toString();
    }

    /**
     * @param clientId 客户端id
     * @return 客户端id是否相同
     */
    public boolean matchesClientId(String clientId) {
        // this.clientId must be non-null, and a null argument just gives false.
        return this.clientId.equals(clientId);
    }

    /**
     * 返回客户端
     *
     * @return client
     */
    public MqttAndroidClient getClient() {
        return client;
    }

    /**
     * 设置 ConnectOptions
     *
     * @param connectOptions 连接参数
     */
    public void setConnectOptions(MqttConnectOptions connectOptions) {
        this.connectOptions = connectOptions;
    }
}
