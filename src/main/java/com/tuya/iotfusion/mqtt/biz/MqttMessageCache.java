package com.tuya.iotfusion.mqtt.biz;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the messages recently received per topic, so that a message the cloud pushes twice is
 * handled once. A message is known by its timestamp and sequence; the last MAX_PER_TOPIC of each
 * topic are kept.
 */
public class MqttMessageCache {

    public static final int MAX_PER_TOPIC = 100;

    public static final MqttMessageCache INSTANCE = new MqttMessageCache();

    public final Map<String, LinkedHashMap<String, Boolean>> mReceived = new HashMap<>();

    public static MqttMessageCache getInstance() {
        return INSTANCE;
    }

    /**
     * True when this message (same topic, timestamp and sequence) was already received; otherwise
     * it is remembered and false is returned.
     */
    public synchronized boolean isDataDated(String topicId, long t, String seq) {
        LinkedHashMap<String, Boolean> received = mReceived.get(topicId);
        if (received == null) {
            received = new LinkedHashMap<String, Boolean>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                    return size() > MAX_PER_TOPIC;
                }
            };
            mReceived.put(topicId, received);
        }
        String key = t + "_" + seq;
        if (received.containsKey(key)) {
            return true;
        }
        received.put(key, Boolean.TRUE);
        return false;
    }
}
