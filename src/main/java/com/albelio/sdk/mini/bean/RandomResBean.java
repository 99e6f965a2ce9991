/*
 * Envelope of success, code, message and request id, whose data carries a single random number
 * kept as a string.
 */
package com.albelio.sdk.mini.bean;

public class RandomResBean {

    public boolean success;
    public int code;
    public String msg;
    public String requestId;
    public DataDTO data;

    public static class DataDTO {

        public String randomNumber;
    }
}
