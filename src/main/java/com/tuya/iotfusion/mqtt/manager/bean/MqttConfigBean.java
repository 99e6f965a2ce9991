/*
 * Mutable holder for MQTT client settings: session, keep-alive, in-flight, QoS, timeout, will
 * topic and TLS key fields, plus an Android application context, a list of connection endpoints
 * and a list of server URLs. The fields are public, and the getters and setters read and write
 * them directly, so both routes see the same value. Nothing is checked or given a default other
 * than Java's zero values and the two empty lists.
 */
package com.tuya.iotfusion.mqtt.manager.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MqttConfigBean {

    /**
     * This flag and each ConnectMethod's connectType are set separately; this class does not keep
     * the two in agreement.
     */
    public boolean enableQuic;
    public boolean cleanSession;
    public boolean debug;
    public boolean retained;
    public String clientId;
    /**
     * keepAlive, maxInflight, qos and timeOut stay 0 until set, with no range check here.
     */
    public int keepAlive;
    public int maxInflight;
    public int qos;
    public String userName;
    public String sslKey;
    public String sslPassword;
    public int timeOut;
    public String willTopic;
    /**
     * It has no getter or setter, so it is read and written only through the field.
     */
    public Context applicationContext;
    /**
     * Both lists start as empty ArrayLists, so callers can add to them without a null check. They
     * have no accessors, so they are filled or replaced through the fields.
     */
    public List<ConnectMethod> connectMethods = new ArrayList<>();
    public List<String> mqttUrls = new ArrayList<>();

    /**
     * One endpoint. connectType is compared with CONNECT_TYPE_SSL (1) and CONNECT_TYPE_QUIC (2);
     * any other value, including the default 0, makes both isSsl and isQuic return false.
     */
    public static class ConnectMethod {
        public static final int CONNECT_TYPE_SSL = 1;
        public static final int CONNECT_TYPE_QUIC = 2;
        public int connectType;
        public String serverUrl;
        public String host;
        public String ipAddress;
        public int port;

        public boolean isSsl() {
            return connectType == CONNECT_TYPE_SSL;
        }

        public boolean isQuic() {
            return connectType == CONNECT_TYPE_QUIC;
        }

        @Override
        public String toString() {
            // Prints every field and wraps the string fields in quotes, so a null host prints as
            // host='null'.
            return "ConnectMethod{" +
                    "connectType=" + connectType +
                    ", serverUrl='" + serverUrl + '\'' +
                    ", host='" + host + '\'' +
                    ", ipAddress='" + ipAddress + '\'' +
                    ", port=" + port +
                    '}';
        }
    }


    public boolean isEnableQuic() {
        return enableQuic;
    }

    public void setEnableQuic(boolean enableQuic) {
        this.enableQuic = enableQuic;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }


    public boolean isDebug() {
        return debug;
    }


    public boolean isRetained() {
        return retained;
    }


    public String getClientId() {
        return clientId;
    }

    public int getKeepAlive() {
        return keepAlive;
    }


    public int getMaxInflight() {
        return maxInflight;
    }

    public int getQos() {
        return qos;
    }

    public String getUserName() {
        return userName;
    }

    public String getSslKey() {
        return sslKey;
    }

    public String getSslPassword() {
        return sslPassword;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public String getWillTopic() {
        return willTopic;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setMaxInflight(int maxInflight) {
        this.maxInflight = maxInflight;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSslKey(String sslKey) {
        this.sslKey = sslKey;
    }

    public void setSslPassword(String sslPassword) {
        this.sslPassword = sslPassword;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setWillTopic(String willTopic) {
        this.willTopic = willTopic;
    }

}
