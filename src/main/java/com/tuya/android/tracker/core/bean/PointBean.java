package com.tuya.android.tracker.core.bean;

/**
 * One point of a link-tracking group (start, middle or end): the page and view path it matches.
 */
public class PointBean {
    public String groupId;
    public String groupKey;
    public String groupPointType;
    public String pointId;
    public String pointName;
    public String belongPage;
    public String eventType;
    public String xpath;
}
