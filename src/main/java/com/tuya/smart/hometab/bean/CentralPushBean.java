/*
 * Parsed push message holding a type, a success flag and a payload carrying a talkId.
 */
package com.tuya.smart.hometab.bean;

public class CentralPushBean {
    public Data data;
    public String type;
    public boolean success;

    public static class Data{
        public String talkId;
    }
}
