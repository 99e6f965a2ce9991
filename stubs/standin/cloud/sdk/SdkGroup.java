// Stand-in for the cloud SDK's group control (ITuyaGroup / ITuyaZigbeeGroup; not in the first commit):
// a group's members and commands live in the cloud store; a group command sets every member device.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.Store;

public final class SdkGroup implements ITuyaGroup, ITuyaZigbeeGroup {
    private final long groupId;
    private IGroupListener listener;

    public SdkGroup(long groupId) {
        this.groupId = groupId;
    }

    private JSONObject group() {
        return Store.get().groups.get(String.valueOf(groupId));
    }

    private JSONArray devIds(JSONObject group) {
        JSONArray ids = group.getJSONArray("devIds");
        if (ids == null) {
            ids = new JSONArray();
            group.put("devIds", ids);
        }
        return ids;
    }

    private interface Edit {
        void apply(JSONObject group);
    }

    private void edit(Edit edit, IResultCallback callback) {
        synchronized (Store.get()) {
            JSONObject group = group();
            if (group == null) {
                Calls.fail(callback, "GROUP_NOT_FOUND", "group not found");
                return;
            }
            edit.apply(group);
        }
        Calls.ok(callback);
        final IGroupListener l = listener;
        if (l != null) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    l.onGroupInfoUpdate(groupId);
                }
            });
        }
    }

    @Override
    public void addDevice(final String devId, IResultCallback callback) {
        edit(new Edit() {
            @Override
            public void apply(JSONObject group) {
                if (!devIds(group).contains(devId)) devIds(group).add(devId);
            }
        }, callback);
    }

    @Override
    public void removeDevice(final String devId, IResultCallback callback) {
        edit(new Edit() {
            @Override
            public void apply(JSONObject group) {
                devIds(group).remove(devId);
            }
        }, callback);
    }

    @Override
    public void updateDeviceList(final List<String> ids, IResultCallback callback) {
        edit(new Edit() {
            @Override
            public void apply(JSONObject group) {
                devIds(group).clear();
                devIds(group).addAll(ids);
                SdkGroupModel.tellHome(group, "save");
            }
        }, callback);
    }

    @Override
    public void updateGroupDeviceList(long id, List<String> ids, IResultCallback callback) {
        updateDeviceList(ids, callback);
    }

    @Override
    public void renameGroup(final String name, IResultCallback callback) {
        edit(new Edit() {
            @Override
            public void apply(JSONObject group) {
                group.put("name", name);
            }
        }, callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        synchronized (Store.get()) {
            JSONObject group = Store.get().groups.remove(String.valueOf(groupId));
            if (group == null) {
                Calls.fail(callback, "GROUP_NOT_FOUND", "group not found");
                return;
            }
            SdkGroupModel.tellHome(group, "del");
        }
        Calls.ok(callback);
        final IGroupListener l = listener;
        if (l != null) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    l.onGroupRemoved(groupId);
                }
            });
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        final JSONObject changed = JSON.parseObject(dps);
        List<String> members;
        synchronized (Store.get()) {
            JSONObject group = group();
            if (group == null) {
                Calls.fail(callback, "GROUP_NOT_FOUND", "group not found");
                return;
            }
            JSONObject gdps = group.getJSONObject("dps");
            if (gdps == null) {
                gdps = new JSONObject();
                group.put("dps", gdps);
            }
            gdps.putAll(changed);
            members = new ArrayList<>(devIds(group).toJavaList(String.class));
        }
        for (String devId : members) {
            new SdkDevice(devId).publishDps(dps, null);
        }
        Calls.ok(callback);
        final IGroupListener l = listener;
        if (l != null) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    l.onDpUpdate(groupId, changed.toJSONString());
                }
            });
        }
    }

    /**
     * The publish mode is ignored in this stub, so every mode follows the same path as publishDps
     * without one; the SDK uses the mode to choose how the command is sent.
     */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {
        publishDps(JSON.toJSONString(dpCodes), callback);
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        listener = null;
    }

    @Override
    public void unRegisterGroupListener() {
        listener = null;
    }

    private void zigbee(final List<String> ids, final boolean add, final ITuyaResultCallback<ZigbeeGroupCreateResultBean> cb) {
        final ZigbeeGroupCreateResultBean result = new ZigbeeGroupCreateResultBean();
        result.setSuccess(new ArrayList<String>());
        result.setFailure(new ArrayList<String>());
        synchronized (Store.get()) {
            JSONObject group = group();
            for (String id : ids) {
                if (group == null || !Store.get().devices.containsKey(id)) {
                    result.getFailure().add(id);
                    continue;
                }
                if (add && !devIds(group).contains(id)) devIds(group).add(id);
                if (!add) devIds(group).remove(id);
                result.getSuccess().add(id);
            }
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    @Override
    public void addDeviceToGroup(String meshId, List<String> ids, String jsonData, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        zigbee(ids, true, callback);
    }

    @Override
    public void delDeviceToGroup(String meshId, List<String> ids, String jsonData, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        zigbee(ids, false, callback);
    }

    /**
     * The command is not sent to any device here, and every given id is reported as a success; the
     * SDK sends it to the Zigbee group's members.
     */
    @Override
    public void sendCommand(String meshId, List<String> ids, String protocol, int gid, final ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        final ZigbeeGroupCreateResultBean result = new ZigbeeGroupCreateResultBean();
        result.setSuccess(new ArrayList<>(ids));
        result.setFailure(new ArrayList<String>());
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
