package com.tuya.smart.asynclib.rx.data;

/** Either what succeeded or why it failed. */
public class Result<S, F> {
    public final S success;
    public final F failure;

    public Result(S success, F failure) {
        this.success = success;
        this.failure = failure;
    }
}
