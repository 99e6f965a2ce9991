// Stand-in for the cloud SDK's com.tuya.smart.home.sdk.bean.scene.SceneLogResBean (not in the first commit): the fields the app reads and writes.
package com.tuya.smart.home.sdk.bean.scene;

/**
 * A page of a home's scene run logs.
 */
public class SceneLogResBean {
    public int totalCount;
    public java.util.List<SceneLog> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public java.util.List<SceneLog> getDatas() {
        return datas;
    }

    public void setDatas(java.util.List<SceneLog> datas) {
        this.datas = datas;
    }

    /** One run of a scene. */
    public static class SceneLog {
        public String eventId;
        public long execTime;
        public String ruleId;
        public String ruleName;
        public int execResult;
        public String execResultMsg;
        public String failureCause;
        public int failureCode;
        public int sceneType;
        public String uid;
        public String ownerId;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public long getExecTime() {
            return execTime;
        }

        public void setExecTime(long execTime) {
            this.execTime = execTime;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public int getExecResult() {
            return execResult;
        }

        public void setExecResult(int execResult) {
            this.execResult = execResult;
        }

        public String getExecResultMsg() {
            return execResultMsg;
        }

        public void setExecResultMsg(String execResultMsg) {
            this.execResultMsg = execResultMsg;
        }

        public String getFailureCause() {
            return failureCause;
        }

        public void setFailureCause(String failureCause) {
            this.failureCause = failureCause;
        }

        public int getFailureCode() {
            return failureCode;
        }

        public void setFailureCode(int failureCode) {
            this.failureCode = failureCode;
        }

        public int getSceneType() {
            return sceneType;
        }

        public void setSceneType(int sceneType) {
            this.sceneType = sceneType;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }
    }
}
