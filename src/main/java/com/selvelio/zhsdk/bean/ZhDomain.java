/*
 * Holds a full set of endpoint strings (API, MQTT, MQTTS, QUIC, log and AISpeech addresses), plus
 * DNS data, a region code and a default-region flag. Every field is public and also has a plain
 * getter and setter, so callers can fill it either way. As a Parcelable it writes twelve of its
 * string fields in a fixed order in writeToParcel. The Parcel constructor, which CREATOR calls,
 * reads them back in that same order.
 */
package com.selvelio.zhsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 域名配置实体，用户自定义域名配置存在的时候创建实体传递给SDK初始化函数即可。
 */
@Keep
public class ZhDomain implements Parcelable, Cloneable {
    // 域名类型
    public static final String DOMAIN_EU = "EU";
    public static final String DOMAIN_AZ = "AZ";
    public static final String DOMAIN_AY = "AY";
    public static final String DOMAIN_SH = "SH";
    public static final String DOMAIN_Undefined = "UE";

    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getDnsIps.
     */
    public List<String> dnsIps;
    public String dnsUrl;

    /**
     * 网关API请求域名。
     */
    public String gwApiUrl;

    /**
     * 网管Mqtt连接域名。
     */
    public String gwMqttUrl;

    /**
     * 手机端API请求域名。
     */
    public String mobileApiUrl;

    /**
     * 手机Mqtt连接域名。
     */
    public String mobileMqttUrl;

    /**
     * 上报日志的域名
     */
    public String logUrl;

    /**
     * Sip QUIC<p>
     * 该地址格式为 :
     * xxx:xxx 域名：端口
     */
    public String mobileQuicUrl;

    /**
     * MQTT QUIC<p>
     * 该地址格式为 :
     * xxx:xxx 域名：端口
     */
    public String mqttQuicUrl;

    /**
     * https 相关的域名参数使用{@link #mobileApiUrl}。
     */

    /**
     * mqtts<p>
     * 该地址格式为 : mqtts://xxx.xxx.xxx.xxx:xxx
     * 域名：端口号
     */
    public String mobileMqttsUrl;

    /**
     * mediaMqtts<p>
     * 该地址格式为 : mqtts://xxx.xxx.xxx.xxx:xxx
     * 域名：端口号
     */
    public String mobileMediaMqttUrl;

    /**
     * AISpeech专用 服务地址 具体格式 : https://xxx.xxx
     * 可为空 走默认API接口域名，对于AISpeech功能已经烧录要配置 eg：{@link #mobileApiUrl}
     */
    public String aispeechHttpsUrl;

    /**
     * AISpeech专用 服务地址 具体格式 : xxx:xxx 域名：端口
     * 可为空 走默认SIP接口域名，对于AISpeech功能已经烧录要配置 eg：{@link #mobileQuicUrl}
     */
    public String aispeechQuicUrl;

    /**
     * Free-form string: this class never compares it with the DOMAIN_ constants above, and it is
     * parcelled and printed like the address fields.
     */
    public String regionCode;
    public boolean defaultRegion;; // 国内默认区域 true 表示是

    /**
     * The empty constructor leaves every string and the list null and defaultRegion false, so an
     * address that is never set stays null.
     */
    public ZhDomain() {
    }

    public String getAispeechHttpsUrl() {
        return aispeechHttpsUrl;
    }

    public String getAispeechQuicUrl() {
        return aispeechQuicUrl;
    }

    public List<String> getDnsIps() {
        return dnsIps;
    }

    public String getDnsUrl() {
        return dnsUrl;
    }

    public String getGwApiUrl() {
        return gwApiUrl;
    }

    public String getGwMqttUrl() {
        return gwMqttUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getMobileApiUrl() {
        return mobileApiUrl;
    }

    public String getMobileMediaMqttUrl() {
        return mobileMediaMqttUrl;
    }

    public String getMobileMqttUrl() {
        return mobileMqttUrl;
    }

    public String getMobileMqttsUrl() {
        return mobileMqttsUrl;
    }

    public String getMobileQuicUrl() {
        return mobileQuicUrl;
    }

    public String getMqttQuicUrl() {
        return mqttQuicUrl;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public boolean isDefaultRegion() {
        return defaultRegion;
    }

    public void setAispeechHttpsUrl(String aispeechHttpsUrl) {
        this.aispeechHttpsUrl = aispeechHttpsUrl;
    }

    public void setAispeechQuicUrl(String aispeechQuicUrl) {
        this.aispeechQuicUrl = aispeechQuicUrl;
    }

    public void setDefaultRegion(boolean defaultRegion) {
        this.defaultRegion = defaultRegion;
    }

    /**
     * Assigns the reference as given; passing null clears the list.
     */
    public void setDnsIps(List<String> dnsIps) {
        this.dnsIps = dnsIps;
    }

    public void setDnsUrl(String dnsUrl) {
        this.dnsUrl = dnsUrl;
    }

    public void setGwApiUrl(String gwApiUrl) {
        this.gwApiUrl = gwApiUrl;
    }

    public void setGwMqttUrl(String gwMqttUrl) {
        this.gwMqttUrl = gwMqttUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public void setMobileApiUrl(String mobileApiUrl) {
        this.mobileApiUrl = mobileApiUrl;
    }

    public void setMobileMediaMqttUrl(String mobileMediaMqttUrl) {
        this.mobileMediaMqttUrl = mobileMediaMqttUrl;
    }

    public void setMobileMqttUrl(String mobileMqttUrl) {
        this.mobileMqttUrl = mobileMqttUrl;
    }

    public void setMobileMqttsUrl(String mobileMqttsUrl) {
        this.mobileMqttsUrl = mobileMqttsUrl;
    }

    public void setMobileQuicUrl(String mobileQuicUrl) {
        this.mobileQuicUrl = mobileQuicUrl;
    }

    public void setMqttQuicUrl(String mqttQuicUrl) {
        this.mqttQuicUrl = mqttQuicUrl;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    @Override
    public String toString() {
        // Prints the same twelve strings that are parcelled, and a null field shows as the text
        // null. In the output, mobileQuicUrl is labelled quicApiUrl and mqttQuicUrl is labelled
        // quicMqttUrl, which matters when matching log lines to fields.
        return "Domain{"
                + "gwApiUrl='" + gwApiUrl + '\''
                + ", gwMqttUrl='" + gwMqttUrl + '\''
                + ", mobileApiUrl='" + mobileApiUrl + '\''
                + ", mobileMqttUrl='" + mobileMqttUrl + '\''
                + ", quicApiUrl='" + mobileQuicUrl + '\''
                + ", quicMqttUrl='" + mqttQuicUrl + '\''
                + ", regionCode='" + regionCode + '\''
                + ", mobileMqttsUrl='" + mobileMqttsUrl + '\''
                + ", mobileMediaMqttUrl='" + mobileMediaMqttUrl + '\''
                + ", logUrl='" + logUrl + '\''
                + ", aispeechHttpsUrl='" + aispeechHttpsUrl + '\''
                + ", aispeechQuicUrl='" + aispeechQuicUrl + '\''
                +'}';
    }


    /**
     * The platform uses this to rebuild instances from a Parcel, and createFromParcel passes the
     * whole parcel to the Parcel constructor below.
     */
    public static final Creator<ZhDomain> CREATOR = new Creator<ZhDomain>() {
        @Override
        public ZhDomain createFromParcel(Parcel in) {
            return new ZhDomain(in);
        }

        @Override
        public ZhDomain[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the platform fills when it
            // reads typed arrays.
            return new ZhDomain[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor reads in exactly this order.
        // Adding, removing or moving a line here needs the same change there, or every later field
        // gets the wrong value. For example, dropping gwMqttUrl here would make the reader put
        // mobileApiUrl into gwMqttUrl.
        dest.writeString(gwApiUrl);
        dest.writeString(gwMqttUrl);
        dest.writeString(mobileApiUrl);
        dest.writeString(mobileMqttUrl);
        dest.writeString(mobileQuicUrl);
        dest.writeString(mqttQuicUrl);
        dest.writeString(regionCode);
        dest.writeString(mobileMqttsUrl);
        dest.writeString(mobileMediaMqttUrl);
        dest.writeString(logUrl);
        dest.writeString(aispeechHttpsUrl);
        dest.writeString(aispeechQuicUrl);
    }

    public ZhDomain(Parcel in) {
        // Reads in the order writeToParcel wrote them; a null written with writeString comes back
        // as null.
        gwApiUrl = in.readString();
        gwMqttUrl = in.readString();
        mobileApiUrl = in.readString();
        mobileMqttUrl = in.readString();
        mobileQuicUrl = in.readString();
        mqttQuicUrl = in.readString();
        regionCode = in.readString();
        mobileMqttsUrl = in.readString();
        mobileMediaMqttUrl = in.readString();
        logUrl = in.readString();
        aispeechHttpsUrl = in.readString();
        aispeechQuicUrl = in.readString();
    }
}
