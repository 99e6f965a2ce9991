package com.tuya.smart.statsdk.bean;

import java.util.Map;

/** One statistics event as it is stored and reported: id, type, time and its parameters. */
public class BigData {
    public String eventId;
    public String type;
    public long t;
    public Map<String, Object> params;
}
