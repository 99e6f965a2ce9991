// Stand-in for React Native's com.facebook.react.bridge.queue.MessageQueueThreadSpec (React Native is not served
// here, see README "Device panels"): the name of a queue thread to start.
package com.facebook.react.bridge.queue;

public class MessageQueueThreadSpec {
    private final String mName;

    private MessageQueueThreadSpec(String name) {
        mName = name;
    }

    public static MessageQueueThreadSpec newBackgroundThreadSpec(String name) {
        return new MessageQueueThreadSpec(name);
    }

    public String getName() {
        return mName;
    }
}
