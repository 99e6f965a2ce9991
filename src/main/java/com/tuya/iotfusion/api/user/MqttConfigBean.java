/*
 * Holds MQTT connection settings (login key, URL, password, port) and moves them through an
 * Android Parcel. The Parcel constructor reads the four values in the same order that
 * writeToParcel writes them, and CREATOR delegates to that constructor. FusionUser embeds this
 * bean by calling these two directly.
 */
package com.tuya.iotfusion.api.user;

import android.os.Parcel;
import android.os.Parcelable;

public class MqttConfigBean implements Parcelable, Cloneable {

    public String loginKey;
    public String mqttUrl;
    public String password;
    public int port;

    public static final Creator<MqttConfigBean> CREATOR = new Creator<MqttConfigBean>() {
        @Override
        public MqttConfigBean createFromParcel(Parcel parcel) {
            return new MqttConfigBean(parcel);
        }

        @Override
        public MqttConfigBean[] newArray(int i) {
            return new MqttConfigBean[i];
        }
    };

    /**
     * Leaves all three strings null and port 0 for the setters to fill.
     */
    public MqttConfigBean() {
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getMqttUrl() {
        return mqttUrl;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }


    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setMqttUrl(String mqttUrl) {
        this.mqttUrl = mqttUrl;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        // Quotes every field, the port included, so port 1883 prints as port='1883'.
        return "MqttConfigBean {" +
                "loginKey='" + loginKey + '\'' +
                ", mqttUrl='" + mqttUrl + '\'' +
                ", password='" + password + '\'' +
                ", port='" + port + '\'' +
                '}';
    }

    /**
     * Field order must match writeToParcel exactly: loginKey, mqttUrl, password, then port.
     * Reordering either side corrupts every later read.
     */
    public MqttConfigBean(Parcel parcel) {
        this.loginKey = parcel.readString();
        this.mqttUrl = parcel.readString();
        this.password = parcel.readString();
        this.port = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, and nothing written depends on it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.loginKey);
        parcel.writeString(this.mqttUrl);
        parcel.writeString(this.password);
        parcel.writeInt(this.port);
    }
}
