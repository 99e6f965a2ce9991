/*
 * Carries one schedule from the cloud to the do-not-disturb screens, which show every field and
 * pass them all as extras to open the schedule for editing.
 */
package com.tuya.smart.message.base.bean.nodisturb;

/** One do-not-disturb schedule: its id, start and end time, weekly loops and the devices it covers. */
public class DeviceAlarmNotDisturbVO {
    private long id;
    private String startTime;
    private String endTime;
    /**
     * Seven '0'/'1' chars, one per day, read by NoDisturbEditActivity.days and by the editor's day
     * checkboxes.
     */
    private String loops;
    /**
     * Comma-separated device ids; the schedule list counts them by splitting on commas.
     */
    private String devIds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getDevIds() {
        return devIds;
    }

    public void setDevIds(String devIds) {
        this.devIds = devIds;
    }
}
