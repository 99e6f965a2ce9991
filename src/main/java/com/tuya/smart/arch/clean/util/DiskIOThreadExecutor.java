/*
 * Forwards each command to the executor that ThreadEnv.ioExecutor() returned when this instance
 * was built.
 */
package com.tuya.smart.arch.clean.util;

import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.Executor;

public class DiskIOThreadExecutor implements Executor {
    public final Executor mDiskIO;

    public DiskIOThreadExecutor() {
        mDiskIO = ThreadEnv.ioExecutor();
    }

    @Override
    public void execute(Runnable command) {
        mDiskIO.execute(command);
    }
}
