// Stand-in for React Native's com.facebook.react.bridge.queue.MessageQueueThread (React Native is not served
// here, see README "Device panels"): a thread that runs work in order.
package com.facebook.react.bridge.queue;

public interface MessageQueueThread {
    void runOnQueue(Runnable runnable);
}
