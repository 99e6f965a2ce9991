/*
 * Reports device-setup analytics through a StatService that each method looks up again from
 * MicroContext's service manager. A timed session begins with startUpdateBusinessLog, which makes
 * a fresh uuid and calls beginEvent. trackUpdateBusinessLog and endUpdateBusinessLog then report
 * under that same uuid, and the end call runs destroy to clear the start flag and roll a new uuid.
 * The static instances, lazily or eagerly created, each keep their own uuid, start flag and config
 * result, so a session on one does not touch another. One-off events carry no uuid. When no
 * service is found, nothing is reported, but the start flag and the uuid reset still change.
 */
package com.tuya.smart.activator.ui.kit.analysis;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;

/**
 * 配网业务埋点工具
 */
public final class ConfigBusinessLogUpdate {
    /**
     * Created on first call to getInstance. instance2 and instanceUiFullLink follow the same lazy
     * pattern through their own getters.
     */
    public static ConfigBusinessLogUpdate instance;
    public static ConfigBusinessLogUpdate instance2;
    public static ConfigBusinessLogUpdate instanceUiFullLink;
    /**
     * The session id passed to beginEvent, trackEvent and endEvent. A tracking call made before
     * any start reports under this initial random id.
     */
    public String uuid = UUID.randomUUID().toString();
    /**
     * Set by startUpdateBusinessLog even when no StatService is found. Only destroy clears it.
     */
    public boolean isUpdateStart;
    /**
     * Held for callers through the getter and setter; the logging methods here never read or
     * change it.
     */
    public int configResult = 0;
    /**
     * Built at class load, unlike the three lazy instances above.
     */
    public static ConfigBusinessLogUpdate mNewConfigBuryInstance = new ConfigBusinessLogUpdate();
    public static ConfigBusinessLogUpdate mSpecialProjectTwo = new ConfigBusinessLogUpdate();

    public static ConfigBusinessLogUpdate getNewConfigBuryInstance() {
        return mNewConfigBuryInstance;
    }

    public static ConfigBusinessLogUpdate getSpecialTwoInstance() {
        return mSpecialProjectTwo;
    }

    /**
     * Ends the local session state so that the next session gets a new id. endUpdateBusinessLog
     * calls this after reporting.
     */
    public void destroy() {
        isUpdateStart = false;
        uuid = UUID.randomUUID().toString();
    }

    public boolean isUpdateStart() {
        return isUpdateStart;
    }

    public int getConfigResult() {
        return configResult;
    }

    public void setConfigResult(int configResult) {
        this.configResult = configResult;
    }

    public static ConfigBusinessLogUpdate getInstance() {
        if (instance == null) {
            instance = new ConfigBusinessLogUpdate();
        }
        return instance;
    }

    public static ConfigBusinessLogUpdate get2Instance() {
        if (instance2 == null) {
            instance2 = new ConfigBusinessLogUpdate();
        }
        return instance2;
    }

    /**
     * Sends a one-off event with String values, outside any uuid session.
     */
    public void eventMapUpdateBusinessLog(String key, Map<String, String> param) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(key, param);
        }
    }

    public void eventUpdateBusinessLog(String key) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(key);
        }
    }

    /**
     * Copies the pairs into a map in argument order, so a repeated key keeps its last value; for
     * example ("a",1),("a",2) sends a=2.
     */
    @SafeVarargs
    public final void startUpdateBusinessLog(String type, Pair<String, Object>... data) {
        HashMap<String, Object> map = new HashMap<>();
        for (Pair<String, Object> datum : data) {
            map.put(datum.getFirst(), datum.getSecond());
        }
        startUpdateBusinessLog(map, type);
    }

    @SafeVarargs
    public final void trackUpdateBusinessLog(Pair<String, Object>... data) {
        HashMap<String, Object> map = new HashMap<>();
        for (Pair<String, Object> datum : data) {
            map.put(datum.getFirst(), datum.getSecond());
        }
        trackUpdateBusinessLog(map);
    }


    @SafeVarargs
    public final void endUpdateBusinessLog(Pair<String, Object>... result) {
        HashMap<String, Object> map = new HashMap<>();
        for (Pair<String, Object> datum : result) {
            map.put(datum.getFirst(), datum.getSecond());
        }
        endUpdateBusinessLog(map);
    }

    /**
     * The uuid is regenerated only when the service exists. Without one, the old id stays and only
     * the flag flips.
     */
    public void startUpdateBusinessLog(Map<String, Object> data, String type) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            uuid = UUID.randomUUID().toString();
            service.beginEvent(type, uuid, null, data);
        }
        isUpdateStart = true;
    }

    public void trackUpdateBusinessLog(Map<String, Object> data) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.trackEvent(uuid, null, data);
        }
    }


    /**
     * destroy runs whether or not a service was found, so the next start always begins from a
     * reset state.
     */
    public void endUpdateBusinessLog(Map<String, Object> result) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.endEvent(uuid, result, null, null);
        }
        destroy();
    }

    /**
     * Unlike the String-map overload, this one keeps Object values and sends them through
     * eventObjectMap.
     */
    @SafeVarargs
    public final void eventMapUpdateBusinessLog(String type, Pair<String, Object>... data) {
        HashMap<String, Object> map = new HashMap<>();
        for (Pair<String, Object> datum : data) {
            map.put(datum.getFirst(), datum.getSecond());
        }
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.eventObjectMap(type, map);
        }
    }

    public static ConfigBusinessLogUpdate getInstanceUiFullLink() {
        if (instanceUiFullLink == null) {
            instanceUiFullLink = new ConfigBusinessLogUpdate();
        }
        return instanceUiFullLink;
    }
}
