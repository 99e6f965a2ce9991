/*
 * Plain data holder for one logged scene run, filled and read through getters and setters, with
 * getRuleName as a second view of the run's message.
 */
package com.tuya.smart.scene.logs.interactor.bean;

/** One run of a scene as its log lists it: when, which scene, and how it went (1 ran, 0 failed, 2 partly). */
public class SceneLog {
    private String eventId;
    private String id;
    private int execResult;
    private String execMessage;
    private String failureCause;
    /**
     * Held as a String, while the repository's detail query takes the rule id as a long.
     */
    private String ruleId;
    /**
     * A long, matching the long event and exec times that the repository and the log screens pass
     * around.
     */
    private long execTime;
    private String uid;
    /**
     * Separate from execMessage; nothing here derives one from the other.
     */
    private String execResultMsg;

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

    public int getExecResult() {
        return execResult;
    }

    public void setExecResult(int execResult) {
        this.execResult = execResult;
    }

    public String getExecMessage() {
        return execMessage;
    }

    public void setExecMessage(String execMessage) {
        this.execMessage = execMessage;
    }

    public String getFailureCause() {
        return failureCause;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExecResultMsg() {
        return execResultMsg;
    }

    public void setExecResultMsg(String execResultMsg) {
        this.execResultMsg = execResultMsg;
    }

    /** The scene's name (the log keeps it as the run's message). */
    public String getRuleName() {
        // Returns the same field as getExecMessage, so setExecMessage also changes the rule name;
        // the rule name has no field of its own.
        return execMessage;
    }
}
