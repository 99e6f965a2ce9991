/*
 * Plain data holder for a device-adding result: a success flag, code and message wrap an optional
 * nested record. That record describes the device's network scheme, its name and soft access
 * point, and the pictures, GIF and names used by its setup guide.
 */
package com.albelio.sdk.mini.bean;

public class AddDeviceBean {

    public boolean success;
    public int code;
    public String msg;
    public DevWifiInfoBean data;

    public static class DevWifiInfoBean {

        public int deviceNetworkScheme;
        public String deviceName;
        public String deviceSoftAP;
        public String deviceStartAPPic;
        public String deviceStartAPPGuidePic;
        public int deviceStartAPPGuideType;
        public String deviceStartAPPGuideGif;
        public String deviceStartConfigName;
        public String deviceConNetSucName;
        public String deviceConNetSucPic;
    }

}
