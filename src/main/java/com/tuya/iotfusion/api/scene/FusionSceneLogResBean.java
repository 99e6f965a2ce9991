/*
 * A result of scene execution logs: totalCount plus a list of SceneLog entries, each a
 * Serializable bean with public fields and matching accessors. fastjson maps the JSON keys sceneId
 * and sceneName onto ruleId and ruleName, so for those two fields the Java names differ from the
 * keys. The EXECRESULT constants give the codes that execResult holds: 1 for success, 0 for
 * failure, 2 for partial success.
 */
package com.tuya.iotfusion.api.scene;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FusionSceneLogResBean implements Serializable {

    /**
     * Reported with the result; it is not worked out from the size of datas.
     */
    public int totalCount;
    /**
     * No list is created up front, so it stays null until parsed or set; check before iterating.
     */
    public List<SceneLog> datas;

    public List<SceneLog> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDatas(List<SceneLog> datas) {
        this.datas = datas;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One execution record. It is static and Serializable, so it can be carried inside the outer
     * bean.
     */
    public static class SceneLog implements Serializable {
        //执行成功
        public static final int EXECRESULT_SUCCESS = 1;
        //执行失败
        public static final int EXECRESULT_FAIL = 0;
        //部分执行成功
        public static final int EXECRESULT_PARTIAL_SUCCESS = 2;

        public String eventId;
        /**
         * A missing value parses as 0, which equals EXECRESULT_FAIL, so an absent result reads as
         * a failure.
         */
        public int execResult;
        public String execResultMsg;
        public long execTime;
        public String failureCause;
        /**
         * An absent failureCode also parses as 0, so 0 alone cannot tell an unset code from a code
         * sent as 0.
         */
        public int failureCode;
        public String id;
        public String ownerId;
        /**
         * Carried in JSON under sceneId; the Java field and accessors use the name ruleId.
         */
        @JSONField(name = "sceneId")
        public String ruleId;
        /**
         * Likewise carried in JSON as sceneName.
         */
        @JSONField(name = "sceneName")
        public String ruleName;
        public int sceneType;
        public String uid;

        public String getEventId() {
            return eventId;
        }

        public int getExecResult() {
            return execResult;
        }

        public String getExecResultMsg() {
            return execResultMsg;
        }

        public long getExecTime() {
            return execTime;
        }

        public String getFailureCause() {
            return failureCause;
        }

        public int getFailureCode() {
            return failureCode;
        }

        public String getId() {
            return id;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getRuleId() {
            return ruleId;
        }

        public String getRuleName() {
            return ruleName;
        }

        public int getSceneType() {
            return sceneType;
        }

        public String getUid() {
            return uid;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setExecResult(int execResult) {
            this.execResult = execResult;
        }

        public void setExecResultMsg(String execResultMsg) {
            this.execResultMsg = execResultMsg;
        }

        public void setExecTime(long execTime) {
            this.execTime = execTime;
        }

        public void setFailureCause(String failureCause) {
            this.failureCause = failureCause;
        }

        public void setFailureCode(int failureCode) {
            this.failureCode = failureCode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public void setSceneType(int sceneType) {
            this.sceneType = sceneType;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
