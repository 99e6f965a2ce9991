// Stand-in for the mimemex SDK's MQTT client service.ViotMqttService (not in the first commit): it keeps
// the callback ViotSDKImpl gives and the topics (device ids) it subscribes; a message published on one
// of them (publish, called by the partner cloud's side of the stand-in) goes to the callback. No network.
package service;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.ViotMqttCallback;

public class ViotMqttService {
    private static final ViotMqttService INSTANCE = new ViotMqttService();
    private final Set<String> topics = new LinkedHashSet<>();
    private ViotMqttCallback callback;

    public static ViotMqttService getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, ViotMqttCallback callback) {
        this.callback = callback;
    }

    public synchronized void subscribe(String... newTopics) {
        for (String topic : newTopics) {
            topics.add(topic);
        }
    }

    /** A message for a subscribed topic reaches the SDK's callback; others are dropped. */
    public void publish(String topic, String payload) {
        ViotMqttCallback target;
        synchronized (this) {
            target = topics.contains(topic) ? callback : null;
        }
        if (target != null) {
            target.messageArrived(topic, payload);
        }
    }
}
