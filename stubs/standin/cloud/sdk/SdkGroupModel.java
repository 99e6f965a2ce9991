// Stand-in for the cloud SDK's group model (ITuyaGroupModel; not in the first commit): creates groups of a
// home in the cloud store and lists the home's devices of a product that may join a group.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.LoopbackMqttBroker;
import standin.cloud.Store;

public final class SdkGroupModel implements ITuyaGroupModel {

    private static <T> void answer(final ITuyaResultCallback<T> cb, final T value, final String code) {
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (code == null) cb.onSuccess(value); else cb.onError(code, code.toLowerCase().replace('_', ' '));
            }
        });
    }

    private static JSONObject newGroup(long homeId, String name, String productId, List<String> devIds, boolean standard) {
        Store store = Store.get();
        long id = store.nextId();
        JSONObject group = new JSONObject();
        group.put("id", id);
        group.put("name", name);
        group.put("productId", productId);
        group.put("homeId", homeId);
        group.put("time", System.currentTimeMillis());
        group.put("devIds", new JSONArray(new ArrayList<Object>(devIds)));
        group.put("dps", new JSONObject());
        // a Wi-Fi group of one product's devices is commanded by data-point codes (standard); a Zigbee group is not
        group.put("isStandard", standard);
        store.groups.put(String.valueOf(id), group);
        return group;
    }

    /**
     * The cloud's message to the home's MQTT topic that a group was added ("add"), its devices saved
     * ("save") or it was dissolved ("del"), as the fusion SDK's group-change parser (protocol 37) reads it.
     */
    static void tellHome(JSONObject group, String type) {
        JSONObject data = new JSONObject();
        data.put("id", String.valueOf(group.getLongValue("id")));
        data.put("thirdGroupId", String.valueOf(group.getLongValue("id")));
        data.put("channel", "tuya");
        data.put("name", group.getString("name"));
        data.put("iconUrl", group.getString("iconUrl"));
        data.put("type", type);
        LoopbackMqttBroker.get().publishMessage("smart/iot/home/in/" + group.getLongValue("homeId"), 37, data);
    }

    private static List<GroupDeviceBean> candidates(long homeId, long groupId, String productId) {
        List<GroupDeviceBean> list = new ArrayList<>();
        Store store = Store.get();
        synchronized (store) {
            JSONObject group = store.groups.get(String.valueOf(groupId));
            JSONArray members = group == null ? null : group.getJSONArray("devIds");
            for (JSONObject dev : store.devicesOfHome(homeId)) {
                if (productId != null && !productId.equals(dev.getString("productId"))) continue;
                GroupDeviceBean bean = new GroupDeviceBean();
                bean.setDeviceBean(SdkDevices.INSTANCE.getDev(dev.getString("devId")));
                bean.setChecked(members != null && members.contains(dev.getString("devId")));
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void getGroupDeviceList(long homeId, long groupId, String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        answer(callback, candidates(homeId, groupId, productId), null);
    }

    /**
     * The meshId is ignored in this stub, so this returns the same list as getGroupDeviceList; the
     * SDK limits the list to devices under that gateway.
     */
    @Override
    public void getZigbeeGroupDeviceList(long homeId, long groupId, String productId, String meshId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        answer(callback, candidates(homeId, groupId, productId), null);
    }

    @Override
    public void createNewGroup(long homeId, String name, String productId, List<String> devIds, ITuyaResultCallback<Long> callback) {
        synchronized (Store.get()) {
            if (!Store.get().homes.containsKey(homeId)) {
                answer(callback, (Long) null, "HOME_NOT_FOUND");
                return;
            }
            JSONObject group = newGroup(homeId, name, productId, devIds, true);
            answer(callback, group.getLong("id"), null);
            tellHome(group, "add");
        }
    }

    @Override
    public void createZigbeeEmptyGroup(String subGId, long homeId, String name, int mode, String productId, ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback) {
        synchronized (Store.get()) {
            if (!Store.get().homes.containsKey(homeId)) {
                answer(callback, (CloudZigbeeGroupCreateBean) null, "HOME_NOT_FOUND");
                return;
            }
            JSONObject group = newGroup(homeId, name, productId, new ArrayList<String>(), false);
            group.put("localId", subGId);
            CloudZigbeeGroupCreateBean bean = new CloudZigbeeGroupCreateBean();
            bean.setGroupId(group.getLongValue("id"));
            bean.setLocalId(subGId);
            answer(callback, bean, null);
        }
    }

    @Override
    public void onDestroy() {
    }
}
