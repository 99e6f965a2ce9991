/*
 * Mirrors the cloud reply in three layers: the outer bean holds the code, message and success
 * flag; result holds the silent flag and the list; each HolidayRemindBean describes one device's
 * reminder. Fields are public and also have getters and setters, and nothing is checked or
 * defaulted beyond Java's own values.
 */
package com.tuya.smart.xhzj_home_ui.bean;

import java.util.ArrayList;

/**
 * The festival reminders of a home: whether they are silent, and per device the start time
 * ("HH:mm").
 */
public class FestivalRemindBean {
    public String code;
    public String message;
    public boolean success;
    /**
     * Null until set, so readers must check it, and then its list, before use.
     */
    public HolidayRemindWithBroadcastBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public HolidayRemindWithBroadcastBean getResult() {
        return result;
    }

    public void setResult(HolidayRemindWithBroadcastBean result) {
        this.result = result;
    }

    /**
     * The home-wide part of the reply: one silent flag next to the per-device entries.
     */
    public static class HolidayRemindWithBroadcastBean {
        public boolean silence;
        /**
         * Null until set, which is a different case from an empty list.
         */
        public ArrayList<HolidayRemindBean> holidayRemindVOS;

        public boolean isSilence() {
            return silence;
        }

        public void setSilence(boolean silence) {
            this.silence = silence;
        }

        public ArrayList<HolidayRemindBean> getHolidayRemindVOS() {
            return holidayRemindVOS;
        }

        public void setHolidayRemindVOS(ArrayList<HolidayRemindBean> holidayRemindVOS) {
            this.holidayRemindVOS = holidayRemindVOS;
        }
    }

    /**
     * One device's reminder, carrying the device and room names for display.
     */
    public static class HolidayRemindBean {
        public String devId;
        public String deviceName;
        public String roomName;
        /**
         * Kept as text; nothing here parses or checks its form, so any value passes through
         * unchanged.
         */
        public String startTime;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
