// Stand-in for the vendor camera SDK's native stream client (com.oblatix.sdk.streamctrl.StreamCtrlNativeApi,
// JNI into a native library not served): clients by handle; starting a preview or playback of a camera
// that the stand-in cloud has online tells the client's callback "started" (0), otherwise the
// "device offline" result code.
package com.oblatix.sdk.streamctrl;

import com.ez.stream.InitParam;
import com.ez.stream.VideoStreamInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.cloud.devices.YsCameras;

/**
 * Keeps each client in a map under a handle counted up from 1. A started client is reported
 * through its callback at start if the callback is already set, otherwise when setCallback is
 * called. Stop only clears the running flag, and seek and setPlaybackRate do nothing.
 */
public final class StreamCtrlNativeApi {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Client> CLIENTS = new ConcurrentHashMap<>();

    private static final class Client {
        final InitParam param;
        StreamCallbackEx callback;
        boolean running;

        Client(InitParam param) {
            this.param = param;
        }
    }

    private StreamCtrlNativeApi() {
    }

    public static long createClient(InitParam param) {
        long handle = NEXT.getAndIncrement();
        CLIENTS.put(handle, new Client(param));
        return handle;
    }

    public static void destroyClient(long handle) {
        CLIENTS.remove(handle);
    }

    /** The client type the stream went through (0: direct). */
    public static int getClientType(long handle) {
        return 0;
    }

    public static void setCallback(long handle, StreamCallbackEx callback) {
        Client client = CLIENTS.get(handle);
        if (client != null) {
            client.callback = callback;
            if (client.running) {
                report(handle, client);
            }
        }
    }

    public static void startPreview(long handle) {
        start(handle);
    }

    public static void stopPreview(long handle) {
        stop(handle);
    }

    public static void startPlayback(long handle, List<VideoStreamInfo> spans) {
        start(handle);
    }

    public static void stopPlayback(long handle) {
        stop(handle);
    }

    public static void seek(long handle, List<VideoStreamInfo> spans) {
    }

    public static void setPlaybackRate(long handle, int rate, String beginTime) {
    }

    private static void start(long handle) {
        Client client = CLIENTS.get(handle);
        if (client != null) {
            client.running = true;
            if (client.callback != null) {
                report(handle, client);
            }
        }
    }

    private static void report(long handle, Client client) {
        com.alibaba.fastjson.JSONObject ys = YsCameras.state(client.param.szDevSerial);
        client.callback.onMessageCallBack((int) handle, ys != null && ys.getIntValue("status") == 1 ? 0 : 5404);
    }

    private static void stop(long handle) {
        Client client = CLIENTS.get(handle);
        if (client != null) {
            client.running = false;
        }
    }
}
