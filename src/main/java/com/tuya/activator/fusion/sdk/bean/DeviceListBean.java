/*
 * Holds a device list result: a count kept as a string, and a list of DeviceBean entries that
 * ITuyaFusionJd and ITuyaFusionYM getDeviceList listeners receive. Each entry carries identifiers,
 * a name, a home, an icon, a channel and online and sub flags, all as public fields with plain
 * getters and setters.
 */
package com.tuya.activator.fusion.sdk.bean;

import java.util.List;

public class DeviceListBean {

    /**
     * count is stored separately from devList and is never derived from it, so it can differ from
     * the list's size.
     */
    public String count;
    /**
     * Left unset here, so getDevList returns null until setDevList or a direct assignment fills
     * it.
     */
    public List<DeviceBean> devList;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DeviceBean> getDevList() {
        return devList;
    }

    public void setDevList(List<DeviceBean> devList) {
        this.devList = devList;
    }

    /**
     * Static nested class, so entries can be built without an enclosing DeviceListBean. Every
     * field except online and sub is a String and starts as null.
     */
    public static class DeviceBean {

        public String uuid;
        public String name;
        public String homeId;
        /**
         * Kept as a plain string; no date parsing happens here.
         */
        public String gmtModified;
        public String icon;
        /**
         * online starts false explicitly, and sub defaults to false as a boolean, so an entry with
         * neither set reads as offline and not sub.
         */
        public boolean online = false;
        public String channel;
        public String pid;
        public String devId;
        public String uid;
        public boolean sub;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHomeId() {
            return homeId;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public boolean isSub() {
            return sub;
        }

        public void setSub(boolean sub) {
            this.sub = sub;
        }
    }
}
