/*
 * Plain mutable holder for one row of the scene log list, with a getter and setter per field and
 * no logic. The same class carries both day headers and runs, told apart by type.
 */
package com.tuya.smart.scene.logs.presenter.bean;

/** A row of the scene log list: a day header (type 0) or a run (type 1) with its time, scene and result (0 failed or partly, 1 ran). */
public class LogStatusBean {
    private String sceneId;
    private String executeMessage;
    private String date;
    /**
     * group joins month and day with a dash to decide when a new day starts. Runs with equal
     * values here fall under one header.
     */
    private String month;
    private String day;
    private String weekend;
    /**
     * 0 marks a day header and 1 a run. group builds both kinds from the same log, so a header
     * carries the fields of the first run of its day.
     */
    private int type;
    /**
     * 0 when the run failed or only partly ran, 1 when it ran.
     */
    private int executeResult;
    private String execResultMsg;
    /**
     * The value group's caller sorts on, larger first.
     */
    private long execTime;
    private String eventId;
    private String id;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getExecuteMessage() {
        return executeMessage;
    }

    public void setExecuteMessage(String executeMessage) {
        this.executeMessage = executeMessage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeekend() {
        return weekend;
    }

    public void setWeekend(String weekend) {
        this.weekend = weekend;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public String getExecResultMsg() {
        return execResultMsg;
    }

    public void setExecResultMsg(String execResultMsg) {
        this.execResultMsg = execResultMsg;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
