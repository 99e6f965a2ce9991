// Stand-in for React Native's com.facebook.react.bridge.queue.QueueThreadExceptionHandler (React Native is not
// served here, see README "Device panels"): told of an exception thrown by work on a queue thread.
package com.facebook.react.bridge.queue;

public interface QueueThreadExceptionHandler {
    void handleException(Exception e);
}
