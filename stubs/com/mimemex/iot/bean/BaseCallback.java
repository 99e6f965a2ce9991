// Stand-in for the mimemex SDK's one-value callback com.mimemex.iot.bean.BaseCallback (not in the
// first commit).
package com.mimemex.iot.bean;

public interface BaseCallback<T> {
    void call(T result);
}
