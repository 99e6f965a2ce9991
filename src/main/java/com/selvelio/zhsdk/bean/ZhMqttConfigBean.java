/*
 * Carries the settings for one MQTT connection (login key, broker address, password and port) and
 * can be passed between Android components as a Parcelable.
 */
package com.selvelio.zhsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZhMqttConfigBean implements Parcelable, Cloneable {

    public String loginKey, mqttUrl, password;
    /**
     * A primitive int, so it is 0 when never set and can never be null after unparceling.
     */
    public int port;

    public ZhMqttConfigBean() {

    }

    public static final Creator<ZhMqttConfigBean> CREATOR = new Creator<ZhMqttConfigBean>() {
        @Override
        public ZhMqttConfigBean createFromParcel(Parcel source) {
            return new ZhMqttConfigBean(source);
        }

        @Override
        public ZhMqttConfigBean[] newArray(int size) {
            return new ZhMqttConfigBean[size];
        }
    };

    @Override
    public String toString() {
        return "MqttConfigBean {" + "loginKey='" + loginKey + '\'' +
                ", mqttUrl='" + mqttUrl + '\'' +
                ", password='" + password + '\'' +
                ", port='" + port + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, then one int. The Parcel constructor must read the same types in
        // this order.
        dest.writeString(loginKey);
        dest.writeString(mqttUrl);
        dest.writeString(password);
        dest.writeInt(port);
    }

    public ZhMqttConfigBean(Parcel in) {
        this.loginKey = in.readString();
        this.mqttUrl = in.readString();
        this.password = in.readString();
        this.port = in.readInt();
    }
}
