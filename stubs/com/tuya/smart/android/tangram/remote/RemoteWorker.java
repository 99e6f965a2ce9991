// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the worker that receives
// remote configuration changes (com.tuya.smart.android.tangram.remote.RemoteWorker). There is no remote
// configuration here: it keeps the receiver and nothing pushes to it.
package com.tuya.smart.android.tangram.remote;

import android.content.Context;

import com.tuya.smart.android.tangram.inner.Push;

public final class RemoteWorker {
    private static final RemoteWorker INSTANCE = new RemoteWorker();
    private volatile Push push;

    public static RemoteWorker get(Context context) {
        return INSTANCE;
    }

    public void setPush(Push push) {
        this.push = push;
    }
}
