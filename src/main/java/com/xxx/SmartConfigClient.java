/*
 * Runs a provisioning handshake that delivers Wi-Fi credentials, and optionally a URL and token,
 * to a nearby device over UDP broadcast or a TCP connection. A UDP receive loop waits for the
 * device's hello packet. handlePacket then advances the numeric stage, performs an elliptic-curve
 * key exchange through the JDSmartConfig singleton and sends encrypted replies through sendAsync
 * on an executor thread. Every send schedules a two-second timeout message on a main-thread
 * Handler, which resends, reports completion or restarts the handshake from the saved hello.
 * Receive threads and the Handler share the fields under the object's monitor, and results reach
 * the listener as message 1.
 */
package com.xxx;

import android.content.Context;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.smart.jdlink.model.EccKeyInfo;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.JDSoftApConfig$a;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.BleUtils;
import unnamed.AppLogger;

public class SmartConfigClient {
    /**
     * Four-byte header that starts every packet built and accepted here; hasMagicHeader compares
     * incoming data against it byte by byte.
     */
    public static final byte[] MAGIC = new byte[]{74, 89, 65, 80};
    public Context context;
    public DatagramSocket udpSocket;
    public WifiManager.MulticastLock multicastLock;
    public Socket tcpSocket;
    /**
     * Stage-1 hello from the device, kept so a restarted handshake can replay it without waiting
     * for a new broadcast.
     */
    public byte[] devicePacket;
    /**
     * Set from the low nibble of hello byte 39; it keeps its previous value when the hello is
     * shorter than 42 bytes, so the default is TCP.
     */
    public int socketType = 0;//0-TCP | 1-UDP
    public int stage = 0;// type of the last packet sent or received
    /**
     * Counts timeouts since the last expected reply; handlePacket zeroes it and the timeout
     * handler raises it.
     */
    public int resendCount = 0;
    public ExecutorService executor;
    public Handler handler;
    /**
     * Random 32-byte key created on the first modelFlag-0 hello and reused after restarts, because
     * it is only generated while empty.
     */
    public byte[] aesKey;
    /**
     * Key used to decrypt the final acknowledgement: the ECDH secret on the type-6 path or the
     * session key on the type-4 path.
     */
    public byte[] sharedKey;
    public ConfigListener listener;
    /**
     * Most recent packet handed to sendAsync, resent when a timeout fires.
     */
    public byte[] lastPacket;
    /**
     * Source address of the last UDP packet carrying the header; later UDP sends and the TCP
     * connect prefer it over the DHCP gateway.
     */
    public InetAddress targetAddress;
    /**
     * Optional network to bind sockets to, applied only on API 23 and above.
     */
    public Network network;

    /**
     * Credentials and extras packed by buildAuthPayload; url and token are sent only when both are
     * non-null.
     */
    public String ssid;
    public String password;
    public String url;
    public String token;

    public SmartConfigClient(Context context) {
        this.context = context;
        // Cached-style pool with no core threads and a hand-off queue, so every task gets its own
        // thread; blocking receive loops therefore never starve sends.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    /**
     * Posts results and timeouts on the main looper; the weak reference lets a client with pending
     * delayed messages still be collected.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<SmartConfigClient> ownerRef;

        public MessageHandler(Looper looper, SmartConfigClient owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries a Boolean outcome for the listener.
                case 1:
                    SmartConfigClient client = ownerRef.get();
                    if (client != null) {
                        boolean status = (Boolean) msg.obj;
                        ConfigListener listener = client.listener;
                        if (listener != null) {
                            ((JDSoftApConfig$a) listener).a(status);
                        }
                    }
                    break;
                // Message 2 is the two-second timeout scheduled after every send.
                case 2:
                    client = ownerRef.get();
                    if (client != null) {
                        // Locks the same monitor as handlePacket, so a timeout cannot interleave
                        // with a packet being processed.
                        synchronized (client) {
                            client.resendCount++;
                            // Trace: the first timeout makes the count 1 and the packet is resent,
                            // the second makes it 2 and resends again, and the third makes it 3
                            // and falls through to completion or restart.
                            if (client.resendCount <= 2) {
                                client.sendAsync(client.lastPacket);
                            } else {
                                // After packet 4, which already carries the encrypted credentials,
                                // exhausted retries are reported as success without an
                                // acknowledgement.
                                if (client.stage == 4) {
                                    client.sendDelayedMessage(1, true, 0L);
                                } else {
                                    // Every other stage restarts from scratch: sockets are closed,
                                    // the stage is zeroed, UDP listening resumes and the saved
                                    // hello is replayed to rerun the key exchange.
                                    client.reset();
                                    client.listener = client.listener;
                                    client.stage = 0;
                                    client.resendCount = 0;
                                    client.lastPacket = null;
                                    client.startUdpReceiver();
                                    client.handlePacket(client.devicePacket);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Nulling the socket fields ends both receive loops, whose conditions test them. Removing
     * every pending message also drops queued timeouts and results; stage and resendCount are left
     * for the caller.
     */
    public void reset() {
        lastPacket = null;
        closeUdpSocket();
        try {
            if (tcpSocket != null) {
                tcpSocket.close();
                tcpSocket = null;
            }
        } catch (Exception e) {
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        releaseMulticastLock();
    }

    public final synchronized void handlePacket(byte[] data) {
        // Requires the header plus type, length and two CRC bytes, so the smallest accepted packet
        // is 8 bytes; byte 4 is the packet type.
        if (!hasMagicHeader(data) || data.length < MAGIC.length + 4) return;
        byte receivedStageIndex = data[4];
        // Only the reply the current stage expects clears the pending timeout, for example type 3
        // while at stage 2 or type 7 while at stage 6.
        if (receivedStageIndex == stage + 1) {
            resendCount = 0;
            if (handler != null) {
                handler.removeMessages(2);
            }
        }
        switch (receivedStageIndex) {
            case 1:
                // Repeated hellos are ignored once the handshake has started.
                if (stage >= 1) {
                    break;
                }
                // The hello must hold 6 header bytes plus a 33-byte device public key at offsets 6
                // to 38.
                if (data.length < 6 + 33) {
                    break;
                }
                devicePacket = data;
                stage = 1;
                AppLogger.getInstance().log("receive:type=" + stage);
                int modelFlag = 0;
                if (data.length >= 42) {
                    // Byte 39 packs two nibbles: for example 0x10 gives socketType 0 (TCP) and
                    // modelFlag 1, which selects the type-6 path below.
                    socketType = (data[39]) & 0x0F;
                    modelFlag = (data[39] >> 4) & 0x0F;
                }
                // In TCP mode, UDP listening stops and a TCP connection to the device takes over
                // receiving.
                if (socketType == 0) {
                    closeUdpSocket();
                    startTcpReceiver();
                }
                byte[] devicePublicKey = new byte[33];
                System.arraycopy(data, 6, devicePublicKey, 0, devicePublicKey.length);
                // Two handshakes exist. Flag 0 sends packet 2 with the AES key encrypted under the
                // ECDH secret, then waits for 3. Any other flag sends packet 6, holding the app's
                // public key and credentials encrypted with the secret directly.
                if (modelFlag == 0) {
                    //setup2
                    JDSmartConfig jdSmartConfig = JDSmartConfig.getInstance();

                    devicePublicKey = jdSmartConfig.packCRCZoomOUT(devicePublicKey);

                    EccKeyInfo eccKeyInfo = jdSmartConfig.uEccMakeKey(new EccKeyInfo());

                    byte[] sharedKey = jdSmartConfig.secretKey(devicePublicKey, eccKeyInfo.getPrikey());

                    if (aesKey == null || aesKey.length == 0) {
                        aesKey = jdSmartConfig.random32();
                    }

                    byte[] key = jdSmartConfig.aesEncode(aesKey, sharedKey);
                    byte[] appPublicKey = jdSmartConfig.packCRCZoomIN(eccKeyInfo.getPubkey());

                    // Packet 2 payload is the encrypted AES key followed by the packed app public
                    // key.
                    byte[] buf = new byte[key.length + appPublicKey.length];
                    System.arraycopy(key, 0, buf, 0, key.length);
                    System.arraycopy(appPublicKey, 0, buf, key.length, appPublicKey.length);
                    byte[] packet = buildPacket((byte) 2, buf);
                    stage = 2;
                    sendAsync(packet);
                } else {
                    JDSmartConfig jdSmartConfig = JDSmartConfig.getInstance();
                    devicePublicKey = jdSmartConfig.packCRCZoomOUT(devicePublicKey);

                    EccKeyInfo eccKeyInfo = jdSmartConfig.uEccMakeKey(new EccKeyInfo());
                    byte[] appPublicKey = jdSmartConfig.packCRCZoomIN(eccKeyInfo.getPubkey());

                    byte[] sharedKey = jdSmartConfig.secretKey(devicePublicKey, eccKeyInfo.getPrikey());

                    this.sharedKey = sharedKey;
                    byte[] buf = buildAuthPayload(sharedKey);
                    // Packet 6 payload puts the app public key first, the reverse of packet 2's
                    // order.
                    byte[] payload = new byte[appPublicKey.length + buf.length];
                    System.arraycopy(appPublicKey, 0, payload, 0, appPublicKey.length);
                    System.arraycopy(buf, 0, payload, appPublicKey.length, buf.length);
                    byte[] packet = buildPacket((byte) 6, payload);
                    stage = 6;
                    sendAsync(packet);
                }
                break;
            case 3:
                String r2PacketLog = "\u6536\u5230\u8BBE\u5907R2\u6570\u636E\u5305\uFF1A" + toHex(data);
                stage = 3;
                AppLogger.getInstance().log("receive:type=" + stage);
                // The payload lies between the 6-byte header and the 2-byte CRC; a 40-byte packet
                // yields 32 payload bytes from offset 6.
                int len = data.length - 8;
                byte[] r2 = new byte[len];
                System.arraycopy(data, 6, r2, 0, len);
                JDSmartConfig jdSmartConfig = JDSmartConfig.getInstance();
                byte[] si = jdSmartConfig.aesDecode(r2, aesKey);
                // The session key is derived from the AES key and the decrypted device value and
                // replaces sharedKey for decrypting the final acknowledgement.
                byte[] sessionKey = jdSmartConfig.sessionKey(aesKey, si);
                sharedKey = sessionKey;
                byte[] packet = buildPacket((byte) 4, buildAuthPayload(sessionKey));
                stage = 4;
                sendAsync(packet);
                break;
            case 5:
            // Type 5 answers packet 4 and type 7 answers packet 6; both end the handshake.
            case 7:
                String wifiAckPacketLog = "\u6536\u5230\u53D1\u9001Wifi\u5E94\u7B54\u5305\uFF1A" + toHex(data);
                stage = receivedStageIndex;
                AppLogger.getInstance().log("receive:type=" + receivedStageIndex);
                len = data.length - 8;
                byte[] wifiReqPayload = new byte[len];
                System.arraycopy(data, 6, wifiReqPayload, 0, len);
                JDSmartConfig jdSmartConfigWifi = JDSmartConfig.getInstance();
                byte[] wifiAckPayload = jdSmartConfigWifi.aesDecode(wifiReqPayload, sharedKey);
                try {
                    // The first decrypted byte selects the format: 0 carries a JSON message, 1
                    // echoes the received settings as JSON for comparison with the fields here.
                    if (wifiAckPayload != null && wifiAckPayload.length != 0) {
                        byte code = wifiAckPayload[0];
                        if (code == 0) {
                            String message = new String(wifiAckPayload, 1, wifiAckPayload.length - 1);
                            JSONObject jsonObject = new JSONObject(message);
                            String msg = jsonObject.optString("msg");
                            AppLogger.getInstance().log("check:msg=" + msg);
                        } else if (code == 1) {
                            String message = new String(wifiAckPayload, 1, wifiAckPayload.length - 1);
                            JSONObject jsonObject = new JSONObject(message);
                            String ssidCheck = jsonObject.optString("ssid");
                            String pwdCheck = jsonObject.optString("password");
                            String urlCheck = jsonObject.optString("url");
                            String tokenCheck = jsonObject.optString("token");
                            boolean wifiChecked = ssid.equals(ssidCheck) && password.equals(pwdCheck);
                            boolean urlChecked = url != null && url.equals(urlCheck);
                            boolean tokenChecked = token != null && token.equals(tokenCheck);

                            String result = "wifi=" + wifiChecked + " url=" + urlChecked + " token=" + tokenChecked;
                            AppLogger.getInstance().log("check:" + result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success is reported whatever the acknowledgement held.
                sendDelayedMessage(1, true, 0L);
                break;
        }
    }

    public final void startUdpReceiver() {
        executor.execute(this::udpReceiveLoop);
    }

    public final void startTcpReceiver() {
        executor.execute(this::tcpReceiveLoop);
    }

    /**
     * Recording lastPacket before dispatch lets the timeout handler resend exactly this packet.
     */
    public final void sendAsync(byte[] packet) {
        if (packet != null) {
            lastPacket = packet;
            executor.execute(() -> sendPacket(packet));
        }
    }

    public final void sendDelayedMessage(int what, Object data, long delay) {
        if (handler != null) {
            Message msg = Message.obtain(handler, what, data);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    public final synchronized void createUdpSocket() {
        try {
            if (udpSocket == null) {
                // Listens on local port 9999 with broadcast enabled. On failure the exception is
                // only logged, udpSocket stays null, the receive loop exits at once and UDP sends
                // are skipped.
                udpSocket = new DatagramSocket(9999);
                udpSocket.setReuseAddress(true);
                udpSocket.setBroadcast(true);
                bindUdpSocket(network, udpSocket);
            }
        } catch (Exception e) {
            AppLogger.getInstance().log("createUdpSocket e:" + e.toString());
        }
    }

    public final synchronized void createTcpSocket() {
        try {
            if (tcpSocket == null) {
                String addressLog = "createTcpSocket address: " + resolveGatewayAddress();
                tcpSocket = new Socket();
                bindTcpSocket(network, tcpSocket);
                // Connects to port 3000 at the device address or gateway. If connecting throws,
                // the unconnected socket is still kept, so the receive loop ends immediately.
                tcpSocket.connect(new InetSocketAddress(resolveGatewayAddress(), 3000));
            }
        } catch (Exception e) {
        }
    }

    public final synchronized void releaseMulticastLock() {
        try {
            if (multicastLock != null) {
                multicastLock.release();
            }
        } catch (Exception e) {
        } finally {
            // Cleared even when release throws, so the next receive loop acquires a fresh lock.
            multicastLock = null;
        }
    }

    public final void udpReceiveLoop() {
        createUdpSocket();
        synchronized (this) {
            try {
                // A multicast lock lets the Wi-Fi stack deliver broadcast packets to the app while
                // listening.
                if (context != null && multicastLock == null) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        multicastLock = wifiManager.createMulticastLock("localWifi");
                        if (multicastLock != null) {
                            multicastLock.acquire();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Runs until closeUdpSocket nulls the field; closing makes a blocked receive throw, the
        // exception is swallowed and the loop condition then ends it.
        while (udpSocket != null) {
            try {
                byte[] buffer = new byte[512];
                // The broadcast address and port are only initial values, which receive overwrites
                // with the sender's, so getAddress afterwards names the device.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length, InetAddress.getByName("255.255.255.255"), 4320);
                if (this.udpSocket != null && !this.udpSocket.isClosed()) {
                    udpSocket.receive(packet);
                }
                byte[] bytes = new byte[packet.getLength()];
                System.arraycopy(buffer, 0, bytes, 0, bytes.length);
                if (hasMagicHeader(bytes)) {
                    targetAddress = packet.getAddress();
                }
                handlePacket(bytes);
            } catch (Exception e) {
            }
        }
        releaseMulticastLock();
    }

    public final void tcpReceiveLoop() {
        createTcpSocket();

        while (tcpSocket != null && tcpSocket.isConnected()) {
            try {
                byte[] buffer = new byte[512];
                // Each read is treated as one whole packet, with no framing across reads; a return
                // of -1 (end of stream) ends the loop.
                int len = tcpSocket.getInputStream().read(buffer);
                if (len > 0) {
                    byte[] bytes = new byte[len];
                    System.arraycopy(buffer, 0, bytes, 0, bytes.length);
                    handlePacket(bytes);
                } else if (len < 0) {
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    public final InetAddress resolveGatewayAddress() throws UnknownHostException {
        InetAddress result = targetAddress;
        // Fallback order: device address from UDP, then the DHCP gateway, then limited broadcast
        // when no context or WifiManager is available.
        if (result == null) {
            String address = "255.255.255.255";
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    address = BleUtils.intToIp(wifiManager.getDhcpInfo().gateway);
                }
            }
            result = InetAddress.getByName(address);
        }
        return result;
    }

    public final void sendPacket(byte[] packet) {
        if (socketType == 0) {
            createTcpSocket();
            if (tcpSocket != null) {
                try {
                    OutputStream ops = tcpSocket.getOutputStream();
                    ops.write(packet);
                    ops.flush();
                    AppLogger.getInstance().log("send:type=" + packet[4] + " localIp=" + tcpSocket.getLocalAddress()
                            + " remoteIp=" + tcpSocket.getInetAddress());
                } catch (Exception e) {
                    AppLogger.getInstance().log("send:type=" + packet[4] + " localIp=" + tcpSocket.getLocalAddress()
                            + " remoteIp=" + tcpSocket.getInetAddress() + " e=" + e);
                }
                // The timeout is scheduled even when the write failed, so failed sends are retried
                // like lost replies.
                sendDelayedMessage(2, null, 2000);
            }
        } else {
            createUdpSocket();
            if (udpSocket != null && packet != null) {
                DatagramPacket datagramPacket = new DatagramPacket(packet, packet.length);
                datagramPacket.setPort(4320);
                try {
                    // The first send and first resend go to the device or gateway address; once
                    // resendCount exceeds 1 the packet is broadcast instead.
                    datagramPacket.setAddress(resendCount > 1 ? InetAddress.getByName("255.255.255.255") : resolveGatewayAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (udpSocket != null) {
                        udpSocket.send(datagramPacket);
                    }
                    AppLogger.getInstance().log("send:type=" + packet[4] + " localIp=/" + getLocalIp(context)
                            + " remoteIp=" + datagramPacket.getAddress());
                } catch (Exception e) {
                    AppLogger.getInstance().log("send:type=" + packet[4] + " localIp=/" + getLocalIp(context)
                            + " remoteIp=" + datagramPacket.getAddress() + " e=" + e);
                }
                sendDelayedMessage(2, null, 2000);
            }
        }
    }

    /**
     * Layout: header(4) type(1) length(1) data CRC(2). Two data bytes therefore give a 10-byte
     * packet. Only the low 8 bits of the length are stored.
     */
    public final byte[] buildPacket(byte type, byte[] data) {
        byte[] head = SmartConfigClient.MAGIC;
        byte[] types = {type};
        byte[] length = {(byte) data.length};

        byte[] buf = new byte[head.length + types.length + length.length + data.length];
        System.arraycopy(head, 0, buf, 0, head.length);
        System.arraycopy(types, 0, buf, head.length, types.length);
        System.arraycopy(length, 0, buf, head.length + types.length, length.length);
        System.arraycopy(data, 0, buf, head.length + types.length + length.length, data.length);

        JDSmartConfig jdSmartConfig = JDSmartConfig.getInstance();
        short crc = jdSmartConfig.packCRC(buf, buf.length);
        byte[] crc16 = new byte[2];

        // The CRC is stored low byte first: a CRC of 0x1234 becomes 0x34 then 0x12.
        for (int i = 0; i < crc16.length; i++) {
            crc16[i] = (byte) (crc >>> (i * 8));
        }

        byte[] packet = new byte[buf.length + crc16.length];
        System.arraycopy(buf, 0, packet, 0, buf.length);
        System.arraycopy(crc16, 0, packet, buf.length, crc16.length);
        return packet;
    }

    public final boolean hasMagicHeader(byte[] packet) {
        int len = MAGIC.length;
        if (packet == null || packet.length < len) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (MAGIC[i] != packet[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Plain layout before encryption: ssidLen, pwdLen, ssid, password, then optionally urlLen,
     * url, tokenLen, token. For ssid "ab" and password "1234" that is 8 bytes: 2, 4 and then the
     * six characters. Content beyond 256 bytes makes put throw.
     */
    public final byte[] buildAuthPayload(byte[] key) {
        ByteBuffer buffer = ByteBuffer.allocate(256);
        byte[] ssidData = this.ssid != null ? this.ssid.getBytes() : new byte[0];
        byte[] pwdData = this.password != null ? this.password.getBytes() : new byte[0];
        buffer
                .put((byte) ssidData.length).put((byte) pwdData.length)
                .put(ssidData).put(pwdData);
        if (this.url != null && this.token != null) {
            byte[] urlData = this.url.getBytes();
            byte[] tokenData = this.token.getBytes();
            buffer.put((byte) urlData.length).put(urlData)
                    .put((byte) tokenData.length).put(tokenData);
        }
        ((Buffer) buffer).flip();
        byte[] temp = new byte[buffer.limit()];
        buffer.get(temp);
        return JDSmartConfig.getInstance().aesEncode(temp, key);
    }

    public final void closeUdpSocket() {
        try {
            if (udpSocket != null) {
                udpSocket.close();
                udpSocket = null;
            }
        } catch (Exception e) {
        }
    }

    public final void bindUdpSocket(Network network, DatagramSocket socket) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && network != null && socket != null) {
                network.bindSocket(socket);
            }
        } catch (IOException e) {
        }
    }

    public final void bindTcpSocket(Network network, Socket socket) {
        try {
            // Binding must precede connect, so an already connected socket is skipped; a failed
            // bind leaves the socket on default routing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && network != null && socket != null && !socket.isConnected()) {
                network.bindSocket(socket);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Each byte becomes two hex digits, so 0x3C gives "3C"; a null array gives an empty string.
     */
    public final String toHex(byte[] buf) {
        char[] digit = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        int len = buf != null ? buf.length : 0;
        for (int i = 0; i < len; i++) {
            sb.append(digit[(buf[i] & 0xF0) >> 4]);
            sb.append(digit[(buf[i] & 0x0F)]);
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * Used only for logging; returns an empty string when there is no context or WifiManager.
     */
    public final String getLocalIp(Context context) {
        String address = "";
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                address = BleUtils.intToIp(wifiManager.getDhcpInfo().ipAddress);
            }
        }
        return address;
    }

    public interface ConfigListener {
    }
}
