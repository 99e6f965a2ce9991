// Stand-in for the cloud SDK's MQTT channel to the user's devices (TuyaHomeSdk.getMqttChannelInstance()): a message
// to a device of the store is accepted (the stand-in devices do not answer this channel); one to an unknown device fails.
package standin.cloud.sdk;

import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.Cloud;
import standin.cloud.Store;

public final class SdkMqttChannel implements ITuyaMqttChannel {
    public static final SdkMqttChannel INSTANCE = new SdkMqttChannel();

    private final List<ITuyaMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();

    private SdkMqttChannel() {
    }

    @Override
    public void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback) {
        boolean known = devId != null && Store.get().devices.containsKey(devId);
        Cloud.post(() -> {
            if (callback == null) {
                return;
            }
            if (known) {
                callback.onSuccess();
                standin.cloud.devices.Cameras.mqtt(devId, data, protocol);
            } else {
                callback.onError("DEVICE_NOT_FOUND", "device not found");
            }
        });
    }

    /** A message a device sends on the channel, handed to the listeners on the main looper. */
    public void deliver(int protocol, com.alibaba.fastjson.JSONObject data) {
        com.tuya.smart.android.mqtt.MqttMessageBean message = new com.tuya.smart.android.mqtt.MqttMessageBean();
        message.setProtocol(protocol);
        message.setData(data);
        Cloud.post(() -> {
            for (ITuyaMqttRetainChannelListener listener : listeners) {
                listener.onMessageReceived(message);
            }
        });
    }
}
