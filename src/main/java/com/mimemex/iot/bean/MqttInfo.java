/*
 * Holds the registration id and MQTT connection details (endpoint, instance, group, access key,
 * type and value) as a Java-serializable object. The fixed serialVersionUID values keep earlier
 * serialized copies readable after the class changes.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class MqttInfo implements Serializable {
    public static final long serialVersionUID = 1519772152484700863L;
    public String regId;

    /**
     * Because this field is not transient, TokenInfo must itself be Serializable for an MqttInfo
     * with a token to serialize; a null tokenInfo is written as null.
     */
    public TokenInfo tokenInfo;

    /**
     * Being a static nested class, TokenInfo needs no outer MqttInfo and can be created and
     * serialized on its own.
     */
    public static class TokenInfo implements Serializable {
        public static final long serialVersionUID = -5791310528100356135L;

        public String value;
        //接入点
        public String endpoint;
        public String instanceId;
        public String groupId;
        public String accessKey;
        public String type;

        public String getAccessKey() {
            return accessKey;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setInstanceId(String instanceId) {
            this.instanceId = instanceId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public String getRegId() {
        return regId;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

}
