// Stand-in for the mimemex SDK's bean com.mimemex.iot.bean.ViotWifiDevice (not in the first commit): a
// device's own access point found in a Wi-Fi scan (ssid, bssid, capabilities, signal, product model).
package com.mimemex.iot.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ViotWifiDevice implements Parcelable {
    private String ssid;
    private String bssid;
    private String capabilities;
    private int rssi;
    private String model;

    public ViotWifiDevice() {
    }

    protected ViotWifiDevice(Parcel in) {
        ssid = in.readString();
        bssid = in.readString();
        capabilities = in.readString();
        rssi = in.readInt();
        model = in.readString();
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "ViotWifiDevice{ssid=" + ssid + ", bssid=" + bssid + ", model=" + model + ", rssi=" + rssi + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeString(capabilities);
        dest.writeInt(rssi);
        dest.writeString(model);
    }

    public static final Creator<ViotWifiDevice> CREATOR = new Creator<ViotWifiDevice>() {
        @Override
        public ViotWifiDevice createFromParcel(Parcel in) {
            return new ViotWifiDevice(in);
        }

        @Override
        public ViotWifiDevice[] newArray(int size) {
            return new ViotWifiDevice[size];
        }
    };
}
