// Stand-in for React Native's com.facebook.react.bridge.queue.MessageQueueThreadImpl (React Native is not served
// here, see README "Device panels"): a looper thread of its own; an exception of its work goes to the handler.
package com.facebook.react.bridge.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class MessageQueueThreadImpl implements MessageQueueThread {
    private final Handler mHandler;
    private final QueueThreadExceptionHandler mExceptionHandler;

    private MessageQueueThreadImpl(Looper looper, QueueThreadExceptionHandler exceptionHandler) {
        mHandler = new Handler(looper);
        mExceptionHandler = exceptionHandler;
    }

    public static MessageQueueThreadImpl create(MessageQueueThreadSpec spec, QueueThreadExceptionHandler exceptionHandler) {
        HandlerThread thread = new HandlerThread(spec.getName());
        thread.start();
        return new MessageQueueThreadImpl(thread.getLooper(), exceptionHandler);
    }

    @Override
    public void runOnQueue(final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    mExceptionHandler.handleException(e);
                }
            }
        });
    }
}
