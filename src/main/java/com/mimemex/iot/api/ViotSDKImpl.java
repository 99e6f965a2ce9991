/*
 * Exposes a device-cloud SDK facade covering cloud HTTP calls, optional MQTT subscription,
 * BLE/Wi‑Fi discovery and BLE or Wi‑Fi network provisioning. Most cloud methods share one pattern:
 * they call a service from ViotApi, apply SchedulerProvider and usually ResponseTransformer, then
 * report to a per-call VCallBack and sometimes to every registered ViotSDKListener through
 * ViotSdkListenerHelper. Scanning runs startScan, checkQueryUserId and refreshModels when the
 * model cache is empty, then startScanReal, which filters BLE advertisements against the cached
 * product models and stops itself on a timer. BLE provisioning runs startConfigureBlufi, a
 * BlufiTask whose progress fills 0–40, then Handler-driven polling of the device topology endpoint
 * that fills 40–100. init must run first, because it creates mHandler, vModels and the Wi‑Fi
 * manager that later methods use directly.
 */
package com.mimemex.iot.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import blufi.espressif.params.BlufiConfigureParams;

import com.mimemex.iot.action.EspActionDeviceConfigure2;
import com.mimemex.iot.action.IEspActionDeviceConfigure2;
import com.mimemex.iot.bean.BaseCallback;
import com.mimemex.iot.bean.UserBaseInfo;
import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.VFirmware;
import com.mimemex.iot.bean.VModel;
import com.mimemex.iot.bean.VProperties;
import com.mimemex.iot.bean.VShareHistory;
import com.mimemex.iot.bean.VShareRequest;
import com.mimemex.iot.bean.VShareUser;
import com.mimemex.iot.bean.VTopo;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.bean.WlanProperties;
import com.mimemex.iot.bean.WlanResponse;
import com.mimemex.iot.bluetooth.IVBluetoothManager;
import com.mimemex.iot.bluetooth.ScanListener;
import com.mimemex.iot.http.ViotApi;
import com.mimemex.iot.http.ViotApi3;
import com.mimemex.iot.inter.IGreyDebugCallBack;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.mimemex.iot.inter.ViotSDKListener;
import com.mimemex.iot.inter.helper.ViotSdkListenerHelper;
import com.mimemex.iot.retrofit.MParams;
import com.mimemex.iot.retrofit.MobBaseRes;
import com.mimemex.iot.retrofit.MimemexHttpResponse;
import com.mimemex.iot.retrofit.response.ResponseTransformer;
import com.mimemex.iot.retrofit.schedules.SchedulerProvider;
import com.mimemex.iot.utils.ConfigDeviceUtils;
import com.mimemex.iot.utils.DeviceConnectError;
import com.mimemex.iot.utils.VCallBack;
import com.mimemex.iot.utils.VLog;
import com.mimemex.iot.wifi.ViotWifiManager;
import com.mimemex.iot.wifi.WifiSelectActivity;
import com.mimemex.iot.wifi.inter.IVIotWifiManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import iot.espressif.esp32.model.device.ble.MeshBleDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import service.ViotMqttService;

import unnamed.BlufiTask;
import unnamed.ViotMqttCallback;

/**
 * ViotSDK的实现类
 */
public class ViotSDKImpl {

    public final String TAG = ViotSDKImpl.class.getSimpleName();

    /**
     * Upper bound on topology polls after BLE provisioning. queryCount is incremented before each
     * request, and a response or failure seen with queryCount at 17 or more ends the run with a
     * timeout. With a 5000 ms delay before each poll, that is about 85 seconds of waiting plus
     * request time.
     */
    public static final int QUERY_COUNT_MAX = 17;
    /**
     * Message.what value for the delayed polling messages posted by sendQueryMsg and handled by
     * handleConfigMsg; stopConfigureBlufi removes all pending messages with this value.
     */
    public static final int MSG_QUERY_DEVICE = 10000;
    //蓝牙的回调
    public ScanListener mBleCallback;
    //wifi扫描的回调
    public IVIotWifiManager.ScanListener mScanListener;
    //context
    public Context mContext;
    /**
     * The current BLE provisioning task. It is replaced and cleared only while holding mBlufiLock.
     * queryDeviceTopoByHttp compares its own snapshot against this field to discard responses that
     * belong to a run which has since been stopped or replaced.
     */
    public BlufiTask mBlufi;
    public final Object mBlufiLock = new Object();
    //请求监听者
    public final List<ViotSDKListener> mViotSDKListeners = new ArrayList<>();
    //model表，key为model
    public final Map<String, VModel> vModelMap = new HashMap<>();
    //model表，key为产品id
    public final Map<String, VModel> vModelPidMap = new HashMap<>();
    //存放扫描的设备的蓝牙结果
    public final CopyOnWriteArrayList<MeshBleDevice> mScanDevices = new CopyOnWriteArrayList<>();
    //防止重复回调同一设备
    public final Set<BluetoothDevice> mBleSet = new HashSet<>();
    //管理wifi
    public IVIotWifiManager mVIotWifiManager;
    /**
     * Created in init on the main looper, so polling callbacks run on the main thread. It is null
     * before init, and stopConfigureBlufi dereferences it without a check, so init must come
     * before any configure or stop call.
     */
    public Handler mHandler;
    //是否蓝牙配网失败
    public boolean blufiConnectFail = false;
    //配网的回调
    public VCallBack<Integer> mConfigCallBack;
    //扫描持续时长（秒），默认10
    public int scanDuration = 10;
    /**
     * Timer subscription that ends a scan after scanDuration seconds; it is disposed and replaced
     * on each startScanReal and cleared by stopScan.
     */
    public Disposable scanDisposable;
    //设备模型表
    public List<VModel> vModels;
    //灰度测试的接口
    public IGreyDebugCallBack mGreyDebugCallBack;
    //当前查询次数
    public int queryCount = 0;

    /**
     * Takes effect at the next startScanReal, which reads the value when it creates the timer; a
     * scan already running keeps its old timer.
     */
    public void setScanDuration(int scanDuration) {
        this.scanDuration = scanDuration;
    }

    /**
     * Returns the callback last stored by startConfigureWifi, or null if that has not been called.
     */
    public VCallBack<Integer> getConfigCallBack() {
        return mConfigCallBack;
    }

    /**
     * Sets up the shared state that the rest of the class dereferences: the context, the
     * synchronized model list, the Wi‑Fi manager and the main-thread Handler. isEnable only
     * controls whether the MQTT service is initialised.
     */
    public void init(Context context, boolean isEnable) {
        mContext = context;
        vModels = Collections.synchronizedList(new ArrayList<>());
        mVIotWifiManager = new ViotWifiManager(context);
        // Only listeners added before this call receive the init notification, because the helper
        // is given the current listener list.
        ViotSdkListenerHelper.didSDKInit(mViotSDKListeners, ViotSDKErrorCode.VIOT_CODE_SDK_INITED);
        if (isEnable) {
            // The MQTT callback receives this instance so it can reach the listeners and state
            // held here.
            ViotMqttService.getInstance().init(context, new ViotMqttCallback(ViotSDKImpl.this));
        }

        // Main-looper Handler that drives the delayed topology polling; every message is routed to
        // handleConfigMsg.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleConfigMsg(msg);
            }
        };
    }

    /**
     * Stores the grey-debug callback so that other code can retrieve it through getGreyDebug; it
     * is not called anywhere else in this class.
     */
    public void initGreyDebug(IGreyDebugCallBack callBack) {
        mGreyDebugCallBack = callBack;
    }

    public IGreyDebugCallBack getGreyDebug() {
        return mGreyDebugCallBack;
    }

    /**
     * 订阅mqtt消息
     *
     * @param topics 主题或者主题表达式
     */
    public void subscribeProperties(String... topics) {
        // Forwards every topic or topic pattern in one subscribe call to the MQTT service
        // singleton.
        ViotMqttService.getInstance().subscribe(topics);
    }

    /**
     * Fetches the product list and rebuilds the model cache. vModels is cleared and refilled,
     * while the two maps are only added to or overwritten, never cleared. When isScan is true,
     * scanning starts after a successful fetch; on failure, listeners hear of it only when no scan
     * is active.
     */
    public void refreshModels(boolean isScan) {
        ViotApi.getService().queryProducts()
                .compose(SchedulerProvider.<MimemexHttpResponse<List<VModel>>>applySchedulers())
                .compose(ResponseTransformer.<List<VModel>>handleResult())
                .subscribe(new Consumer<List<VModel>>() {
                               @Override
                               public void accept(List<VModel> vModels2) throws Exception {
                                   vModels.clear();
                                   vModels.addAll(vModels2);
                                   for (VModel vModel : vModels) {
                                       vModelMap.put(vModel.getModel(), vModel);
                                       // The numeric product id is stored as a string key, so
                                       // getModel and getDeviceIcon can look up either a model
                                       // name or a pid string with the same String argument.
                                       vModelPidMap.put(String.valueOf(vModel.getId()), vModel);
                                   }
                                   if (isScan) {
                                       startScanReal();
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                VLog.e(TAG, "throwable :" + throwable.getMessage());
                                throwable.printStackTrace();
                                // With isScan false, a failed refresh is only logged. A failure is
                                // also not reported when a BLE scan is already running, since
                                // mBleCallback is non-null then.
                                if (isScan && mBleCallback == null) {
                                    ViotSdkListenerHelper.didScanDevices(mViotSDKListeners,
                                            ViotSDKErrorCode.VIOT_CODE_FAIL, null);
                                }
                            }
                        });
    }

    public void addListener(ViotSDKListener listener) {
        mViotSDKListeners.add(listener);
    }

    public void removeListener(ViotSDKListener listener) {
        mViotSDKListeners.remove(listener);
    }

    /**
     * Sends every map entry as one element of a JSON array body. For example, {"p1": 1, "p2":
     * true} becomes [{"pid":"p1","value":1},{"pid":"p2","value":true}], in the map's iteration
     * order. Success is reported with null data.
     */
    public void setProperties(Map<String, Object> properties, VCallBack<Object> result) {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            JSONObject jsonObject = new MParams().add("pid", entry.getKey()).add("value", entry.getValue()).getJsonObject();
            jsonArray.put(jsonObject);
        }
        String json = jsonArray.toString();
        ViotApi.getService().setProperties(new MParams().getStringJsonRequestBody(json))
                .compose(SchedulerProvider.<MimemexHttpResponse<Void>>applySchedulers())
                .compose(ResponseTransformer.<Void>handleResult())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) throws Exception {
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Posts {"aid": aiid, "in": [args...]}, where the arguments keep their list order. A null
     * inArgs sends an empty "in" array instead of failing.
     */
    public void action(String aiid, List<Object> inArgs, VCallBack<Object> result) {
        JSONArray jsonArray = new JSONArray();
        if (inArgs != null) {
            for (Object obj : inArgs) {
                jsonArray.put(obj);
            }
        }
        ViotApi.getService().action(new MParams().add("aid", aiid).add("in", jsonArray).getJsonRequestBody())
                .compose(SchedulerProvider.<MimemexHttpResponse<Void>>applySchedulers())
                .compose(ResponseTransformer.<Void>handleResult())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) throws Exception {
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Returns a map from pid to value for one device. Any Double that holds a whole number is
     * turned into an Integer, so 25.0 arrives as 25, while 25.5 stays a Double and non-numeric
     * values pass through unchanged.
     */
    public void getProperties(String did, VCallBack<Map<String, Object>> result) {
        ViotApi.getService().getProperties(did)
                .compose(SchedulerProvider.<MimemexHttpResponse<List<VProperties>>>applySchedulers())
                .compose(ResponseTransformer.<List<VProperties>>handleResult())
                .subscribe(new Consumer<List<VProperties>>() {
                    @Override
                    public void accept(List<VProperties> properties) throws Exception {
                        Map<String, Object> map = new HashMap<>();
                        for (VProperties p : properties) {
                            if (p.getValue() instanceof Double) {
                                Double d = (Double) p.getValue();
                                // The int is widened back to double for the comparison. A value
                                // outside int range is clamped by intValue, so it does not match
                                // and stays a Double; for example, 3.0E10 is not equal to
                                // 2147483647.
                                if (d == (d.intValue())) {
                                    map.put(p.getPid(), d.intValue());
                                    continue;
                                }
                            }
                            map.put(p.getPid(), p.getValue());
                        }
                        if (result != null) {
                            result.call(map, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    public void getPropertiesByWlan(String uriStr, VCallBack<WlanResponse<List<WlanProperties>>> callBack) {
        ViotApi3.getService().getWlanProperties("http://" + uriStr + "/get_cached_prop")
                .compose(SchedulerProvider.<WlanResponse<List<WlanProperties>>>applySchedulers())
                .subscribe(new Consumer<WlanResponse<List<WlanProperties>>>() {
                    @Override
                    public void accept(WlanResponse<List<WlanProperties>> listWlanResponse) throws Exception {
                        if (listWlanResponse.getCode() == 100) {
                            if (callBack != null) {
                                callBack.call(listWlanResponse, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.call(listWlanResponse, ViotSDKErrorCode.VIOT_CODE_FAIL, listWlanResponse.getDesc());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (callBack != null) {
                            callBack.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Listeners are notified before the per-call callback, on both success and failure, and the
     * failure path does not print the stack trace.
     */
    public void unbind(String did, VCallBack<Object> result) {
        ViotApi.getService().unbind(did)
                .compose(SchedulerProvider.<MimemexHttpResponse<Void>>applySchedulers())
                .compose(ResponseTransformer.<Void>handleResult())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) throws Exception {
                        ViotSdkListenerHelper.didUnbindDevice(mViotSDKListeners, ViotSDKErrorCode.VIOT_CODE_SUCCESS);
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ViotSdkListenerHelper.didUnbindDevice(mViotSDKListeners, ViotSDKErrorCode.VIOT_CODE_FAIL);
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Uses the raw response without ResponseTransformer. Only a non-null response with code 100
     * counts as success; any other code is reported as failure but still carries the response, and
     * the message stays null.
     */
    public void firmwareUpgrade(String did, VCallBack<MimemexHttpResponse> result) {
        ViotApi.getService().otaDeviceUpgrade(did)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Consumer<MimemexHttpResponse>() {
                    @Override
                    public void accept(MimemexHttpResponse mimemexHttpResponse) throws Exception {
                        if (result != null) {
                            if (mimemexHttpResponse != null && mimemexHttpResponse.getCode() == 100) {
                                result.call(mimemexHttpResponse, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                            } else {
                                result.call(mimemexHttpResponse, ViotSDKErrorCode.VIOT_CODE_FAIL, null);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Passes the firmware info returned by the server straight to the callback; errors from the
     * request or from result handling become VIOT_CODE_FAIL with the exception message.
     */
    public void firmwareInfo(String did, VCallBack<VFirmware> result) {
        ViotApi.getService().getDeviceFwInfo(did)
                .compose(SchedulerProvider.<MimemexHttpResponse<VFirmware>>applySchedulers())
                .compose(ResponseTransformer.<VFirmware>handleResult())
                .subscribe(new Consumer<VFirmware>() {
                    @Override
                    public void accept(VFirmware vFirmware) throws Exception {
                        if (result != null) {
                            result.call(vFirmware, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * The server expects a numeric did, so a did that does not parse as a long, including null, is
     * logged and the method returns without calling vCallBack or the listeners. The listeners
     * receive the original string did.
     */
    public void rename(String did, String name, VCallBack<Object> vCallBack) {
        long didLong;
        try {
            didLong = Long.parseLong(did);
        } catch (Exception e) {
            VLog.e(TAG, "rename error did ： " + did + " reason : " + e.getCause());
            return;
        }
        ViotApi.getService().rename(new MParams().add("did", didLong).add("name", name).getJsonRequestBody())
                .compose(SchedulerProvider.<MimemexHttpResponse<Void>>applySchedulers())
                .compose(ResponseTransformer.<Void>handleResult())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) throws Exception {
                        ViotSdkListenerHelper.didRenameDevice(mViotSDKListeners, did, ViotSDKErrorCode.VIOT_CODE_SUCCESS);
                        if (vCallBack != null) {
                            vCallBack.call(null, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ViotSdkListenerHelper.didRenameDevice(mViotSDKListeners, did, ViotSDKErrorCode.VIOT_CODE_FAIL);
                        if (vCallBack != null) {
                            vCallBack.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the device list and sorts it in place before delivery. Only a successful fetch
     * reaches the listeners, and that happens after the per-call callback; a failure goes only to
     * the callback.
     */
    public void getRemoteDeviceList(VCallBack<List<VDevice>> result) {
        ViotApi.getService().getDevices()
                .compose(SchedulerProvider.<MimemexHttpResponse<List<VDevice>>>applySchedulers())
                .compose(ResponseTransformer.<List<VDevice>>handleResult())
                .subscribe(new Consumer<List<VDevice>>() {
                    @Override
                    public void accept(List<VDevice> vDevices) throws Exception {
                        //排序，在线的排在前面，其次是分享的，最后按名字排序
                        if (vDevices != null && vDevices.size() > 0) {
                            Collections.sort(vDevices, new Comparator<VDevice>() {
                                @Override
                                public int compare(VDevice o1, VDevice o2) {
                                    // Three-level ordering. Online devices come before offline
                                    // ones; among devices with the same online state, shared ones
                                    // come first; ties are broken by natural String order of the
                                    // name. For example, offline "A", online "B" and online shared
                                    // "C" sort as C, B, A.
                                    if (o1.isOnline() == (o2.isOnline())) {
                                        if (o1.isShare() == o2.isShare()) {
                                            return o1.getName().compareTo(o2.getName());
                                        } else {
                                            return o1.isShare() ? -1 : 1;
                                        }
                                    } else {
                                        return o1.isOnline() ? -1 : 1;
                                    }
                                }
                            });
                        }
                        if (result != null) {
                            result.call(vDevices, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                        ViotSdkListenerHelper.didRemoteDevices(mViotSDKListeners, ViotSDKErrorCode.VIOT_CODE_SUCCESS, vDevices);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * One polling round for BLE provisioning. devices must be non-empty because the error type is
     * read from the first element. The BlufiTask is captured before the request, so a reply that
     * arrives after stopConfigureBlufi or a new startConfigureBlufi has changed mBlufi is ignored.
     */
    public void queryDeviceTopoByHttp(final List<MeshBleDevice> devices) {
        final int type = getBleConfigType(devices.get(0).getType());
        final BlufiTask task;
        synchronized (mBlufiLock) {
            task = mBlufi;
        }
        ViotApi.getService().queryDeviceTopo()
                .compose(SchedulerProvider.<MimemexHttpResponse<List<VTopo>>>applySchedulers())
                .compose(ResponseTransformer.<List<VTopo>>handleResult())
                .subscribe(new Consumer<List<VTopo>>() {
                    @Override
                    public void accept(List<VTopo> vTopos) throws Exception {
                        // Staleness check. If the task captured when the request started is no
                        // longer mBlufi, this run was stopped or replaced, so nothing is reported
                        // and no further poll is scheduled.
                        synchronized (mBlufiLock) {
                            if (task != mBlufi) {
                                return;
                            }
                        }
                        VLog.d(TAG, "queryDeviceTopoByHttp vTopos size: "
                                + (vTopos == null ? 0 : vTopos.size()));

                        List<MeshBleDevice> newDevices = new ArrayList<>();
                        //devices 和 vTopos 做交集
                        for (MeshBleDevice dev : devices) {
                            for (VTopo topo : vTopos) {
                                if (topo == null || topo.getMac() == null) {
                                    continue;
                                }
                                // Only the server-side MAC is upper-cased, so a device matches
                                // only when getStaMac already returns upper case. The topology
                                // status must also be 1. A matched device gets the server did
                                // written onto it, and each device matches at most one entry.
                                if ((topo.getMac().toUpperCase().equals(dev.getStaMac()))
                                        && topo.getStatus() == 1) {
                                    dev.setDid(topo.getDid());
                                    newDevices.add(dev);
                                    break;
                                }
                            }
                        }
                        //如果一致，代表配网结束，回调，否则发送轮询消息
                        if (newDevices.size() == devices.size()) {
                            VLog.d(TAG, "queryDeviceTopoByHttp success");
                            // Stopping first removes any queued poll message and clears mBlufi, so
                            // no further round starts after success is reported.
                            stopConfigureBlufi();
                            ViotSdkListenerHelper.didConfigDevices(mViotSDKListeners,
                                    ViotSDKErrorCode.VIOT_CODE_SUCCESS, 100, newDevices, -1);
                        } else if (queryCount >= QUERY_COUNT_MAX) {
                            VLog.d(TAG, "queryDeviceTopoByHttp timeout");
                            stopConfigureBlufi();
                            // 220 is combined with the device-type category from getBleConfigType
                            // to form the reported timeout error code.
                            int errorCode = DeviceConnectError.genErrorCode(type, 220);
                            ViotSdkListenerHelper.didConfigDevices(mViotSDKListeners,
                                    ViotSDKErrorCode.VIOT_CODE_CONFIG_TIME_OUT, 100, newDevices, errorCode);
                        } else {
                            //进度 40~100，按已查到的设备比例计算
                            ViotSdkListenerHelper.didConfigDevices(mViotSDKListeners,
                                    ViotSDKErrorCode.VIOT_CODE_SUCCESS,
                                    40 + newDevices.size() * 60 / devices.size(), newDevices, -1);
                            // Schedules the next round 5 seconds later; queryDeviceTopo increments
                            // queryCount when it runs.
                            sendQueryMsg(devices);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        VLog.e(TAG, "queryDeviceTopoByHttp fail: " + throwable.getMessage());
                        synchronized (mBlufiLock) {
                            if (task != mBlufi) {
                                return;
                            }
                        }
                        //API请求失败，若已达到最大查询次数回报超时错误，否则继续轮询
                        if (queryCount >= QUERY_COUNT_MAX) {
                            VLog.d(TAG, "queryDeviceTopoByHttp fail timeout");
                            stopConfigureBlufi();
                            int errorCode = DeviceConnectError.genErrorCode(type, 220);
                            ViotSdkListenerHelper.didConfigDevices(mViotSDKListeners,
                                    ViotSDKErrorCode.VIOT_CODE_CONFIG_TIME_OUT, 100,
                                    Collections.<MeshBleDevice>emptyList(), errorCode);
                        } else {
                            sendQueryMsg(devices);
                        }
                    }
                });
    }

    /**
     * Makes sure the stored user has a userId. The callback gets true at once if one is already
     * set and false at once if there is no user. Otherwise the token is exchanged for user info,
     * and true is reported only when the nested response has code 100 and a non-null result.
     */
    public void checkQueryUserId(final BaseCallback<Boolean> callback) {
        VLog.d(TAG, "checkQueryUserId");
        MimemexUser mimemexUser = ViotSDK.getInstance().getMimemexUser();
        // 已有userId,直接回调
        if (mimemexUser != null && !TextUtils.isEmpty(mimemexUser.getUserId())) {
            if (callback != null) {
                callback.call(true);
            }
            return;
        }
        // 没有用户时无法通过token查询
        if (mimemexUser == null) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }

        ViotApi.getService().queryUserBaseInfoByAccessToken(mimemexUser.getToken())
                .compose(SchedulerProvider.<MobBaseRes<MimemexHttpResponse<UserBaseInfo>>>applySchedulers())
                .subscribe(new Consumer<MobBaseRes<MimemexHttpResponse<UserBaseInfo>>>() {
                    @Override
                    public void accept(MobBaseRes<MimemexHttpResponse<UserBaseInfo>> mimemexHttpResponse) throws Exception {
                        boolean result = false;
                        if (mimemexHttpResponse != null) {
                            // The server wraps the usual response inside MobBaseRes, so the code
                            // and result are read from the inner object.
                            MimemexHttpResponse<UserBaseInfo> baseRes = mimemexHttpResponse.getMobBaseRes();
                            if (baseRes.getCode() == 100 && baseRes.getResult() != null) {
                                UserBaseInfo resultData = baseRes.getResult();
                                //更新userId，下次调用就不用再查询
                                MimemexUser user = new MimemexUser(mimemexUser.getToken(),
                                        String.valueOf(resultData.userId));
                                // A new user object is built from the existing token and the
                                // fetched numeric id turned into a string, then saved, so later
                                // calls take the early-return path.
                                ViotSDK.getInstance().saveMimemexUser(user);
                                result = true;
                            }
                        }
                        if (callback != null) {
                            callback.call(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        VLog.e(TAG, "checkQueryUserId fail :" + throwable.getMessage());
                        if (callback != null) {
                            callback.call(false);
                        }
                    }
                });
    }

    /**
     * Lists the users this account recently shared to; the result list is passed through as
     * returned by the server.
     */
    public void getShareHistory(VCallBack<List<VShareHistory>> result) {
        ViotApi.getService().listRecentShare2Users()
                .compose(SchedulerProvider.<MimemexHttpResponse<List<VShareHistory>>>applySchedulers())
                .compose(ResponseTransformer.<List<VShareHistory>>handleResult())
                .subscribe(new Consumer<List<VShareHistory>>() {
                    @Override
                    public void accept(List<VShareHistory> vShareHistories) throws Exception {
                        if (result != null) {
                            result.call(vShareHistories, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Lists share requests addressed to the current user; acceptSharedRequests takes one of these
     * elements.
     */
    public void querySharedRequests(VCallBack<List<VShareRequest>> result) {
        ViotApi.getService().listBeShareDevices()
                .compose(SchedulerProvider.<MimemexHttpResponse<List<VShareRequest>>>applySchedulers())
                .compose(ResponseTransformer.<List<VShareRequest>>handleResult())
                .subscribe(new Consumer<List<VShareRequest>>() {
                    @Override
                    public void accept(List<VShareRequest> vShareRequests) throws Exception {
                        if (result != null) {
                            result.call(vShareRequests, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Lists the users a device is shared with. Unlike the other share calls, a failure is not
     * printed here; it is only passed to the callback.
     */
    public void querySharedUsers(String did, VCallBack<List<VShareUser>> result) {
        ViotApi.getService().listBeShare2Users(did)
                .compose(SchedulerProvider.<MimemexHttpResponse<List<VShareUser>>>applySchedulers())
                .compose(ResponseTransformer.<List<VShareUser>>handleResult())
                .subscribe(new Consumer<List<VShareUser>>() {
                    @Override
                    public void accept(List<VShareUser> vShareUsers) throws Exception {
                        if (result != null) {
                            result.call(vShareUsers, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * did and toUserId are passed to the service method as separate arguments, not as a JSON body;
     * success carries no data.
     */
    public void cancelShare(String did, String toUserId, VCallBack<Object> result) {
        ViotApi.getService().cancelShare(did, toUserId)
                .compose(SchedulerProvider.<MimemexHttpResponse<Void>>applySchedulers())
                .compose(ResponseTransformer.<Void>handleResult())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) throws Exception {
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends did, toUserId and phoneOrAccount together as one JSON body; success carries no data.
     */
    public void shareDevice(String did, String toUserId, String phoneOrAccount, VCallBack<Object> result) {
        ViotApi.getService().ackDeviceShare(new MParams().add("did", did).add("toUserId", toUserId).add("phoneOrAccount", phoneOrAccount).getJsonRequestBody())
                .compose(SchedulerProvider.<MimemexHttpResponse<Void>>applySchedulers())
                .compose(ResponseTransformer.<Void>handleResult())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void o) throws Exception {
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds the body from the request's did and fromUserId, so request must not be null.
     */
    public void acceptSharedRequests(VShareRequest request, VCallBack<Object> result) {
        ViotApi.getService().acceptShare(new MParams().add("did", request.getDid()).add("fromUserId", request.getFromUserId()).getJsonRequestBody())
                .compose(SchedulerProvider.<MimemexHttpResponse<Void>>applySchedulers())
                .compose(ResponseTransformer.<Void>handleResult())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void o) throws Exception {
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Accepts a share received by QR code, sending did, fromUserId and uuid as one JSON body.
     */
    public void acceptDeviceQrcode(String did, String fromUserId, String uuid, VCallBack<Object> result) {
        ViotApi.getService().qrCodeReceiveShare(new MParams().add("did", did).add("fromUserId", fromUserId).add("uuid", uuid).getJsonRequestBody())
                .compose(SchedulerProvider.<MimemexHttpResponse<Void>>applySchedulers())
                .compose(ResponseTransformer.<Void>handleResult())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void o) throws Exception {
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_SUCCESS, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (result != null) {
                            result.call(null, ViotSDKErrorCode.VIOT_CODE_FAIL, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * family is unboxed for the comparison, so it must not be null. A value of 0 sends only
     * screenDid; any other value sends only familyId. The outcome is only logged and is not
     * reported to any caller or listener.
     */
    public void announceBindDevice(Long family, String deviceDid) {
        MParams mParams = new MParams();
        if (0L != family) {
            mParams.add("familyId", family);
        } else {
            mParams.add("screenDid", deviceDid);
        }
        RequestBody requestBody = mParams.getJsonRequestBody();
        ViotApi.getService()
                .announceBindDevice(requestBody)
                .compose(SchedulerProvider.<MimemexHttpResponse<Void>>applySchedulers())
                .compose(ResponseTransformer.<Void>handleResult())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) throws Exception {
                        VLog.d(TAG, "announceBindDevice suc");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        VLog.d(TAG, "announceBindDevice fail" + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    // 处理轮询查询消息
    private void handleConfigMsg(Message msg) {
        // Only MSG_QUERY_DEVICE is handled; msg.obj holds the device list placed there by
        // sendQueryMsg.
        switch (msg.what) {
            case MSG_QUERY_DEVICE: {
                @SuppressWarnings("unchecked")
                List<MeshBleDevice> devices = (List<MeshBleDevice>) msg.obj;
                queryDeviceTopo(devices);
                break;
            }
        }
    }

    /**
     * Looks the key up first as a model name and then as a product id string, so either form
     * works; returns null if neither map has it.
     */
    private VModel getModel(String pid) {
        if (vModelMap == null || vModelPidMap == null) {
            return null;
        }
        VModel vModel = vModelMap.get(pid);
        if (vModel == null) {
            vModel = vModelPidMap.get(pid);
        }
        return vModel;
    }

    /**
     * Returns an empty string rather than null when the model is unknown, for example before
     * refreshModels has succeeded.
     */
    public String getDeviceName(String pid) {
        VModel vModel = getModel(pid);
        return vModel != null ? vModel.getName() : "";
    }

    /**
     * Returns 0 when the model is unknown.
     */
    public int getElementCount(String pid) {
        VModel vModel = getModel(pid);
        return vModel != null ? vModel.getElementCount() : 0;
    }


    /**
     * Uses the same two-step lookup as getModel, trying model name then product id, and returns an
     * empty string when neither matches.
     */
    public String getDeviceIcon(String model) {
        String url = "";
        if (vModelMap != null) {
            VModel vModel = vModelMap.get(model);
            if (vModel == null) {
                vModel = vModelPidMap.get(model);
            }
            url = vModel != null ? vModel.getImgUrl() : "";
        }
        return url;
    }

    /**
     * Starts BLE provisioning for one or more devices through the first device's BLE address.
     * Invalid input is only logged. An empty userId triggers checkQueryUserId, and the method then
     * re-enters itself with the saved userId; if that lookup fails, nothing is reported to
     * listeners.
     */
    public void startConfigureBlufi(List<MeshBleDevice> devices,
                             String ssid,
                             String bssid,
                             String password,
                             String userId,
                             int scanBleTimeOut,
                             int configBleTimeOut) {

        //不管怎样第一次要置空
        blufiConnectFail = false;

        if (devices == null || devices.size() == 0) {
            VLog.e(TAG, "startConfigureBlufi fail ---> devices is null");
            return;
        }

        if (ssid == null) {
            VLog.e(TAG, "startConfigureBlufi fail ---> ssid is null");
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            VLog.e(TAG, "startConfigureBlufi fail ---> userId is null");
            checkQueryUserId(new BaseCallback<Boolean>() {
                @Override
                public void call(Boolean result) {
                    if (result) {
                        startConfigureBlufi(devices, ssid, bssid, password,
                                ViotSDK.getInstance().getMimemexUser().getUserId(), scanBleTimeOut, configBleTimeOut);
                    }
                }
            });
            return;
        }

        // Stopping first removes queued polls and retires the old task, so replies from an earlier
        // run fail the staleness check. Scanning is also stopped before the BLE connection starts.
        stopConfigureBlufi();
        stopScan();

        String address = devices.get(0).getMac();

        BlufiConfigureParams params = new BlufiConfigureParams();
        params.setPId(devices.get(0).getPid());
        params.setOpMode(1);
        params.setStaSSID(ssid);
        params.setStaBSSID(bssid);
        params.setStaPassword(password);
        params.setUserId(userId);

        if (devices.size() > 0) {
            MeshBleDevice device = devices.get(0);

            String blufiInfo = "startConfigureBlufi info"
                    + " type=" + device.getType()
                    + " model=" + device.getModel()
                    + " mac=" + device.getMac()
                    + " stamac=" + device.getStaMac()
                    + " mRssi=" + device.getRssi();
            VLog.d(TAG, blufiInfo);
        }

        // Every device's station MAC is added to the whitelist, while the SSID, password, pid and
        // BLE connection come from the shared parameters and the first device.
        for (MeshBleDevice device : devices) {
            params.addWhiteAddress(device.getStaMac());
        }

        params.setMeshID(bssid);
        VLog.d(TAG, "startConfigureBlufi params:" + params.toString());
        // Created once per configuration run and shared by every progress update of that run, so
        // polling is started at most once per run.
        final AtomicBoolean isQuery = new AtomicBoolean(false);

        // The task is assigned under the lock, so queryDeviceTopoByHttp always reads the current
        // task when it takes or checks its snapshot.
        synchronized(mBlufiLock) {
            mBlufi = new EspActionDeviceConfigure2().doActionConfigureBlufi2(
                    address,
                    0,
                    params,
                    scanBleTimeOut,
                    configBleTimeOut,
                    new IEspActionDeviceConfigure2.ProgressCallback() {
                        @Override
                        public void onUpdate(int progressNormal, int state, int errCode, String message) {
                            onBleProgressGet(devices, isQuery, progressNormal, state, errCode, message);
                        }
                    });
        }
    }

    /**
     * Converts BLE task updates into listener progress. The task's 0–100 scale is compressed into
     * 0–40 with integer division, so 50 becomes 20 and 100 becomes 40. Reaching 40 starts the HTTP
     * polling that reports 40–100.
     */
    private void onBleProgressGet(final List<MeshBleDevice> devices,
                                  final AtomicBoolean isQuery,
                                  final int progressOld,
                                  final int state,
                                  int reason,
                                  final String message) {
        //progressOld 映射到总进度中的BLE阶段 0~40，HTTP查询阶段为 40~100
        int progress = progressOld * 40 / 100;

        // -1 means no error and is passed through as is; any other code is combined with the
        // device-type category so listeners receive one combined error code.
        if (-1 != reason) {
            reason = DeviceConnectError.genErrorCode(
                    getBleConfigType(devices.get(0).getType()), reason);
        }

        String blufiInfo = String.format(Locale.ENGLISH, "onBleProgressGet progress=%d, status=%d, errCode=%s, msg=%s",
                progress, state, reason, message);
        VLog.d(TAG, blufiInfo);

        // Any state below 300 counts as failure. Setting blufiConnectFail makes queryDeviceTopo
        // drop any poll message that is already queued, and listeners receive the failure with
        // null devices and the last mapped progress.
        if (state < 300) {
            VLog.d(TAG, "startConfigureBlufi error 停止配网");
            // 停止配网，并停止更新进度
            blufiConnectFail = true;
            stopConfigureBlufi();
            ViotSdkListenerHelper.didConfigDevices(mViotSDKListeners,
                    ViotSDKErrorCode.VIOT_CODE_FAIL,
                    progress,
                    null,
                    reason);
        } else if (progress == 40) {
            // 阶段1:BLE 配网成功 40%
            ViotSdkListenerHelper.didConfigDevices(mViotSDKListeners,
                    ViotSDKErrorCode.VIOT_CODE_SUCCESS,
                    progress,
                    null,
                    reason);
            // Several updates can map to 40, for example raw values 100 to 102, so isQuery keeps a
            // single polling chain per run. queryCount is reset only when that chain starts.
            if (isQuery.get()) {
                VLog.d(TAG, "startConfigureBlufi 已经在轮询了，不需要再次轮询");
            } else {
                // 未查询，则发送查询消息
                VLog.d(TAG, "startConfigureBlufi 发送轮询接口消息");
                isQuery.set(true);
                queryCount = 0;
                if (mHandler != null) {
                    sendQueryMsg(devices);
                }
            }
        } else if (progress == 100) {
            // 阶段2:配网+查询结束 100%
            stopConfigureBlufi();
            ViotSdkListenerHelper.didConfigDevices(mViotSDKListeners,
                    ViotSDKErrorCode.VIOT_CODE_SUCCESS,
                    progress,
                    devices,
                    reason);
        } else {
            ViotSdkListenerHelper.didConfigDevices(mViotSDKListeners,
                    ViotSDKErrorCode.VIOT_CODE_SUCCESS,
                    progress,
                    null,
                    reason);
        }
    }

    /**
     * Maps the device type to the category used in error codes: 2 or 4 give 3, 3 gives 5, and any
     * other value gives 0. For example, type 4 with reason 220 produces
     * DeviceConnectError.genErrorCode(3, 220).
     */
    public int getBleConfigType(int deviceType) {
        // 配网类型转为分类统计类型
        int bleConfigType;
        if (deviceType == 2 || deviceType == 4) {
            bleConfigType = 3;
        } else if (deviceType == 3) {
            bleConfigType = 5;
        } else {
            bleConfigType = 0;
        }
        return bleConfigType;
    }

    /**
     * Posts the poll for 5000 ms later. The same list object is carried in the message, so did
     * values set on matched devices persist into later rounds. This assumes mHandler is non-null.
     */
    private void sendQueryMsg(List<MeshBleDevice> devices) {
        Message msg = Message.obtain();
        msg.what = MSG_QUERY_DEVICE;
        msg.obj = devices;
        mHandler.sendMessageDelayed(msg, 5000);
    }

    // 轮询查询配网结果
    private void queryDeviceTopo(List<MeshBleDevice> devices) {
        // blufiConnectFail is cleared only at the start of startConfigureBlufi, so after a failure
        // every queued poll is dropped until a new run begins.
        if (blufiConnectFail) {
            // 配网已失败，抛弃消息
            return;
        }
        queryCount++;
        VLog.d(TAG, "queryDeviceTopo count:" + queryCount);
        queryDeviceTopoByHttp(devices);
    }

    /**
     * Starts BLE and Wi‑Fi discovery against the cached models. A non-null mBleCallback marks a
     * scan as active, so a second call does nothing. The lists used to deduplicate and accumulate
     * results are cleared, so each scan reports from an empty set.
     */
    private synchronized void startScanReal() {
        if (mBleCallback != null) {
            return;
        }
        mScanDevices.clear();
        mBleSet.clear();
        mBleCallback = (device, rssi, scanRecord) -> {
            MeshBleDevice meshDevice = new MeshBleDevice(device, rssi, scanRecord);
            String ascii = meshDevice.getAscii();
            // Only advertisements whose ascii field equals "mimemex" are kept.
            if (!"mimemex".equals(ascii)) {
                return;
            }
            VLog.d(ViotSDKImpl.this.TAG, "扫到设备-->" + meshDevice.getStaMac() + "   pid-->" + meshDevice.getPid());

            VModel vModel = null;

            //从model表里面找到对应的model，如果没有就丢弃，提醒请先创建设备和权限问题
            for (VModel model : vModels) {
                // The loop does not stop at the first match, so if several models share a pid, the
                // last one in vModels wins. The loop reads vModels live, so a refresh finishing
                // mid-scan changes later matches.
                if (model.getId() == meshDevice.getPid()) {
                    vModel = model;
                }
            }
            if (vModel == null) {
                VLog.d(ViotSDKImpl.this.TAG, "扫到设备但是从model表里面没有查到，请确定已经创建了对应的产品以及是否有权限");
                return;
            }
            meshDevice.setModel(vModel.getModel());
            meshDevice.setName(vModel.getName());

            //通过蓝牙的BluetoothDevice 防止重复回调
            if (!mBleSet.contains(device)) {
                mBleSet.add(device);
                mScanDevices.add(meshDevice);

                // The list is copied before sorting, so mScanDevices keeps arrival order. Each new
                // device triggers a callback that carries the whole sorted list, not only the new
                // entry.
                ArrayList<MeshBleDevice> newList = new ArrayList<>(mScanDevices);

                // Sorts by ascending RSSI, so weaker signals come first; for example, -70 is
                // listed before -40.
                Collections.sort(newList, (o1, o2) -> o1.getRssi() > o2.getRssi() ? 1 : (o1.getRssi() < o2.getRssi() ? -1 : 0));
                VLog.d(ViotSDKImpl.this.TAG, "新扫到的设备，进行回调-->" + meshDevice.toString());
                ViotSdkListenerHelper.didScanDevices(mViotSDKListeners,
                        ViotSDKErrorCode.VIOT_CODE_SUCCESS, newList);
            }
        };
        // mBleCallback stays assigned even when Bluetooth is off, so the scan still counts as
        // active and further startScan calls return early until stopScan or the timer clears it.
        if (ConfigDeviceUtils.blueOpen(ViotSDKImpl.this.mContext)) {
            ViotSDK.getInstance().getBluetoothManager().startScanBle(mBleCallback);
        } else {
            VLog.e(TAG, "扫描设备，蓝牙未开启");
        }
        // Wi‑Fi results and failures go to listeners through a separate path from BLE results. The
        // listener is stored so stopScan can tell that a Wi‑Fi scan may need stopping.
        mScanListener = new IVIotWifiManager.ScanListener() {
            @Override
            public void onFail(ViotSDKErrorCode errorCode) {
                ViotSdkListenerHelper.didScanWifiDevices(mViotSDKListeners, errorCode, null);
            }

            @Override
            public void scan(List<ViotWifiDevice> scanResults) {
                ViotSdkListenerHelper.didScanWifiDevices(mViotSDKListeners, ViotSDKErrorCode.VIOT_CODE_SUCCESS, scanResults);
            }
        };

        if (ConfigDeviceUtils.wifiOpen(ViotSDKImpl.this.mContext)) {
            mVIotWifiManager.scanWifiDevices(mScanListener);
        } else {
            VLog.e(TAG, "扫描设备，WiFi未开启");
        }

        // Any earlier timer is disposed so only the latest scan's timer can stop scanning.
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }

        // After scanDuration seconds, stopScan clears both scan paths and listeners get
        // didScanFinish. The scan-start timestamp is not used; the duration is the value read at
        // this point.
        scanDisposable = Observable.timer(scanDuration, TimeUnit.SECONDS)
                .compose(SchedulerProvider.<Long>applySchedulers2())
                .subscribe(aLong -> {
                    //扫描持续一段时间后停止
                    stopScan();
                    VLog.e(TAG, "扫描设备，经过" + scanDuration + "秒结束");
                    ViotSdkListenerHelper.didScanFinish(mViotSDKListeners);
                }, Throwable::printStackTrace);
    }

    //开始扫描，必要时先查询和缓存model
    public synchronized void startScan(boolean isRefresh) {
        VLog.d(TAG, "---startScan----");
        if (mBleCallback != null) {
            VLog.d(TAG, "---already scan---");
            return;
        }
        checkQueryUserId(new BaseCallback<Boolean>() {
            @Override
            public void call(Boolean result) {
                // With no models cached yet, the models are fetched first and scanning starts only
                // if that succeeds. If the fetch fails, no scan runs and listeners get
                // didScanDevices with VIOT_CODE_FAIL.
                if (vModels == null || vModels.size() == 0) {
                    VLog.e(TAG, "vModels is null");
                    //模型表为空，代表还没有从服务端查到表，就直接网络查询，查询成功以后，就开始调用真实的扫描代码
                    refreshModels(true);
                    return;
                }
                startScanReal();
                if (isRefresh) {
                    refreshModels(false);
                }
            }
        });
    }

    /**
     * 停止扫描
     */
    public synchronized void stopScan() {
        if (scanDisposable != null) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
        if (mBleCallback != null) {
            ViotSDK.getInstance().getBluetoothManager().stopScanBle(mBleCallback);
            mBleCallback = null;
        }
        if (mScanListener != null) {
            mVIotWifiManager.stopScan();
            mScanListener = null;
        }
    }

    /**
     * 停止配网
     */
    public void stopConfigureBlufi() {
        VLog.e(TAG, "stopConfigureBlufi");
        mHandler.removeMessages(MSG_QUERY_DEVICE);
        synchronized (mBlufiLock) {
            if (mBlufi != null) {
                mBlufi.stop();
                mBlufi = null;
            }
            IVBluetoothManager manager = ViotSDK.getInstance().getBluetoothManager();
            if (manager != null) {
                manager.close();
            }
        }
    }

    /**
     * @param info   扫描到的设备信息，从扫描功能得到
     * @param result 配网结果
     */
    public void startConfigureWifi(ViotWifiDevice info, VCallBack<Integer> result) {
        mConfigCallBack = result;
        Intent intent = new Intent(mContext, WifiSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("wifiDevice", info);
        mContext.startActivity(intent);
    }

    /**
     * Provisions a Wi‑Fi device by model name. An empty userId is resolved first through
     * checkQueryUserId; if that fails, the listener gets VIOT_USER_ID_ERROR_CODE with progress 0,
     * error -1 and null data, and configuration is not started.
     */
    public void configWifiDevice(String model,
                                 String userId,
                                 String encryptSsid,
                                 String encryptPwd,
                                 final IVIotWifiManager.ConfigListener callback) {
        VLog.d(TAG, "configWifiDevice model=" + model);
        if (TextUtils.isEmpty(userId)) {
            checkQueryUserId(new BaseCallback<Boolean>() {
                @Override
                public void call(Boolean result) {
                    if (result) {
                        mVIotWifiManager.startConfig(model,
                                ViotSDK.getInstance().getMimemexUser().getUserId(),
                                encryptSsid,
                                encryptPwd,
                                callback);
                    } else {
                        if (callback != null) {
                            callback.config(ViotSDKErrorCode.VIOT_USER_ID_ERROR_CODE,
                                    0, -1, null);
                        }
                    }
                }
            });
            return;
        }

        mVIotWifiManager.startConfig(model, userId, encryptSsid, encryptPwd, callback);
    }

    /**
     * Same userId handling as the model-based overload, but the scanned device info is passed to
     * the Wi‑Fi manager. info must be non-null because it is logged with toString first.
     */
    public void configWifiDevice(ViotWifiDevice info,
                          String userId,
                          String encryptSsid,
                          String encryptPwd,
                          final IVIotWifiManager.ConfigListener callback) {
        VLog.d(TAG, "configWifiDevice info=" + info.toString());
        if (TextUtils.isEmpty(userId)) {
            checkQueryUserId(new BaseCallback<Boolean>() {
                @Override
                public void call(Boolean result) {
                    if (result) {
                        mVIotWifiManager.startConfig(info,
                                ViotSDK.getInstance().getMimemexUser().getUserId(),
                                encryptSsid,
                                encryptPwd,
                                callback);
                    } else {
                        if (callback != null) {
                            callback.config(ViotSDKErrorCode.VIOT_USER_ID_ERROR_CODE,
                                    0, -1, null);
                        }
                    }
                }
            });
            return;
        }

        mVIotWifiManager.startConfig(info, userId, encryptSsid, encryptPwd, callback);
    }

    /**
     * Does nothing if init has not run, since mVIotWifiManager is created there.
     */
    public void stopConfigWifi() {
        VLog.e(TAG, "stopConfigWifi");
        if (mVIotWifiManager != null) {
            mVIotWifiManager.stopConfig();
        }
    }
}
