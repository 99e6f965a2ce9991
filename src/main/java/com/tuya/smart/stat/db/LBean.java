package com.tuya.smart.stat.db;

/**
 * One row of the local statistics table table_l (see LSet): an event's log line and its time.
 */
public class LBean {
    private Long id;
    private String log;
    private long t;
    private String eventId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
