/*
 * Broadcasts a JSON token message over UDP again and again, one session per device id, until it is
 * stopped. startSending binds a socket, builds the payload, and schedules a BroadcastTask on the
 * single scheduler thread; the sessions map keeps each task's future and socket so stopSending can
 * cancel the task and close the socket. After each successful send, the listener is told on the
 * main thread and given the bytes that were sent, not bytes that were received. Interfaces are
 * scanned once per session, so the target addresses are fixed when sending starts.
 */
package com.selvelio.zhsdk.udp;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 发送配对信息
 */
public class ExchangeTokenSender {
    /**
     * Used both as the local port each session's socket binds and as the destination port of every
     * packet.
     */
    public static final int PORT = 8066;
    /**
     * One thread, so broadcasts of all sessions run one after another, never in parallel.
     */
    public final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Device id maps to the scheduled task and the socket it sends on; changes are made while
     * holding this map's lock.
     */
    public final Map<String, Pair<ScheduledFuture<?>, DatagramSocket>> sessions =
            new HashMap<>();

    public ExchangeTokenSender() {
    }

    /**
     * Returns false without doing anything when the device already has a session, and also when
     * the socket can't be created. The first broadcast runs at once, and each later one starts
     * inteval milliseconds after the previous run ends; scheduleWithFixedDelay rejects an inteval
     * of zero or less with IllegalArgumentException.
     */
    public boolean startSending(int inteval,
                                final String deviceId,
                                String uuid,
                                String token,
                                final OnListener listener) {
        boolean started = false;
        if (!sessions.containsKey(deviceId)) {
            try {
                DatagramSocket socket = new DatagramSocket(PORT);
                // With no broadcast address found, the task sends nothing and the listener is
                // never called.
                List<InetAddress> addresses = getBroadcastAddresses();
                final byte[] data = buildTokenJson("ExchangeToken",
                        deviceId,
                        uuid, token).getBytes();
                synchronized (sessions) {
                    sessions.put(deviceId,
                            new Pair<>(scheduler.scheduleWithFixedDelay(
                                    new BroadcastTask(addresses, socket, data,
                                            listener), 0,
                                    inteval,
                                    TimeUnit.MILLISECONDS),
                                    socket));
                }
                started = true;
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return started;
    }

    public void stopSending(String deviceId) {
        Pair<Boolean, Pair<ScheduledFuture<?>, DatagramSocket>> p =
                removeSession(deviceId);
        if (p.first) {
            p.second.first.cancel(false);
            p.second.second.close();
        }
        // Drops every pending notification on this sender's handler, so queued callbacks of other
        // devices' sessions are lost too.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns (true, removed pair) or (false, null); callers must check first before reading
     * second.
     */
    public final Pair<Boolean, Pair<ScheduledFuture<?>, DatagramSocket>> removeSession(String deviceId) {
        if (sessions.containsKey(deviceId)) {
            synchronized (sessions) {
                if (sessions.containsKey(deviceId)) {
                    return new Pair<>(true, sessions.remove(deviceId));
                }
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * For example, ("ExchangeToken", "d1", "u", "t") gives
     * {"id":"d1","type":"ExchangeToken","data":{"uuid":"u","token":"t"}}, although key order is
     * not fixed because HashMap is used.
     */
    public final String buildTokenJson(String type,
                                  String deviceId,
                                  String uuid,
                                  String token) {
        Map map = new HashMap();
        map.put("id", deviceId);
        map.put("type", type);
        Map data = new HashMap();
        map.put("data", data);
        data.put("uuid", uuid);
        data.put("token", token);
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

    public final void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Loopback and down interfaces are skipped, as are addresses with no broadcast address, such
     * as IPv6 ones. An error on one interface skips only that interface; if the enumeration itself
     * fails, an empty list is returned.
     */
    public List<InetAddress> getBroadcastAddresses() {
        List<InetAddress> addresses = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> ifaces
                    = NetworkInterface.getNetworkInterfaces();
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                try {
                    if (!iface.isLoopback() && iface.isUp()) {
                        List<InterfaceAddress> interfaceAddresses =
                                iface.getInterfaceAddresses();
                        for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                            InetAddress broadcast = interfaceAddress.getBroadcast();
                            if(broadcast==null){
                                continue;
                            }
                            addresses.add(broadcast);
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return addresses;
    }

    /**
     * Receives the payload that was sent, with offset always 0 and the full array length.
     */
    public interface OnListener {
        public void onData(byte[] data, int offset, int length);
    }

    private class BroadcastTask implements Runnable {
        private final DatagramSocket socket;
        private final List addresses;
        private final byte[] data;
        private final OnListener listener;

        public BroadcastTask(List addresses,
                             DatagramSocket socket,
                             byte[] data,
                             OnListener listener) {
            this.addresses = addresses;
            this.socket = socket;
            this.data = data;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Each address gets its own packet and its own notification, so two addresses give two
            // listener calls per run; a failed send does not stop the rest.
            for (Object addr : addresses) {
                try {
                    socket.send(new DatagramPacket(data, 0, data.length,
                            (InetAddress) addr, PORT));
                    ExchangeTokenSender.this.postToMain(new ListenerNotifier());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private class ListenerNotifier implements Runnable {

            @Override
            public void run() {
                // This is the same array that later runs send, so the listener must not change it.
                listener.onData(data, 0, data.length);
            }
        }
    }

}
