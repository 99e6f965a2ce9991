/*
 * Wraps a scene task with status flags that the execution page sets as the run goes on. The
 * constructor copies six fields from the given task. The flags start false, and the delay time and
 * icon url start null.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * One action of a running scene on the execution page: the task and how far it got (done, timed out,
 * waiting for its delay).
 */
public class SceneTaskWrapper extends SceneTask {
    public boolean executeSuccess;
    public boolean online;
    public boolean delay;
    public boolean delayFinish;
    public boolean timeOut;
    /**
     * deleyTime is kept as text, not as a number.
     */
    public String deleyTime;
    /**
     * devIconUrl is set apart from the deleted-device icon that the constructor copies from the
     * task.
     */
    public String devIconUrl;

    /**
     * Any SceneTask field other than the six copied here keeps its default. A null task throws
     * NullPointerException.
     */
    public SceneTaskWrapper(SceneTask task) {
        setId(task.getId());
        setEntityId(task.getEntityId());
        setEntityName(task.getEntityName());
        setActionExecutor(task.getActionExecutor());
        setExecutorProperty(task.getExecutorProperty());
        setDeleteDevIcon(task.getDeleteDevIcon());
    }

    public boolean isExecuteSuccess() {
        return executeSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        this.executeSuccess = executeSuccess;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public boolean isDelayFinish() {
        return delayFinish;
    }

    public void setDelayFinish(boolean delayFinish) {
        this.delayFinish = delayFinish;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    public String getDeleyTime() {
        return deleyTime;
    }

    public void setDeleyTime(String deleyTime) {
        this.deleyTime = deleyTime;
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }
}
