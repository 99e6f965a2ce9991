// Stand-in for the mimemex SDK's bean com.mimemex.iot.bean.WlanResponse (not in the first commit): a
// device's local answer: code (100 = success), description, result.
package com.mimemex.iot.bean;

public class WlanResponse<T> {
    private int code;
    private String desc;
    private T result;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getResult() {
        return result;
    }
}
