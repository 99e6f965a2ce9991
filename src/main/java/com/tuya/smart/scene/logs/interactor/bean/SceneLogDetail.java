/*
 * Plain data holder for one action's outcome in a scene run. SceneLogDetailActivity builds a row
 * from the entity name, status and error message, collects the exception details of failed
 * actions, and uses the action id to fetch one action's details on tap.
 */
package com.tuya.smart.scene.logs.interactor.bean;

/** How one action of a scene run went: its target, status (1 ran) and, when it failed, why. */
public class SceneLogDetail {
    /**
     * Passed as the executorId of getSceneExceptionDetailList when the action's row is tapped.
     */
    private String actionId;
    private String actionEntityId;
    private String actionEntityName;
    private long executeTime;
    /**
     * The detail screen treats exactly 1 as success and any other value as failure.
     */
    private int execStatus;
    private String errorCode;
    /**
     * When this is null on a failed action, the screen falls back to its generic failure string.
     */
    private String errorMsg;
    private String actionUrl;
    private String actionExecutor;
    private java.util.List<ExecExceptionDetail> execExceptionDetailList;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionEntityId() {
        return actionEntityId;
    }

    public void setActionEntityId(String actionEntityId) {
        this.actionEntityId = actionEntityId;
    }

    public String getActionEntityName() {
        return actionEntityName;
    }

    public void setActionEntityName(String actionEntityName) {
        this.actionEntityName = actionEntityName;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public int getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    /**
     * Returns the stored list itself, not a copy, and it may be null; the detail screen skips a
     * null list.
     */
    public java.util.List<ExecExceptionDetail> getExecExceptionDetailList() {
        return execExceptionDetailList;
    }

    public void setExecExceptionDetailList(java.util.List<ExecExceptionDetail> execExceptionDetailList) {
        this.execExceptionDetailList = execExceptionDetailList;
    }
}
