package com.tuya.smart.jsbridge.dsbridge;

/** The answer a bridge method gives back to the page's JavaScript call. */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
