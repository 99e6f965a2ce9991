package com.tuya.smart.message.base.bean.result;

import androidx.lifecycle.MutableLiveData;

/** What a message request posts: its data (t) and its request state. */
public class Result<T> {
    public final MutableLiveData<T> t;
    public final MutableLiveData<NetworkState> networkState;

    public Result(MutableLiveData<T> t, MutableLiveData<NetworkState> networkState) {
        this.t = t;
        this.networkState = networkState;
    }
}
