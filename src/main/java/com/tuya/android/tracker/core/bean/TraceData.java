package com.tuya.android.tracker.core.bean;

/**
 * A link point an event hit, with the trace it belongs to.
 */
public class TraceData {
    public String groupPointType;
    public String pointId;
    public String pointName;
    public String traceId;
}
