/*
 * Finds Matter commissionable devices on the local network through Android's NsdManager, resolves
 * each one and hands its parsed TXT details to a caller's listener. discoverService stores the
 * listener and starts DNS-SD discovery. The discovery listener filters found services and starts
 * one resolve at a time, queueing any others. Each resolve result, success or failure, pulls the
 * next queued service, and the busy flag drops only once the queue is empty. tearDown stops
 * discovery and clears the queue and listener, so discoverService fetches the manager again if
 * needed.
 */
package com.tuya.sdk.matter.discover;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.text.TextUtils;

import com.tuya.sdk.matter.api.IHostAddressListener;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.sdk.bean.MatterDiscoveryInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ContextColorResolver;

/**
 * An enum with a single constant serves as a process-wide singleton; its constructor runs once,
 * when INSTANCE is first used.
 */
public enum NsdManagerHelper {
    INSTANCE;

    public static final String TAG = "tuya_matter NsdManagerHelper";
    /**
     * Found services whose name equals this are skipped rather than resolved; while it is null no
     * name matches, since equals(null) is false.
     */
    public String serviceName;

    // 搜索
    public static final String SERVICE_TYPE = "_matterc._udp.";
    public NsdManager nsdManager;
    public NsdManager.DiscoveryListener discoveryListener;
    public NsdManager.ResolveListener resolveListener;

    /**
     * Raw queue of NsdServiceInfo objects found while a resolve was running, drained one per
     * resolve callback in FIFO order.
     */
    public ConcurrentLinkedQueue pendingNsdServices;
    /**
     * True while a resolve is outstanding or queued services remain; set by compareAndSet in
     * onServiceFound and cleared only by resolveNextInQueue when the queue is empty.
     */
    public AtomicBoolean resolveListenerBusy;
    /**
     * Receives each parsed device; it is replaced on every discoverService call and nulled by
     * tearDown, after which resolved results are dropped.
     */
    public IHostAddressListener listener;
    public NsdManager.RegistrationListener registrationListener;

    NsdManagerHelper() {
        // Called while every field is still null, so here it passes all its checks without acting;
        // the manager, flag and queue are created after it.
        tearDown();
        nsdManager = ContextColorResolver.getSystemService(TuyaSmartSdk.getApplication(), NsdManager.class);
        resolveListenerBusy = new AtomicBoolean(false);
        pendingNsdServices = new ConcurrentLinkedQueue();
    }

    private NsdManager.DiscoveryListener getDiscoveryListener() {
        return new NsdManager.DiscoveryListener() {

            // Called as soon as service discovery begins.
            @Override
            public void onDiscoveryStarted(String regType) {
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                // A service was found! Do something with it.
                String foundMessage = "service found: " + service.getServiceType();

                // Matching is exact string equality, so a type reported without the trailing dot
                // lands in this branch and is ignored.
                if (!service.getServiceType().equals(SERVICE_TYPE)) {
                    String message = "Unknown Service Type: " + service.getServiceType();
                } else if (service.getServiceName().equals(serviceName)) {
                } else if (resolveListenerBusy.compareAndSet(false, true)) {
                    // Reached only by the call that flipped the busy flag from false to true, so
                    // just one resolve starts here; the resolve listener is created lazily and
                    // then reused.
                    if (resolveListener == null) {
                        resolveListener();
                    }
                    nsdManager.resolveService(service, resolveListener);
                } else {
                    // A resolve is already running; queue this service until it finishes.
                    pendingNsdServices.add(service);
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {
                // When the network service is no longer available.
                // Losing a service leaves discovery, the pending queue and the caller's listener
                // in place, so other services are still resolved and reported.
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                // The identity check keeps a late stop callback from an older listener from
                // clearing the one discoverService has since installed.
                if (discoveryListener == this) {
                    discoveryListener = null;
                }
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                if (discoveryListener == this) {
                    // NsdManager has dropped this listener, so tearDown must not stop it.
                    discoveryListener = null;
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            }
        };
    }

    /**
     * Builds a MatterDiscoveryInfo from a resolved service's host, port and TXT attributes,
     * returning null when there are no attributes, no D key, or a D value that is not a decimal
     * integer.
     */
    private MatterDiscoveryInfo parseDnsServiceInfo(NsdServiceInfo serviceInfo) {
        Map<String, byte[]> attr = serviceInfo.getAttributes();

        if (null == attr || attr.isEmpty()) {
            return null;
        }
        MatterDiscoveryInfo matterInfo = new MatterDiscoveryInfo();
        matterInfo.ipAddress = serviceInfo.getHost().getHostAddress();
        matterInfo.port = serviceInfo.getPort();
        if (!attr.containsKey("D")) {
            return null;
        }
        Set<Map.Entry<String, byte[]>> entrySet = attr.entrySet();
        for (Map.Entry<String, byte[]> entry : entrySet) {
            String key = entry.getKey();
            byte[] value = entry.getValue();
            if (null == value) {
                continue;
            }
            // Decodes with the platform default charset; a null value was skipped above, which
            // leaves that field at its default.
            String stringValue = new String(value);
            try {
                if (TextUtils.equals(key, "D")) {
                    matterInfo.discriminator = Integer.parseInt(stringValue);
                } else if (TextUtils.equals(key, "CM")) {
                    matterInfo.commissioningMode = Integer.parseInt(stringValue);
                } else if (TextUtils.equals(key, "VP")) {
                    // "VP" is either "vendorId" or "vendorId+productId"
                    if (stringValue.contains("+")) {
                        // For example "12+34" gives vendorId 12 and productId 34, while "+34"
                        // splits to an empty first element whose parse throws, so neither id is
                        // set.
                        String[] vendorArray = stringValue.split("\\+");
                        if (vendorArray.length > 0) {
                            matterInfo.vendorId = Integer.parseInt(vendorArray[0]);
                        }
                        if (vendorArray.length > 1) {
                            matterInfo.productId = Integer.parseInt(vendorArray[1]);
                        }
                    } else {
                        matterInfo.vendorId = Integer.parseInt(stringValue);
                    }
                } else if (TextUtils.equals(key, "DT")) {
                    matterInfo.deviceType = Integer.parseInt(stringValue);
                } else if (TextUtils.equals(key, "DN")) {
                    matterInfo.deviceName = stringValue;
                } else if (TextUtils.equals(key, "RI")) {
                    matterInfo.rotatingDeviceIdentifier = stringValue;
                } else if (TextUtils.equals(key, "PH")) {
                    matterInfo.pairingHint = Integer.parseInt(stringValue);
                } else if (TextUtils.equals(key, "PI")) {
                    matterInfo.pairingInstructions = stringValue;
                } else {
                }
            } catch (NumberFormatException e) {
                // A bad number under any other key only leaves that field unset and parsing
                // continues; D alone is mandatory.
                if (TextUtils.equals(key, "D")) {
                    return null;
                }
            }
        }
        return matterInfo;
    }

    private void resolveListener() {
        resolveListener = new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                // A failed resolve still advances the queue, so the busy flag is eventually
                // released.
                resolveNextInQueue();
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                String message = "service Resolve success: " + serviceInfo.getHost().getHostAddress();
                MatterDiscoveryInfo matterInfo = parseDnsServiceInfo(serviceInfo);
                // A null parse result, or no listener, drops this service without a report before
                // moving on.
                if (listener != null && null != matterInfo) {
                    listener.hostAddress(matterInfo);
                }
                resolveNextInQueue();
            }
        };
    }

    /**
     * Takes the next queued service and resolves it with the shared listener; when the queue is
     * empty it clears the busy flag so the next found service can start a resolve directly.
     */
    private final void resolveNextInQueue() {
        NsdServiceInfo nextHost = (NsdServiceInfo) pendingNsdServices.poll();
        if (nextHost != null) {
            if (nsdManager == null) {
                return;
            }
            if (resolveListener == null) {
                resolveListener();
            }
            nsdManager.resolveService(nextHost, resolveListener);
        } else {
            resolveListenerBusy.set(false);
        }
    }


    public synchronized void discoverService(IHostAddressListener listener) {

        try {
            this.listener = listener;
            // tearDown may have nulled the manager, so it is fetched again here.
            if (nsdManager == null) {
                nsdManager = ContextColorResolver.getSystemService(TuyaSmartSdk.getApplication(), NsdManager.class);
            }
            // Any earlier discovery is stopped first so that only the newest listener keeps
            // reporting services.
            if (null != discoveryListener) {
                nsdManager.stopServiceDiscovery(discoveryListener);
            }
            // Set up the discovery listener. Similar to the registration listener, this is used by
            // the Android API to report the results of service discovery.
            discoveryListener = getDiscoveryListener();
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        }  catch (Throwable e) {
            discoveryListener = getDiscoveryListener();
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        }

    }

    public void tearDown() {
        // Stops discovery and unregisters whichever listeners are set. The queue and listener
        // are always cleared.
        if (null != nsdManager && (null != registrationListener || null != discoveryListener)) {
            if (null != registrationListener) {
                nsdManager.unregisterService(registrationListener);
            }
            if (null != discoveryListener) {
                nsdManager.stopServiceDiscovery(discoveryListener);
            }
            // The manager is dropped along with the listeners, so the next discoverService fetches
            // it anew.
            nsdManager = null;
            registrationListener = null;
            discoveryListener = null;
        }
        if (null != pendingNsdServices) {
            pendingNsdServices.clear();
        }
        if (null != listener) {
            listener = null;
        }
    }
}
