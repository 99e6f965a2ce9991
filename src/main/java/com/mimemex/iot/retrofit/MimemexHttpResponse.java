/*
 * Generic envelope for a server reply: a numeric code with its text description, a typed result,
 * an eventContent payload of any type, and a switchKey flag. The fields are public and also have
 * plain getters and setters, so a JSON mapper or a caller can fill it either way.
 */
package com.mimemex.iot.retrofit;

import java.io.Serializable;

/**
 * 服务器返回的数据类型
 */
public class MimemexHttpResponse<T> implements Serializable {

    /**
     * This fixed version id keeps Java-serialized instances readable for as long as the value is
     * left unchanged.
     */
    public static final long serialVersionUID = 1610504494626967443L;

    /**
     * code 返回码
     */
    public int code;
    /**
     * desc 返回描述
     */
    public String desc;
    /**
     * result 返回结果
     */
    public T result;
    /**
     * switchKey 开关键值，1：上报
     */
    public int switchKey;
    /**
     * eventContent 回调内容
     */
    public Object eventContent;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Object getEventContent() {
        return eventContent;
    }

    public T getResult() {
        return result;
    }

    public int getSwitchKey() {
        return switchKey;
    }

    /**
     * 是否开启事件上报
     */
    public boolean isReport() {
        // Only the exact value 1 counts. For example, a switchKey of 0 or 2 gives false.
        return switchKey == 1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEventContent(Object eventContent) {
        this.eventContent = eventContent;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setSwitchKey(int switchKey) {
        this.switchKey = switchKey;
    }

    @Override
    public String toString() {
        return "MimemexHttpResponse{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", result=" + result +
                ", switchKey=" + switchKey +
                ", eventContent=" + eventContent +
                '}';
    }
}
