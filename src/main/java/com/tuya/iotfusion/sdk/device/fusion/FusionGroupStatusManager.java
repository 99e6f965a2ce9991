/*
 * Receives group-change messages, keeps only those on the "tuya" channel with valid ids, refreshes
 * the group's data and then tells registered listeners. handleChangedData picks a handler by
 * message type. "add" and "update" go through queryGroup, which fetches and caches the group and
 * links it to its home, and then through queryGroupDevs, which fetches the member device list.
 * "save" runs queryGroupDevs alone, and "del" only drops the group from the local cache. Listeners
 * hear of a change only after its refresh succeeds, and the caller's callback runs after them or
 * receives the request error. A single shared instance comes from getInstance, and onDestroy
 * clears both the listeners and that instance.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import android.text.TextUtils;

import com.tuya.iotfusion.api.device.IFusionGroupListener;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.mqtt.api.IMqttDeviceListener;
import com.tuya.iotfusion.mqtt.api.model.FMQ_37_GroupChangedModel;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupStatusManager;
import com.tuya.smart.android.common.utils.TuyaConcurrentList;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FusionGroupStatusManager implements IFusionGroupStatusManager, IMqttDeviceListener {

    public static final String TAG = "FusionGroupStatusManager";

    /**
     * Shared instance, created lazily. It is volatile so the double-checked locking in getInstance
     * publishes a fully built object, and onDestroy sets it back to null so the next getInstance
     * builds a fresh manager.
     */
    public static volatile FusionGroupStatusManager mReceiver;

    /**
     * Performs the remote group and member-list fetches used by queryGroup and queryGroupDevs.
     */
    public final FusionGroupModel mGroupModel = new FusionGroupModel();

    /**
     * Not final because onDestroy replaces it. Each notification iterates over a copy, so a
     * listener that registers or unregisters during a callback does not disturb the loop.
     */
    public TuyaConcurrentList<IFusionGroupListener> mListeners;

    public FusionGroupStatusManager() {
        mListeners = new TuyaConcurrentList<>();
    }

    public static FusionGroupStatusManager getInstance() {
        if (mReceiver == null) {
            synchronized (FusionGroupStatusManager.class) {
                if (mReceiver == null) {
                    mReceiver = new FusionGroupStatusManager();
                }
            }
        }
        return mReceiver;
    }

    /**
     * Turns the third-party group id into a numeric id. It returns -1 for null, empty or
     * non-numeric text: "305" gives 305, while "12a" throws inside parseLong and gives -1.
     * handleChangedData treats any value <= 0 as invalid.
     */
    private long getTuyaGroupId(String thirdGroupId) {
        long id = -1L;
        if (!TextUtils.isEmpty(thirdGroupId)) {
            try {
                id = Long.parseLong(thirdGroupId);
            } catch (Exception e) {
                // not a numeric id, keep -1
            }
        }
        return id;
    }

    /**
     * Maps the incoming home id to a Tuya home id through the home plugin. It returns -1 when the
     * id is not positive or no home plugin is registered.
     */
    private long getTuyaHomeId(long iotHomeId) {
        long tuyaHomeId = -1L;
        if (iotHomeId > 0) {
            IFusionHomePlugin homePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
            if (homePlugin != null) {
                tuyaHomeId = homePlugin.getHomeManagerInstance().getTuyaHomeIdByIotId(iotHomeId);
            }
        }
        return tuyaHomeId;
    }

    /**
     * The model must be non-null because getType is called on it directly. When the type is empty,
     * the channel is not "tuya", an id is invalid or the type is unknown, the method returns
     * without ever calling the callback.
     */
    public void handleChangedData(FMQ_37_GroupChangedModel groupChangedModel, IResultCallback callback) {
        if (TextUtils.isEmpty(groupChangedModel.getType())) {
            return;
        }
        // Calling equals on the literal also drops messages whose channel is null.
        if (!"tuya".equals(groupChangedModel.getChannel())) {
            return;
        }

        long importThirdHomeId = groupChangedModel.getHomeId();
        long tuyaHomeId = getTuyaHomeId(importThirdHomeId);
        String fusionGroupId = groupChangedModel.getId();
        long groupId = getTuyaGroupId(groupChangedModel.getThirdGroupId());
        // All three ids must be positive. For example, a third group id of "abc" becomes -1, so
        // the message is dropped before any network request.
        if (groupId <= 0 || importThirdHomeId <= 0 || tuyaHomeId <= 0) {
            return;
        }

        switch (groupChangedModel.getType()) {
            case "add":
                onGroupAdd(importThirdHomeId, tuyaHomeId, fusionGroupId, groupId, callback);
                break;

            case "save":
                onGroupSave(importThirdHomeId, tuyaHomeId, fusionGroupId, groupId, callback);
                break;

            case "del":
                onGroupDel(importThirdHomeId, tuyaHomeId, fusionGroupId, groupId, callback);
                break;

            case "update":
                onGroupUpdate(importThirdHomeId, tuyaHomeId, fusionGroupId, groupId, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Save refreshes only the member device list and not the group details. The error path passes
     * the request's code and message straight to the caller.
     */
    private void onGroupSave(long importThirdHomeId, long tuyaHomeId, String fusionGroupId, long groupId, IResultCallback callback) {
        final IResultCallback subResultCallback = callback;
        queryGroupDevs(fusionGroupId, true, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                subResultCallback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // Copied at success time, so it uses whatever list mListeners holds then, which is
                // an empty one after onDestroy.
                List<IFusionGroupListener> listCopy = new ArrayList<>(mListeners.getList());
                for (IFusionGroupListener listener : listCopy) {
                    listener.onGroupSaved(fusionGroupId, groupId, "tuya");
                }
                subResultCallback.onSuccess();
            }
        });
    }

    /**
     * Deletion is local only: there is no network request, and the callback succeeds
     * synchronously, so it must be non-null here.
     */
    private void onGroupDel(long importThirdHomeId, long tuyaHomeId, String fusionGroupId, long groupId, IResultCallback callback) {
        FusionGroupCacheManager.getInstance().removeGroup(fusionGroupId);
        List<IFusionGroupListener> listCopy = new ArrayList<>(mListeners.getList());
        for (IFusionGroupListener listener : listCopy) {
            listener.onGroupRemoved(fusionGroupId, groupId, "tuya");
        }
        callback.onSuccess();
    }

    /**
     * Update refetches the group details and re-links the group to the home before refreshing its
     * members.
     */
    private void onGroupUpdate(long importThirdHomeId, long tuyaHomeId, String fusionGroupId, long groupId, IResultCallback callback) {
        final IResultCallback subResultCallback = callback;
        queryGroup(tuyaHomeId, fusionGroupId, false, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                subResultCallback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                List<IFusionGroupListener> listCopy = new ArrayList<>(mListeners.getList());
                for (IFusionGroupListener listener : listCopy) {
                    listener.onGroupInfoUpdate(fusionGroupId, groupId, "tuya");
                }
                subResultCallback.onSuccess();
            }
        });
    }

    private void onGroupAdd(long importThirdHomeId, long tuyaHomeId, String fusionGroupId, long groupId, IResultCallback callback) {
        final IResultCallback subResultCallback = callback;
        // Add uses the same fetch chain as update and differs only in which listener method fires.
        queryGroup(tuyaHomeId, fusionGroupId, true, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                subResultCallback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                List<IFusionGroupListener> listCopy = new ArrayList<>(mListeners.getList());
                for (IFusionGroupListener listener : listCopy) {
                    listener.onGroupAdded(fusionGroupId, groupId, "tuya");
                }
                subResultCallback.onSuccess();
            }
        });
    }

    /**
     * Chains two requests. An error from getAndSaveGroup stops the chain and goes to the callback.
     * On success the chain always continues to queryGroupDevs, even when the bean is null or no
     * home plugin exists and so nothing was cached or linked.
     */
    public void queryGroup(final long tuyaHomeId, final String fusionGroupId, final boolean isAdd, final IResultCallback callback) {
        mGroupModel.getAndSaveGroup(fusionGroupId, new ITuyaResultCallback<FusionGroupRespBean>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(FusionGroupRespBean fusionGroupRespBean) {
                IFusionHomePlugin homePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
                if (homePlugin != null && fusionGroupRespBean != null) {
                    // The group is cached before being linked to the home, so by the time
                    // listeners run, the group can be read both from the cache and through the
                    // home relation.
                    FusionGroupCacheManager.getInstance().addGroup(fusionGroupRespBean);
                    homePlugin.getRelationInstance().addFusionGroupToHome(tuyaHomeId, fusionGroupId);
                }
                queryGroupDevs(fusionGroupId, isAdd, callback);
            }
        });
    }

    /**
     * A null device list or a missing plugin leaves the relation unchanged, yet success is still
     * reported to the callback.
     */
    private void queryGroupDevs(final String fusionGroupId, final boolean isAdd, final IResultCallback callback) {
        mGroupModel.getGroupDevList(fusionGroupId, new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(ArrayList<String> devIds) {
                IFusionHomePlugin homePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
                if (homePlugin != null && devIds != null) {
                    homePlugin.getRelationInstance().updateFusionGroupDeviceList(fusionGroupId, devIds);
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Raw device messages are ignored, because group changes arrive through handleChangedData.
     */
    @Override
    public void onDeviceMsgArrived(Object object) {
        // nothing
    }

    @Override
    public void registerGroupListener(IFusionGroupListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void unregisterGroupListener(IFusionGroupListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void onDestroy() {
        // Pending fetch callbacks still hold this instance and read this field when they finish,
        // so they will notify no listeners.
        mListeners = new TuyaConcurrentList<>();
        mReceiver = null;
    }
}
