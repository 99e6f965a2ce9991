// Stand-in for the zh partner SDK's pairing manager unnamed.ActivatorManager (not in the first commit).
// startActivator(code, ssid, password, listener) pairs a zh device that waits on the phone's network:
// the code read off the device is its uuid; the zh cloud gives a device token for the current home
// (/zh/v1.0/getDeviceToken, through the SDK's own BaseRequest and ActivatorApiService), the token goes
// out as the SDK's ExchangeToken UDP broadcast (ExchangeTokenSender), and a stand-in zh device on the
// network that hears it (standin.devices.ZhDevices) binds to the home and answers with its device id.
// Steps are reported with Constants.STEP_*; no answer within ROUNDS broadcasts fails with
// ACTIVATOR_OUT_TIME. getActivatorService() removes zh devices (/zh/v1.0/delDevice).
package unnamed;

import android.text.TextUtils;

import com.selvelio.zhsdk.Constants;
import com.selvelio.zhsdk.ErrorCode;
import com.selvelio.zhsdk.business.ActivatorApiService;
import com.selvelio.zhsdk.bean.ZHUserBean;
import com.selvelio.zhsdk.callback.BaseCallBack;
import com.selvelio.zhsdk.callback.OnActivatorListener;
import com.selvelio.zhsdk.http.BaseRequest;
import com.selvelio.zhsdk.manager.IZhActivatorManager;
import com.selvelio.zhsdk.manager.IZhActivatorService;
import com.selvelio.zhsdk.udp.ExchangeTokenSender;
import com.tuya.iotfusion.sdk.FusionSdk;

import java.util.HashMap;
import java.util.Map;

public class ActivatorManager implements IZhActivatorManager {
    static final int INTERVAL = 500;
    static final int ROUNDS = 10;

    private static ActivatorManager instance;

    private ExchangeTokenSender sender;
    private String running;
    private OnActivatorListener listener;
    private int rounds;

    public static synchronized ActivatorManager getInstance() {
        if (instance == null) {
            instance = new ActivatorManager();
        }
        return instance;
    }

    static Map<String, String> headers(ZHUserBean user) {
        Map<String, String> headers = new HashMap<>();
        headers.put("sid", user == null ? "" : user.getSid());
        return headers;
    }

    /** The SDK reads its configuration (where its cloud is) before its first request. */
    static ActivatorApiService api() {
        ServiceLocator.getConfig();
        return BaseRequest.Companion.getInstance().getService(ActivatorApiService.class);
    }

    @Override
    public void startActivator(String productId, String ssid, String password, final OnActivatorListener listener) {
        stopActivator();
        final String uuid = productId == null ? "" : productId.trim();
        ZHUserBean user = ServiceLocator.getUser();
        listener.onActivatorStart();
        if (TextUtils.isEmpty(uuid)) {
            listener.onActivatorFailed(String.valueOf(ErrorCode.DEVICE_QRCODE_ILLEGALITY.code), ErrorCode.DEVICE_QRCODE_ILLEGALITY.error);
            return;
        }
        this.listener = listener;
        running = uuid;
        listener.onMessage(Constants.STEP_ON_CHECK);
        long homeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
        BaseRequest.Companion.getInstance().request(api().getDeviceToken(headers(user), String.valueOf(homeId), uuid,
                user == null ? "" : user.getUid()), new BaseCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                if (!uuid.equals(running)) {
                    return;
                }
                listener.onMessage(Constants.STEP_ON_CHECK_SUCCESS);
                exchange(uuid, token);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                if (uuid.equals(running)) {
                    running = null;
                    listener.onActivatorFailed(errCode, errMsg);
                }
            }
        });
    }

    private void exchange(final String uuid, String token) {
        listener.onMessage(Constants.STEP_ON_UDP);
        sender = new ExchangeTokenSender();
        rounds = 0;
        final OnActivatorListener l = listener;
        boolean started = sender.startSending(INTERVAL, uuid, uuid, token, new ExchangeTokenSender.OnListener() {
            @Override
            public void onData(byte[] data, int offset, int length) {
                if (!uuid.equals(running)) {
                    return;
                }
                String devId = standin.devices.ZhDevices.hear(new String(data, offset, length));
                if (devId != null) {
                    l.onMessage(Constants.STEP_ON_UDP_SUCCESS);
                    l.onMessage(Constants.STEP_ON_ADD);
                    stopActivator();
                    l.onMessage(Constants.STEP_ON_ADD_SUCCESS);
                    l.onActivatorSuccess(devId);
                } else if (++rounds >= ROUNDS) {
                    stopActivator();
                    l.onActivatorFailed(String.valueOf(ErrorCode.ACTIVATOR_OUT_TIME.code), ErrorCode.ACTIVATOR_OUT_TIME.error);
                }
            }
        });
        if (!started) {
            stopActivator();
            l.onActivatorFailed(String.valueOf(ErrorCode.ACTIVATOR_INTERRUPT.code), ErrorCode.ACTIVATOR_INTERRUPT.error);
        }
    }

    @Override
    public void stopActivator() {
        String uuid = running;
        running = null;
        if (sender != null && uuid != null) {
            sender.stopSending(uuid);
        }
        if (sender != null) {
            sender.scheduler.shutdownNow();
            sender = null;
        }
    }

    @Override
    public IZhActivatorService getActivatorService() {
        return new IZhActivatorService() {
            @Override
            public void removeDevice(String devId, String uid, String homeId, boolean reset, BaseCallBack<Boolean> callback) {
                Map<String, String> body = new HashMap<>();
                body.put("devId", devId);
                body.put("uid", uid);
                body.put("homeId", homeId);
                body.put("reset", String.valueOf(reset));
                BaseRequest.Companion.getInstance().request(api().delDevice(headers(ServiceLocator.getUser()), body), callback);
            }
        };
    }
}
