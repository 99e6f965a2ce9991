/*
 * Envelope whose data carries a membership flag and a single DeviceBean detail, alongside code,
 * success and request id.
 */
package com.albelio.sdk.mini.bean;

public class DeviceListRes {

    public DataDTO data;
    public int code;
    public boolean success;
    public String requestId;

    public static class DataDTO {

        public boolean member;
        public DeviceBean detail;


    }
}
