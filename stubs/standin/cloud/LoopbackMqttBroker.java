// Stand-in for the app cloud's MQTT broker (not part of the first commit): an MQTT 3.1.1 broker inside
// the test process, on a loopback port of its own, that the fusion SDK's MQTT client (Paho) logs in
// to with the user's MQTT config from the login answer. It keeps the subscriptions of its clients,
// passes a client's PUBLISH to every client subscribed to the topic, and lets the cloud publish to
// a topic. QoS 0 and 1 in, QoS 0 out; no retained messages, no persistent sessions.
package standin.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

public final class LoopbackMqttBroker {

    /** The host name the login answer gives; the broker listens on the loopback address. */
    public static final String HOST = "localhost";

    private static LoopbackMqttBroker instance;

    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final AtomicLong seq = new AtomicLong();

    private LoopbackMqttBroker() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "standin-mqtt-broker");
        accept.setDaemon(true);
        accept.start();
    }

    public static synchronized LoopbackMqttBroker get() {
        if (instance == null) {
            try {
                instance = new LoopbackMqttBroker();
            } catch (IOException e) {
                throw new IllegalStateException("mqtt broker cannot listen", e);
            }
        }
        return instance;
    }

    public int port() {
        return server.getLocalPort();
    }

    /**
     * The user's MQTT config for the login answer (mqttUrl, port, loginKey); the login key is made
     * once per user and kept on the user. The client's password is the MD5 of the login key.
     */
    public static JSONObject config(JSONObject user) {
        String loginKey = user.getString("mqttLoginKey");
        if (loginKey == null) {
            loginKey = UUID.randomUUID().toString().replace("-", "");
            user.put("mqttLoginKey", loginKey);
        }
        JSONObject config = new JSONObject();
        config.put("mqttUrl", HOST);
        config.put("port", get().port());
        config.put("loginKey", loginKey);
        return config;
    }

    /** The cloud publishes raw bytes to a topic; returns how many clients it reached. */
    public int publish(String topic, byte[] payload) {
        int reached = 0;
        for (Client client : clients) {
            if (client.subscribed(topic)) {
                client.send(topic, payload);
                reached++;
            }
        }
        return reached;
    }

    /**
     * The cloud's signed message (protocol, pv 1.0, t, a seq of its own, data as a JSON string, CRC32
     * sign over protocol+data+pv+t), as the app's fusion MQTT parser reads it on home topics.
     */
    public int publishMessage(String topic, int protocol, JSONObject data) {
        String pv = "1.0";
        long t = System.currentTimeMillis();
        String text = data.toJSONString();
        CRC32 crc = new CRC32();
        crc.update((protocol + text + pv + t).getBytes(StandardCharsets.UTF_8));
        JSONObject message = new JSONObject();
        message.put("protocol", protocol);
        message.put("pv", pv);
        message.put("t", t);
        message.put("seq", seq.incrementAndGet());
        message.put("data", text);
        message.put("sign", crc.getValue());
        return publish(topic, message.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The topics a client of that MQTT user name is subscribed to (empty when it is not connected). */
    public Set<String> subscriptions(String userName) {
        Set<String> topics = new CopyOnWriteArraySet<>();
        for (Client client : clients) {
            if (userName != null && userName.equals(client.userName)) {
                topics.addAll(client.filters);
            }
        }
        return topics;
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = server.accept();
                Client client = new Client(socket);
                Thread thread = new Thread(client, "standin-mqtt-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Whether the user name is a known user's uid and the password the MD5 of that user's login key. */
    private static boolean knownUser(String userName, String password) {
        if (userName == null || password == null) {
            return false;
        }
        for (JSONObject user : Store.get().users.values()) {
            String loginKey = user.getString("mqttLoginKey");
            if (userName.equals(user.getString("uid")) && loginKey != null
                    && MD5.md5(loginKey).toLowerCase().equals(password)) {
                return true;
            }
        }
        return false;
    }

    static boolean matches(String filter, String topic) {
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) {
                return true;
            }
            if (i >= t.length) {
                return false;
            }
            if (!f[i].equals("+") && !f[i].equals(t[i])) {
                return false;
            }
        }
        return f.length == t.length;
    }

    private final class Client implements Runnable {
        final Socket socket;
        final Set<String> filters = new CopyOnWriteArraySet<>();
        String userName;
        private OutputStream out;

        Client(Socket socket) {
            this.socket = socket;
        }

        boolean subscribed(String topic) {
            for (String filter : filters) {
                if (matches(filter, topic)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int header = in.read();
                    if (header < 0) {
                        break;
                    }
                    byte[] body = new byte[remainingLength(in)];
                    in.readFully(body);
                    if (!handle(header, body)) {
                        break;
                    }
                }
            } catch (IOException ignored) {
                // the client went away
            } finally {
                clients.remove(this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        /** Handles one packet; false ends the connection. */
        private boolean handle(int header, byte[] body) throws IOException {
            Reader r = new Reader(body);
            switch (header >> 4) {
                case 1: { // CONNECT
                    r.string(); // protocol name
                    r.u8(); // level
                    int flags = r.u8();
                    r.u16(); // keep alive
                    r.string(); // client id
                    if ((flags & 0x04) != 0) {
                        r.string(); // will topic
                        r.bytes(); // will message
                    }
                    userName = (flags & 0x80) != 0 ? r.string() : null;
                    String password = (flags & 0x40) != 0 ? new String(r.bytes(), StandardCharsets.UTF_8) : null;
                    boolean accepted = knownUser(userName, password);
                    write(0x20, new byte[]{0, (byte) (accepted ? 0 : 5)});
                    if (!accepted) {
                        return false;
                    }
                    clients.add(this);
                    return true;
                }
                case 3: { // PUBLISH
                    int qos = (header >> 1) & 3;
                    String topic = r.string();
                    int id = qos > 0 ? r.u16() : 0;
                    byte[] payload = r.rest();
                    if (qos == 1) {
                        write(0x40, new byte[]{(byte) (id >> 8), (byte) id});
                    } else if (qos == 2) {
                        write(0x50, new byte[]{(byte) (id >> 8), (byte) id});
                    }
                    publish(topic, payload);
                    return true;
                }
                case 6: { // PUBREL
                    int id = r.u16();
                    write(0x70, new byte[]{(byte) (id >> 8), (byte) id});
                    return true;
                }
                case 8: { // SUBSCRIBE
                    int id = r.u16();
                    ByteArrayOutputStream ack = new ByteArrayOutputStream();
                    ack.write(id >> 8);
                    ack.write(id);
                    while (r.more()) {
                        String filter = r.string();
                        int qos = r.u8();
                        filters.add(filter);
                        ack.write(Math.min(qos, 1));
                    }
                    write(0x90, ack.toByteArray());
                    return true;
                }
                case 10: { // UNSUBSCRIBE
                    int id = r.u16();
                    while (r.more()) {
                        filters.remove(r.string());
                    }
                    write(0xB0, new byte[]{(byte) (id >> 8), (byte) id});
                    return true;
                }
                case 12: // PINGREQ
                    write(0xD0, new byte[0]);
                    return true;
                case 14: // DISCONNECT
                    return false;
                default: // PUBACK, PUBREC, PUBCOMP of what the broker sent at QoS 0 do not come
                    return true;
            }
        }

        void send(String topic, byte[] payload) {
            byte[] name = topic.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(name.length >> 8);
            body.write(name.length);
            body.write(name, 0, name.length);
            body.write(payload, 0, payload.length);
            try {
                write(0x30, body.toByteArray());
            } catch (IOException e) {
                clients.remove(this);
            }
        }

        private synchronized void write(int header, byte[] body) throws IOException {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(header);
            int length = body.length;
            do {
                int digit = length % 128;
                length /= 128;
                packet.write(length > 0 ? digit | 0x80 : digit);
            } while (length > 0);
            packet.write(body, 0, body.length);
            out.write(packet.toByteArray());
            out.flush();
        }
    }

    private static int remainingLength(DataInputStream in) throws IOException {
        int value = 0;
        int multiplier = 1;
        int digit;
        do {
            digit = in.read();
            if (digit < 0) {
                throw new EOFException();
            }
            value += (digit & 127) * multiplier;
            multiplier *= 128;
        } while ((digit & 128) != 0);
        return value;
    }

    private static final class Reader {
        final byte[] b;
        int pos;

        Reader(byte[] b) {
            this.b = b;
        }

        boolean more() {
            return pos < b.length;
        }

        int u8() {
            return b[pos++] & 0xFF;
        }

        int u16() {
            return (u8() << 8) | u8();
        }

        byte[] bytes() {
            int length = u16();
            byte[] value = new byte[length];
            System.arraycopy(b, pos, value, 0, length);
            pos += length;
            return value;
        }

        String string() {
            return new String(bytes(), StandardCharsets.UTF_8);
        }

        byte[] rest() {
            byte[] value = new byte[b.length - pos];
            System.arraycopy(b, pos, value, 0, value.length);
            pos = b.length;
            return value;
        }
    }
}
