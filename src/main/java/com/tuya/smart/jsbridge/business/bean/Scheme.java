package com.tuya.smart.jsbridge.business.bean;

/** The app's url scheme as the page asks for it: {"data":{"scheme":...}}. */
public class Scheme {
    public Data data;

    public static class Data {
        public String scheme;
    }
}
