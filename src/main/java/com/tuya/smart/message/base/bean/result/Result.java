package com.tuya.smart.message.base.bean.result;

import unnamed.ib;

/** What a message request posts: its data (t) and its request state. */
public class Result<T> {
    public final ib<T> t;
    public final ib<NetworkState> networkState;

    public Result(ib<T> t, ib<NetworkState> networkState) {
        this.t = t;
        this.networkState = networkState;
    }
}
