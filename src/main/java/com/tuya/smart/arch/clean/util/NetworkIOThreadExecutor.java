/*
 * Passes every command on to the ThreadEnv.ioExecutor() executor, which is captured once at
 * construction time.
 */
package com.tuya.smart.arch.clean.util;

import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.Executor;

public class NetworkIOThreadExecutor implements Executor {
    public final Executor mNetworkIO;

    public NetworkIOThreadExecutor() {
        mNetworkIO = ThreadEnv.ioExecutor();
    }

    @Override
    public void execute(Runnable command) {
        mNetworkIO.execute(command);
    }
}
