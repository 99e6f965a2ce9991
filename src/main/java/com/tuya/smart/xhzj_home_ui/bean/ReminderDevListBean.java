/*
 * Holds a response envelope made of a code, a message, a success flag and a list of
 * ReminderDevBean entries. Every field is public and is also reachable through a plain getter and
 * setter. ReminderDevBean is a nested static class, so entries can be created without an outer
 * instance.
 */
package com.tuya.smart.xhzj_home_ui.bean;

import java.util.ArrayList;

public class ReminderDevListBean {

    public String code;
    public String message;
    /**
     * result has no initializer, so it stays null until set; callers must check for null before
     * iterating.
     */
    public ArrayList<ReminderDevBean> result;
    /**
     * success defaults to false until it is set, so an unset envelope reads as not successful.
     */
    public boolean success;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ReminderDevBean> getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ArrayList<ReminderDevBean> result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Each entry holds six string fields and one boolean flag, all independent of one another.
     */
    public static class ReminderDevBean {

        public String customName;
        public String devId;
        public String icon;
        public String name;
        public String pid;
        public String roomName;
        /**
         * check defaults to false and is the only boolean in the entry; nothing in this class sets
         * it from the other fields.
         */
        public boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getCustomName() {
            return customName;
        }

        public String getDevId() {
            return devId;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPid() {
            return pid;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
    }
}
