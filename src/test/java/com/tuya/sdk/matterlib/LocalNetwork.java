/*
 * Tests call these methods from their polling loop to play the network's side of NsdManager. Each
 * method reads the discovery or resolve listeners the app registered on Robolectric's shadow and
 * calls them directly. Service names are built from MatterNet device fields by commissionableName
 * and operationalNames, so the names announced by announceCommissionable and find are the ones
 * answerResolves looks up. The answered set is the only instance state, and it limits each resolve
 * listener to one answer per LocalNetwork.
 */
package com.tuya.sdk.matterlib;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.matter.MatterNet;

/**
 * The phone's DNS-SD (NsdManager under Robolectric) answering for the stand-in Matter devices: it tells the
 * app's browsers which devices advertise and answers the app's resolve requests.
 */
final class LocalNetwork {
    /**
     * The shadow is queried with these exact strings, including the trailing dot, so they must
     * equal the types the app browses and resolves.
     */
    static final String COMMISSIONABLE = "_matterc._udp.";
    static final String OPERATIONAL = "_matter._tcp.";
    /**
     * Holds resolve listeners already answered; a listener still registered on a later
     * answerResolves call is skipped and never called twice.
     */
    private final Set<NsdManager.ResolveListener> answered = new HashSet<>();

    private static ShadowNsdManager nsd() {
        // Extracts the shadow afresh on each call, so listeners registered since the last call are
        // seen.
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(NsdManager.class));
    }

    private static NsdServiceInfo service(String name, String type) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(type);
        return info;
    }

    static String commissionableName(MatterNet.Device d) {
        // Formats the device pointer as 16 zero-padded uppercase hex digits: pointer 255 gives
        // 00000000000000FF.
        return String.format("%016X", d.pointer);
    }

    static List<String> operationalNames(MatterNet.Device d) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<Long, Long> fabric : d.fabrics.entrySet()) {
            // Builds one name per fabric entry, with key and value each as 16 hex digits joined by
            // a dash: entry 1 to 2 gives 0000000000000001-0000000000000002. A device with no
            // fabrics has no operational names.
            names.add(String.format("%016X-%016X", fabric.getKey(), fabric.getValue()));
        }
        return names;
    }

    /** Whether the app browses for services of this type. */
    static boolean browsing(String type) {
        return !browsers(type).isEmpty();
    }

    private static List<NsdManager.DiscoveryListener> browsers(String type) {
        List<NsdManager.DiscoveryListener> listeners = nsd().getDiscoveryListeners(type);
        // Returns a copy, or an empty list for a type nobody browses, so a listener that changes
        // its registration while being called does not alter the list being iterated.
        return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }

    /** Each reachable device open for commissioning is announced to the browsers of commissionable devices. */
    void announceCommissionable() {
        for (MatterNet.Device d : MatterNet.all()) {
            // Skips devices that are unreachable or closed for commissioning. Each matching device
            // goes to every commissionable browser, so a repeated call announces it again.
            if (d.reachable && d.commissioningOpen) {
                for (NsdManager.DiscoveryListener l : browsers(COMMISSIONABLE)) {
                    l.onServiceFound(service(commissionableName(d), COMMISSIONABLE));
                }
            }
        }
    }

    /** A device's operational service disappears from the network (the device went away or the record expired). */
    void lose(MatterNet.Device d) {
        for (String name : operationalNames(d)) {
            for (NsdManager.DiscoveryListener l : browsers(OPERATIONAL)) {
                l.onServiceLost(service(name, OPERATIONAL));
            }
        }
    }

    /** A device's operational service appears on the network. */
    void find(MatterNet.Device d) {
        for (String name : operationalNames(d)) {
            for (NsdManager.DiscoveryListener l : browsers(OPERATIONAL)) {
                l.onServiceFound(service(name, OPERATIONAL));
            }
        }
    }

    /** Answers the resolve requests waiting for the devices' services: reachable ones resolve, others fail. */
    void answerResolves() throws Exception {
        for (MatterNet.Device d : MatterNet.all()) {
            List<NsdServiceInfo> services = new ArrayList<>();
            // Checks each device's commissionable name along with its operational names, so a
            // resolve for either kind is answered.
            services.add(service(commissionableName(d), COMMISSIONABLE));
            for (String name : operationalNames(d)) {
                services.add(service(name, OPERATIONAL));
            }
            for (NsdServiceInfo info : services) {
                List<NsdManager.ResolveListener> waiting = nsd().getResolveListeners(info);
                for (NsdManager.ResolveListener l : waiting == null ? new ArrayList<NsdManager.ResolveListener>() : new ArrayList<>(waiting)) {
                    // add returns false for a listener already in the set, which skips it.
                    if (!answered.add(l)) {
                        continue;
                    }
                    if (!d.reachable) {
                        // An unreachable device still answers the waiting listener, with a
                        // failure, so the app's resolve gets a result.
                        l.onResolveFailed(info, NsdManager.FAILURE_INTERNAL_ERROR);
                        continue;
                    }
                    // Builds a fresh info with the same name and type, then adds the device's
                    // address, port and TXT attributes. D is the window discriminator, VP is
                    // vendor and product joined by a plus, CM is 1, and RI is set only when
                    // uuidInfo is not null.
                    NsdServiceInfo resolved = service(info.getServiceName(), info.getServiceType());
                    resolved.setHost(InetAddress.getByName(d.address));
                    resolved.setPort(d.port);
                    resolved.setAttribute("D", String.valueOf(d.windowDiscriminator));
                    resolved.setAttribute("VP", d.vendorId + "+" + d.productId);
                    resolved.setAttribute("CM", "1");
                    if (d.uuidInfo != null) {
                        resolved.setAttribute("RI", d.uuidInfo);
                    }
                    l.onServiceResolved(resolved);
                }
            }
        }
    }
}
