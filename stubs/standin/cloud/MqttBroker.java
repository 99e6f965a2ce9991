// Stand-in for the partner clouds' MQTT broker (not part of the first commit), in process: accounts the
// cloud hands out (username -> password), connected clients, their topic subscriptions ("#" at the end
// matches the rest), and publish, which delivers the message to every subscriber on the main looper.
package standin.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MqttBroker {
    /** A connected client as the broker sees it. */
    public interface Client {
        void deliver(String topic, byte[] payload);
    }

    private static final Map<String, String> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<Client, List<String>> SUBSCRIPTIONS = new LinkedHashMap<>();

    static {
        Store.get().addResetListener(MqttBroker::clear);
    }

    private MqttBroker() {
    }

    static synchronized void clear() {
        ACCOUNTS.clear();
        SUBSCRIPTIONS.clear();
    }

    /** The cloud gives a user an account on the broker. */
    public static synchronized void account(String username, String password) {
        ACCOUNTS.put(username, password);
    }

    /** Whether the broker lets username/password in; the client is then connected. */
    public static synchronized boolean connect(Client client, String username, char[] password) {
        String known = username == null ? null : ACCOUNTS.get(username);
        if (known == null || password == null || !known.equals(new String(password))) {
            return false;
        }
        SUBSCRIPTIONS.put(client, new ArrayList<>());
        return true;
    }

    public static synchronized boolean connected(Client client) {
        return SUBSCRIPTIONS.containsKey(client);
    }

    public static synchronized void disconnect(Client client) {
        SUBSCRIPTIONS.remove(client);
    }

    public static synchronized boolean subscribe(Client client, String filter) {
        List<String> topics = SUBSCRIPTIONS.get(client);
        if (topics == null) {
            return false;
        }
        topics.add(filter);
        return true;
    }

    /** Delivers to every subscriber of topic (on the main looper); returns how many got it. */
    public static int publish(final String topic, final byte[] payload) {
        List<Client> to = new ArrayList<>();
        synchronized (MqttBroker.class) {
            for (Map.Entry<Client, List<String>> e : SUBSCRIPTIONS.entrySet()) {
                for (String filter : e.getValue()) {
                    if (filter.equals(topic) || filter.endsWith("#") && topic.startsWith(filter.substring(0, filter.length() - 1))) {
                        to.add(e.getKey());
                        break;
                    }
                }
            }
        }
        for (final Client c : to) {
            Cloud.post(() -> c.deliver(topic, payload));
        }
        return to.size();
    }
}
