/*
 * Keeps an in-memory tree of type-and-key nodes that links homes to their meshes, rooms, groups
 * and devices, and answers membership questions by walking that tree. Mutators build throwaway
 * probe nodes with the small factory helpers and run a recursive walker under the fair write lock
 * in `lock`. Nodes match only by type and key through compare, so one id can sit under several
 * parents at once. Read paths turn matched child keys into beans through the device and group
 * plugins, FusionRoomCache and FusionHomeCache, and fill those beans' lists in place. Adding a
 * node replaces any child with the same type and key with a fresh node, so a parent must be put
 * before its children are attached.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.cache;

import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionDeviceSortResponseBean;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.home.FusionRoomBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.device.fusion.FusionGroupCacheManager;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.iotfusion.sdk.device.utils.FusionGroupUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 缓存home、mesh、room、group、device的树形结构关系。
 * 使用读写锁保证线程安全。
 */
public class FusionRelationCache {
    public static final String TAG = "FusionRelationCache";

    /**
     * Created lazily by getInstance; volatile so the double-checked lock there publishes a fully
     * built object to threads that skip the monitor.
     */
    public static volatile FusionRelationCache mInstance;

    /**
     * Fair mode hands the lock to waiting threads in roughly arrival order. Both locks are
     * reentrant, so public methods already holding the write lock can call the sync helpers. A
     * thread holding only the read lock must never call a write-locking method, because a
     * ReentrantReadWriteLock read lock cannot be upgraded and the thread would block on itself.
     */
    public ReadWriteLock lock = new ReentrantReadWriteLock(true);

    /**
     * Probe node of type SHARED with key "1". It is not linked into myRelation until
     * resetShareNode adds it, so addShareDevToPersonal finds no parent before then. Because
     * matching is by type and key, any SHARED "1" node under the root receives shared devices,
     * whichever object it is.
     */
    public HomeRelationNode mDefaultShareNode = initShareNode();

    //构成一棵树形树。root为自己，子层为home。home下面又是n个分支，mesh、room、group依次下来，直达子设备
    public HomeRelationNode myRelation = new HomeRelationNode(HomeDataType.PERSONAL.getType(), "myRelation");


    /**
     * Walks the subtree post-order. At every node that matches targetNode it drops the first child
     * equal in type and key to newNode, then appends newNode itself. The same newNode object is
     * thus attached under each matching parent, and a replaced child loses its whole subtree:
     * adding room 12 again to home 1 leaves room 12 with no devices or groups. Children are
     * visited before the parent changes, so newNode is never walked. A null start is ignored.
     */
    private void addNode(HomeRelationNode startNode, HomeRelationNode targetNode, HomeRelationNode newNode) {
        if (startNode == null)
            return;

        Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
        while (it.hasNext()) {
            HomeRelationNode node = it.next();
            addNode(node, targetNode, newNode);
        }

        if (compare(startNode, targetNode)) {
            for (HomeRelationNode node2 : startNode.subRelationNodes) {
                if (compare(node2, newNode)) {
                    // Breaking right after remove stops the for-each before its iterator touches
                    // the modified list, which would otherwise throw
                    // ConcurrentModificationException.
                    startNode.subRelationNodes.remove(node2);
                    break;
                }
            }
            startNode.subRelationNodes.add(newNode);
        } else {
            return;
        }
    }

    /**
     * Two nodes are equal when type and key match; TextUtils.equals treats two null keys as equal.
     * Object identity is never used, so probe nodes from the factory helpers can stand in for
     * stored nodes.
     */
    private boolean compare(HomeRelationNode source, HomeRelationNode target) {
        return source.type == target.type && TextUtils.equals(source.key, target.key);
    }

    /**
     * Overwrites the display fields of groupBean with those of the fusion group record that
     * FusionGroupCacheManager returns for the bean's id.
     */
    public static void coverGroupAttr(FusionGroupBean groupBean) {
        FusionGroupRespBean response = FusionGroupCacheManager.getInstance().getFusionGroupByTuyaGroupId(groupBean.getId());
        // The icon is cleared first. A group with no fusion record therefore ends with an empty
        // icon URL instead of a stale one, while its name and order fields keep their previous
        // values.
        groupBean.setIconUrl("");
        if (response != null) {
            groupBean.setName(response.getName());
            groupBean.setIconUrl(response.getIconUrl());
            groupBean.setDisplayOrder(response.getDisplayOrder());
            groupBean.setHomeDisplayOrder(response.getHomeDisplayOrder());
            groupBean.setChannel(response.getChannel());
            groupBean.setFusionGroupId(response.getId());
        }
    }

    private HomeRelationNode deviceNode(String devId) {
        return new HomeRelationNode(HomeDataType.DEVICE.getType(), devId);
    }

    /**
     * Pre-order depth-first search from startNode, which must be non-null. It returns the first
     * node equal in type and key to targetNode, possibly startNode itself, or null. Because an id
     * can appear under several parents, the copy returned depends on child order: a group stored
     * under both a home and a room is found under whichever comes first in the walk.
     */
    private HomeRelationNode findNode(HomeRelationNode startNode, HomeRelationNode targetNode) {
        if (compare(startNode, targetNode)) {
            return startNode;
        }

        Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
        while (it.hasNext()) {
            HomeRelationNode node = it.next();
            HomeRelationNode target = findNode(node, targetNode);
            if (target != null) {
                return target;
            }
        }

        return null;
    }

    /**
     * Pre-order search that returns a two-element array whose second element is the parent of the
     * first match. That parent is null when startNode itself matches, and the whole result is null
     * when nothing matches. parentNode carries the current node down the recursion.
     */
    private HomeRelationNode[] findTargetAndParentNode(HomeRelationNode startNode, HomeRelationNode parentNode, HomeRelationNode targetNode) {
        if (compare(startNode, targetNode)) {
            return new HomeRelationNode[]{targetNode, parentNode};
        }

        Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
        while (it.hasNext()) {
            HomeRelationNode node = it.next();
            HomeRelationNode[] targets = findTargetAndParentNode(node, startNode, targetNode);
            if (targets != null) {
                return targets;
            }
        }

        return null;
    }

    /**
     * Resolves the stored node for startNode and returns group beans for its direct GROUP children
     * only; groups nested in its rooms or meshes are not included. Each bean's device list is
     * refreshed by travelGroupNode. Children with an empty key, no group plugin or no cached bean
     * are skipped, and a node that is not found yields an empty list.
     */
    private List<FusionGroupBean> getHomeNodeGroupList(HomeRelationNode startNode) {
        List<FusionGroupBean> result = new ArrayList<>();
        try {
            // Held across both the lookup and the bean loop so the children list cannot change
            // between finding the node and iterating it; syncFindNode re-enters the same lock.
            lock.writeLock().lock();
            //根据节点，找出在此节点上面的组列表key
            HomeRelationNode node = syncFindNode(myRelation, startNode);
            if (node == null || node.subRelationNodes == null)
                return result;

            Iterator<HomeRelationNode> it1 = node.subRelationNodes.iterator();
            while (it1.hasNext()) {
                HomeRelationNode subNode = it1.next();
                if (subNode.type == HomeDataType.GROUP.getType()) {
                    IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
                    if (fusionGroupPlugin == null || TextUtils.isEmpty(subNode.key))
                        continue;

                    FusionGroupBean fusionGroupBean = fusionGroupPlugin.getFusionGroupCacheManager().getGroupBeanByFusionGroupId(subNode.key);
                    if (fusionGroupBean == null)
                        continue;

                    travelGroupNode(subNode, fusionGroupBean);
                    result.add(fusionGroupBean);
                }
            }

            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the class monitor stops two first callers from both constructing an instance.
     */
    public static FusionRelationCache getInstance() {
        if (mInstance == null) {
            synchronized (FusionRelationCache.class) {
                if (mInstance == null)
                    mInstance = new FusionRelationCache();
            }
        }

        return mInstance;
    }

    /**
     * Same walk as getHomeNodeGroupList, but for DEVICE children. getDevList(homeId) therefore
     * returns only devices attached straight to the home, not those stored only under its rooms,
     * meshes or groups. Beans come from the device plugin's fusion cache by node key, and missing
     * beans are skipped without notice.
     */
    private List<FusionDeviceBean> getNodeDeviceList(HomeRelationNode startNode) {
        List<FusionDeviceBean> result = new ArrayList<>();
        try {
            lock.writeLock().lock();
            //根据节点，找出在此节点上面的设备列表key
            HomeRelationNode node = syncFindNode(myRelation, startNode);
            if (node == null || node.subRelationNodes == null)
                return result;

            Iterator<HomeRelationNode> it1 = node.subRelationNodes.iterator();
            while (it1.hasNext()) {
                HomeRelationNode subNode = it1.next();
                if (subNode.type == HomeDataType.DEVICE.getType()) {
                    IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                    if (fusionDevicePlugin == null || TextUtils.isEmpty(subNode.key))
                        continue;

                    FusionDeviceBean fusionDeviceBean = fusionDevicePlugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(subNode.key);
                    if (fusionDeviceBean == null)
                        continue;

                    result.add(fusionDeviceBean);
                }
            }

            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Collects RoomBean entries for the node's direct ROOM children from FusionRoomCache. The
     * normal result is a CopyOnWriteArrayList, but a node that is not found returns a plain
     * ArrayList, so callers must not rely on the list type. Keys are parsed with Long.parseLong.
     * They are numeric when built by roomNode; any other key would throw NumberFormatException.
     */
    private List<RoomBean> getNodeRoomList(HomeRelationNode startNode) {
        List<RoomBean> result = new CopyOnWriteArrayList<>();
        try {
            lock.writeLock().lock();
            //根据节点，找出在此节点上面的房间列表key
            HomeRelationNode node = syncFindNode(myRelation, startNode);
            if (node == null || node.subRelationNodes == null)
                return new ArrayList<>();

            Iterator<HomeRelationNode> it1 = node.subRelationNodes.iterator();
            while (it1.hasNext()) {
                HomeRelationNode subNode = it1.next();
                if (subNode.type == HomeDataType.ROOM.getType()) {
                    RoomBean roomBean = FusionRoomCache.getInstance().getRoom(Long.parseLong(subNode.key));
                    if (roomBean == null)
                        continue;

                    result.add(roomBean);
                }
            }

            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Looks up the room's parent and keeps a GROUP key only when it appears among the children of
     * both array entries. For each such pair the group bean is fetched and its device list
     * refreshed. Nothing is returned when the search fails, either entry is null, or the group
     * plugin is absent.
     */
    private List<FusionGroupBean> getRoomNodeGroupList(HomeRelationNode startNode) {
        List<FusionGroupBean> result = new ArrayList<>();
        try {
            lock.writeLock().lock();
            //根据节点，找出在此节点及其父节点上都存在的组列表key
            HomeRelationNode[] nodes = syncFindTargetAndParentNode(myRelation, startNode);
            if (nodes == null || nodes[0] == null || nodes[1] == null || nodes[0].subRelationNodes == null)
                return result;

            IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
            if (fusionGroupPlugin == null)
                return result;

            for (HomeRelationNode subNode1 : nodes[0].subRelationNodes) {
                if (subNode1.type != HomeDataType.GROUP.getType() || TextUtils.isEmpty(subNode1.key))
                    continue;

                for (HomeRelationNode subNode2 : nodes[1].subRelationNodes) {
                    if (subNode2.type != HomeDataType.GROUP.getType() || !TextUtils.equals(subNode1.key, subNode2.key))
                        continue;

                    FusionGroupBean fusionGroupBean = fusionGroupPlugin.getFusionGroupCacheManager().getGroupBeanByFusionGroupId(subNode2.key);
                    if (fusionGroupBean == null)
                        continue;

                    travelGroupNode(subNode2, fusionGroupBean);
                    result.add(fusionGroupBean);
                }
            }

            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    private HomeRelationNode groupNode(String groupId) {
        return new HomeRelationNode(HomeDataType.GROUP.getType(), groupId);
    }

    /**
     * Numeric home and room ids become their decimal string as the key, so roomNode(12) matches a
     * stored room keyed "12", and getHomeIdByDevId can parse the key back into the same long.
     */
    private HomeRelationNode homeNode(long homeId) {
        return new HomeRelationNode(HomeDataType.HOME.getType(), String.valueOf(homeId));
    }

    private HomeRelationNode initShareNode() {
        return new HomeRelationNode(HomeDataType.SHARED.getType(), "1");
    }

    /**
     * 判断是否为IPC子设备：品类为sp且存在父设备
     */
    private boolean isIPCSubDevice(FusionDeviceBean deviceBean) {

        // getCategory() must not return null here, or equals throws. The caller in travelHome
        // already drops devices without a product bean. An "sp" category plus any non-empty parent
        // id marks the device as a sub-device.
        return deviceBean.getProductBean().getCategory().equals("sp")
                && !TextUtils.isEmpty(deviceBean.getParentDevId());
    }

    /**
     * Returns true only when the device plugin is present, the parent id is non-empty and differs
     * from the device's own id, the parent's bean is found in the plugin's data instance, and that
     * parent's product has isInfraredSubDevDisplayInList set. Every other case hides the
     * sub-device.
     */
    private boolean isSubDevAttrSupportShow(FusionDeviceBean deviceBean) {
        String parentDevId = deviceBean.getParentDevId();
        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service
                (IFusionDevicePlugin.class);
        if (fusionDevicePlugin != null && !TextUtils.isEmpty(parentDevId)
                && !TextUtils.equals(deviceBean.getDevId(), parentDevId)) {
            FusionDeviceBean parentDevBean = fusionDevicePlugin.getDataInstance().getDeviceBean(parentDevId);
            if (parentDevBean != null) {
                //父设备的产品配置允许子设备在列表中展示
                FusionProductBean productBean = parentDevBean.getProductBean();
                if (productBean != null && productBean.isInfraredSubDevDisplayInList()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides whether travelHome lists a device. Anything not on the "tuya" channel is shown, and
     * so is any "tuya" device that is not an "sp" sub-device. An "sp" sub-device is shown only
     * when its parent allows it. A null channel counts as non-"tuya", because the literal is the
     * receiver of equals.
     */
    private boolean judgeIPCSubDeviceAndNeedShow(FusionDeviceBean deviceBean) {
        //非涂鸦通道数据不需要再进行子设备过滤
        if (!"tuya".equals(deviceBean.getChannel())) {
            return true;
        }

        if (isIPCSubDevice(deviceBean)) {
            return isSubDevAttrSupportShow(deviceBean);
        }
        return true;
    }

    private HomeRelationNode meshNode(String meshId) {
        return new HomeRelationNode(HomeDataType.MESH.getType(), meshId);
    }

    /**
     * 递归删除startNode下类型为type且key存放在keys内的节点，有删除时返回true
     */
    private boolean removeOrderTypeNodes(HomeRelationNode startNode, int type, Set<String> keys) {
        // Removes matching direct children through the iterator first, then recurses into the
        // survivors, so removed subtrees are never walked. `|=` does not short-circuit, so every
        // child is still visited after a removal. Example: keys {"a"} with home→room→device "a"
        // and home→device "a" removes both copies and returns true.
        boolean result = false;
        Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
        while (it.hasNext()) {
            HomeRelationNode node = it.next();
            if (node.type == type && keys.contains(node.key)) {
                result = true;
                it.remove();
            }
        }

        Iterator<HomeRelationNode> it2 = startNode.subRelationNodes.iterator();
        while (it2.hasNext()) {
            HomeRelationNode node = it2.next();
            result |= removeOrderTypeNodes(node, type, keys);
        }

        return result;
    }

    private HomeRelationNode roomNode(long roomId) {
        return new HomeRelationNode(HomeDataType.ROOM.getType(), String.valueOf(roomId));
    }

    /**
     * Each sync wrapper runs one walker under the write lock, or under the read lock for the two
     * parent lookups, so a single call sees or changes the tree atomically. A sequence of calls is
     * atomic only when the caller holds the write lock around it, as replaceDevGroupToRoom does.
     */
    private void syncAddNode(HomeRelationNode startNode, HomeRelationNode targetNode, HomeRelationNode newNode) {
        try {
            lock.writeLock().lock();
            addNode(startNode, targetNode, newNode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private HomeRelationNode syncFindNode(HomeRelationNode startNode, HomeRelationNode targetNode) {
        try {
            lock.writeLock().lock();
            return findNode(startNode, targetNode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private HomeRelationNode[] syncFindTargetAndParentNode(HomeRelationNode startNode, HomeRelationNode targetNode) {
        try {
            lock.writeLock().lock();
            return findTargetAndParentNode(startNode, null, targetNode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private HomeRelationNode syncTravelHomeToGetParentId(HomeRelationNode startNode, HomeRelationNode targetNode) {
        try {
            lock.readLock().lock();
            return travelHomeToGetParentId(startNode, targetNode);
        } finally {
            lock.readLock().unlock();
        }
    }

    private void syncTravelRemoveNode(HomeRelationNode startNode, HomeRelationNode targetNode) {
        try {
            lock.writeLock().lock();
            travelRemoveNode(startNode, targetNode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void syncTravelReplaceNode(HomeRelationNode startNode, HomeRelationNode replaceNode) {
        try {
            lock.writeLock().lock();
            travelReplaceNode(startNode, replaceNode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void syncTravelResetNodeChild(HomeRelationNode startNode, HomeRelationNode sourceNode) {
        try {
            lock.writeLock().lock();
            travelResetNode(startNode, sourceNode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private HomeRelationNode syncTravelTreeGetParentNode(HomeRelationNode startNode, HomeDataType parentNodeDataType, HomeRelationNode targetNode) {
        try {
            lock.readLock().lock();
            return travelTreeGetParentNode(startNode, parentNodeDataType, targetNode);
        } finally {
            lock.readLock().unlock();
        }
    }

    private void syncTravelTreeRemoveNode(HomeRelationNode startNode, HomeDataType startNodeDataType, HomeRelationNode targetNode) {
        try {
            lock.writeLock().lock();
            travelTreeRemoveNode(startNode, startNodeDataType, targetNode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Clears every descendant's children list bottom-up, not only the root's. Any node still
     * referenced elsewhere, such as mDefaultShareNode or a node shared by two parents, therefore
     * ends up empty as well. The root itself stays, with its type and key.
     */
    private void travelClearTreeNode(HomeRelationNode startNode) {
        Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
        while (it.hasNext()) {
            HomeRelationNode node = it.next();
            travelClearTreeNode(node);
        }
        startNode.subRelationNodes.clear();
    }

    /**
     * Replaces fusionRoomBean's device and group lists with beans for the room node's direct
     * DEVICE and GROUP children. Unlike travelHome it applies no sub-device filter, and unlike
     * travelRoomNode it keeps fusion bean types instead of converting them to Tuya beans. Groups
     * without a product id are left out.
     */
    private void travelFusionRoomNode(HomeRelationNode startNode, FusionRoomBean fusionRoomBean) {
        List<FusionDeviceBean> fusionDeviceBeans = new ArrayList<>();
        List<FusionGroupBean> fusionGroupBeans = new ArrayList<>();
        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
        for (HomeRelationNode subNode1 : startNode.subRelationNodes) {
            if (subNode1.type == HomeDataType.DEVICE.getType()) {
                if (fusionDevicePlugin == null || TextUtils.isEmpty(subNode1.key))
                    continue;

                FusionDeviceBean fusionDeviceBean = fusionDevicePlugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(subNode1.key);
                if (fusionDeviceBean == null)
                    continue;

                fusionDeviceBeans.add(fusionDeviceBean);
            } else if (subNode1.type == HomeDataType.GROUP.getType()) {
                if (fusionGroupPlugin == null || TextUtils.isEmpty(subNode1.key))
                    continue;

                FusionGroupBean fusionGroupBean = fusionGroupPlugin.getFusionGroupCacheManager().getGroupBeanByFusionGroupId(subNode1.key);
                if (fusionGroupBean == null || TextUtils.isEmpty(fusionGroupBean.getProductId()))
                    continue;

                travelGroupNode(subNode1, fusionGroupBean);
                fusionGroupBeans.add(fusionGroupBean);
            }
        }

        fusionRoomBean.setDeviceList(fusionDeviceBeans);
        fusionRoomBean.setGroupList(fusionGroupBeans);
    }

    /**
     * Rebuilds the group's device beans and Tuya device ids from its DEVICE children, in child
     * order. Devices missing from the fusion cache or lacking a devId are skipped. deviceNum is
     * filled only when not already positive: a group reporting 0 with three children, one of them
     * uncached, becomes 2, while a group already reporting 5 keeps 5. With no device plugin both
     * lists come out empty.
     */
    private void travelGroupNode(HomeRelationNode startNode, FusionGroupBean fusionGroupBean) {
        List<FusionDeviceBean> fusionDeviceBeans = new ArrayList<>();
        List<String> devIds = new ArrayList<>();

        for (HomeRelationNode subNode : startNode.subRelationNodes) {
            if (subNode.type == HomeDataType.DEVICE.getType()) {
                IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                if (fusionDevicePlugin != null) {
                    FusionDeviceBean deviceBean = fusionDevicePlugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(subNode.key);
                    if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId()))
                        continue;

                    fusionDeviceBeans.add(deviceBean);
                    devIds.add(deviceBean.getDevId());
                }

            }
        }

        fusionGroupBean.setDeviceBeans(fusionDeviceBeans);
        fusionGroupBean.setDevIds(devIds);
        if (fusionGroupBean.getDeviceNum() <= 0) {
            fusionGroupBean.setDeviceNum(fusionDeviceBeans.size());
        }
    }

    /**
     * Builds the home view from the FusionHomeCache bean for homeId and changes that bean in
     * place. Its devices, groups, Tuya rooms and fusion rooms are replaced by what the matching
     * home node's direct children resolve to, and mesh children are not read. Null is returned
     * when the cache has no bean. When the bean exists but the tree has no home node, the bean
     * comes back with its previous lists. Callers hold only the read lock, so two threads may run
     * this at once.
     */
    private FusionHomeBean travelHome(long homeId) {
        FusionHomeBean fusionHomeBean = FusionHomeCache.getInstance().getHome(homeId);
        if (fusionHomeBean != null) {
            HomeRelationNode homeNode = homeNode(homeId);
            IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
            IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);

            for (HomeRelationNode homeRootNode : myRelation.subRelationNodes) {
                //在myRelation中找到对应的家庭节点
                if (!compare(homeNode, homeRootNode)) {
                    continue;
                }

                List<RoomBean> rooms = new CopyOnWriteArrayList<>();
                List<FusionRoomBean> fusionRooms = new CopyOnWriteArrayList<>();
                List<FusionDeviceBean> fusionDeviceBeans = new ArrayList<>();
                List<FusionGroupBean> fusionGroupBeans = new ArrayList<>();

                for (HomeRelationNode subNode1 : homeRootNode.subRelationNodes) {
                    if (subNode1.type == HomeDataType.DEVICE.getType()) {
                        if (fusionDevicePlugin == null || TextUtils.isEmpty(subNode1.key))
                            continue;

                        FusionDeviceBean fusionDeviceBean = fusionDevicePlugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(subNode1.key);
                        // Devices without a product bean are dropped here, which also keeps
                        // isIPCSubDevice from dereferencing a null product.
                        if (fusionDeviceBean == null || fusionDeviceBean.getProductBean() == null) {
                            continue;
                        }

                        if (judgeIPCSubDeviceAndNeedShow(fusionDeviceBean)) {
                            fusionDeviceBeans.add(fusionDeviceBean);
                        }
                    } else if (subNode1.type == HomeDataType.GROUP.getType()) {
                        if (fusionGroupPlugin == null || TextUtils.isEmpty(subNode1.key))
                            continue;

                        FusionGroupBean fusionGroupBean = fusionGroupPlugin.getFusionGroupCacheManager().getGroupBeanByFusionGroupId(subNode1.key);
                        // Groups need a non-empty product id to be listed, the same rule both room
                        // walkers apply.
                        if (fusionGroupBean == null || TextUtils.isEmpty(fusionGroupBean.getProductId()))
                            continue;

                        travelGroupNode(subNode1, fusionGroupBean);
                        fusionGroupBeans.add(fusionGroupBean);
                    } else if (subNode1.type == HomeDataType.ROOM.getType()) {
                        // Each room key is turned into a Long and resolved twice. The room fills
                        // both its Tuya RoomBean and its FusionRoomBean, and either one may be
                        // missing while the other is still added.
                        RoomBean roomBean = FusionRoomCache.getInstance().getRoom(Long.valueOf(subNode1.key));
                        FusionRoomBean fusionRoomBean = FusionRoomCache.getInstance().getFusionRoom(Long.valueOf(subNode1.key));
                        if (roomBean != null) {
                            travelRoomNode(subNode1, roomBean);
                            rooms.add(roomBean);
                        }
                        if (fusionRoomBean != null) {
                            travelFusionRoomNode(subNode1, fusionRoomBean);
                            fusionRooms.add(fusionRoomBean);
                        }
                    }
                }

                fusionHomeBean.setDeviceList(fusionDeviceBeans);
                fusionHomeBean.setGroupList(fusionGroupBeans);
                fusionHomeBean.setRooms(rooms);
                fusionHomeBean.setFusionRooms(fusionRooms);

                // addNode replaces a home with the same id, so at most one root child matches and
                // the loop can stop at the first.
                break;
            }
        }

        return fusionHomeBean;
    }

    /**
     * Returns the direct parent of the first match in pre-order, at any depth and of any type.
     * getHomeIdByMeshId relies on addMeshToHome placing meshes straight under a home; if the first
     * match sits deeper, that deeper parent is returned.
     */
    private HomeRelationNode travelHomeToGetParentId(HomeRelationNode startNode, HomeRelationNode targetNode) {
        if (startNode == null) {
            return null;
        }

        for (HomeRelationNode subNode1 : startNode.subRelationNodes) {
            if (compare(subNode1, targetNode)) {
                return startNode;
            }

            HomeRelationNode parentId = travelHomeToGetParentId(subNode1, targetNode);
            if (parentId != null) {
                return parentId;
            }
        }

        return null;
    }

    /**
     * At every level removes the first child equal to targetNode, then recurses into the remaining
     * children. Each copy of an id is thus detached from all of its parents, at most one per
     * parent. The removed node's own subtree goes with it: removing a room also detaches the
     * devices listed under that room, while their copies elsewhere stay.
     */
    private void travelRemoveNode(HomeRelationNode startNode, HomeRelationNode targetNode) {
        if (startNode == null) {
            return;
        }

        for (HomeRelationNode subNode1 : startNode.subRelationNodes) {
            if (compare(subNode1, targetNode)) {
                startNode.subRelationNodes.remove(subNode1);
                break;
            }
        }

        Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
        while (it.hasNext()) {
            travelRemoveNode(it.next(), targetNode);
        }
    }

    /**
     * Tries each HOME child of the root in order and stops after the first home where
     * removeOrderTypeNodes removed anything; later homes are not touched, even if they hold the
     * same ids. Example: ids {"d1","d2"} with d1 in home A and d2 only in home B, A first, removes
     * only d1. Non-home root children such as the share node are skipped.
     */
    private void travelRemoveNodesInOneHome(int type, Set<String> devIds) {
        for (HomeRelationNode node1 : myRelation.subRelationNodes) {
            boolean done = false;
            if (node1.type == HomeDataType.HOME.type) {
                done = removeOrderTypeNodes(node1, type, devIds);
            }

            if (done)
                break;
        }
    }

    /**
     * At each parent holding a child equal to replaceNode, detaches that child, walks the other
     * children, then appends replaceNode at the end. Appending after the recursion means the
     * replacement is never walked into. The one object ends up shared by every parent that had a
     * copy, and its position moves to the end of each list.
     */
    private void travelReplaceNode(HomeRelationNode startNode, HomeRelationNode replaceNode) {
        if (startNode == null) {
            return;
        }

        boolean isReplace = false;
        for (HomeRelationNode subNode1 : startNode.subRelationNodes) {
            if (compare(subNode1, replaceNode)) {
                isReplace = true;
                startNode.subRelationNodes.remove(subNode1);
                break;
            }
        }

        Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
        while (it.hasNext()) {
            travelReplaceNode(it.next(), replaceNode);
        }

        if (isReplace) {
            startNode.subRelationNodes.add(replaceNode);
        }
    }

    /**
     * Unlike travelReplaceNode, this keeps each matching stored node and its position and swaps
     * only its children for replaceNode's children. The recursion then also walks into the reset
     * node's new children. In replaceDevGroupToRoom these are groups and devices, so none of them
     * matches the room probe.
     */
    private void travelResetNode(HomeRelationNode startNode, HomeRelationNode replaceNode) {
        if (startNode == null) {
            return;
        }

        for (HomeRelationNode subNode1 : startNode.subRelationNodes) {
            if (compare(subNode1, replaceNode)) {
                subNode1.subRelationNodes.clear();
                subNode1.subRelationNodes.addAll(replaceNode.subRelationNodes);
                break;
            }
        }

        Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
        while (it.hasNext()) {
            travelResetNode(it.next(), replaceNode);
        }
    }

    /**
     * Searches only the given home's direct ROOM children and matches their children by key alone,
     * so group ids and device ids are found the same way. Returns the first room's key, or "" when
     * the home is absent or no room lists the id.
     */
    private String travelRoomIdByNodeId(long homeId, String devId) {
        HomeRelationNode node = homeNode(homeId);
        //在myRelation中找到对应的家庭节点
        for (HomeRelationNode homeRootNode : myRelation.subRelationNodes) {
            if (!compare(node, homeRootNode)) {
                continue;
            }

            for (HomeRelationNode subNode1 : homeRootNode.subRelationNodes) {
                if (subNode1.type != HomeDataType.ROOM.getType()) {
                    continue;
                }

                for (HomeRelationNode node2 : subNode1.subRelationNodes) {
                    if (node2.key.equals(devId)) {
                        return subNode1.key;
                    }
                }
            }
        }
        return "";
    }


    /**
     * Same traversal as travelFusionRoomNode, but the collected fusion beans are converted to Tuya
     * beans by FusionDeviceUtils and FusionGroupUtils before being set on the RoomBean.
     */
    private void travelRoomNode(HomeRelationNode startNode, RoomBean roomBean) {
        //根据节点，找出在此节点上面的设备列表key
        List<FusionDeviceBean> fusionDeviceBeans = new ArrayList<>();
        List<FusionGroupBean> fusionGroupBeans = new ArrayList<>();
        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);

        List<HomeRelationNode> subNodes = startNode.subRelationNodes;
        for (HomeRelationNode subNode1 : subNodes) {
            if (subNode1.type == HomeDataType.DEVICE.getType()) {
                if (fusionDevicePlugin == null || TextUtils.isEmpty(subNode1.key))
                    continue;

                FusionDeviceBean fusionDeviceBean = fusionDevicePlugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(subNode1.key);
                if (fusionDeviceBean == null)
                    continue;

                fusionDeviceBeans.add(fusionDeviceBean);
            } else if (subNode1.type == HomeDataType.GROUP.getType()) {
                if (fusionGroupPlugin == null || TextUtils.isEmpty(subNode1.key))
                    continue;

                FusionGroupBean fusionGroupBean = fusionGroupPlugin.getFusionGroupCacheManager().getGroupBeanByFusionGroupId(subNode1.key);
                if (fusionGroupBean == null || TextUtils.isEmpty(fusionGroupBean.getProductId()))
                    continue;

                travelGroupNode(subNode1, fusionGroupBean);
                fusionGroupBeans.add(fusionGroupBean);
            }
        }

        roomBean.setDeviceList(FusionDeviceUtils.getInstance().transferDeviceBeanListFusionToTuya(fusionDeviceBeans));
        roomBean.setGroupList(FusionGroupUtils.getInstance().transferGroupBeansFusionToTuya(fusionGroupBeans));
    }

    /**
     * Descends only through nodes whose type differs from parentNodeDataType. At a node of that
     * type it checks just the direct children and does not go deeper. getHomeIdByDevId therefore
     * finds a device only when it hangs directly under a home, not one stored only inside a room
     * or group. The first matching parent in pre-order is returned.
     */
    private HomeRelationNode travelTreeGetParentNode(HomeRelationNode startNode, HomeDataType parentNodeDataType, HomeRelationNode targetNode) {
        if (startNode == null) {
            return null;
        }

        if (startNode.type == parentNodeDataType.getType()) {
            for (HomeRelationNode subNode : startNode.subRelationNodes) {
                if (compare(subNode, targetNode)) {
                    return startNode;
                }
            }
        } else {
            for (HomeRelationNode subNode : startNode.subRelationNodes) {
                HomeRelationNode parentNode = travelTreeGetParentNode(subNode, parentNodeDataType, targetNode);
                if (parentNode != null) {
                    return parentNode;
                }
            }
        }

        return null;
    }

    /**
     * Mirrors travelTreeGetParentNode: at every node of startNodeDataType it removes the first
     * child equal to targetNode and does not descend further; other nodes are descended. Unlike
     * the lookup it keeps going after a hit, so the child is removed from every such parent.
     * startNode must be non-null.
     */
    private void travelTreeRemoveNode(HomeRelationNode startNode, HomeDataType startNodeDataType, HomeRelationNode targetNode) {
        if (startNode.type == startNodeDataType.getType()) {
            for (HomeRelationNode subNode : startNode.subRelationNodes) {
                if (compare(subNode, targetNode)) {
                    startNode.subRelationNodes.remove(subNode);
                    break;
                }
            }
        } else {
            for (HomeRelationNode subNode : startNode.subRelationNodes) {
                travelTreeRemoveNode(subNode, startNodeDataType, targetNode);
            }
        }
    }

    /**
     * 添加设备到房间
     */
    public void addDevListToRoom(long roomId, List<String> devIds) {
        // Each device is added with its own lock acquisition, so other threads may see a partly
        // applied list. A null list throws NullPointerException.
        for (String devId : devIds) {
            addDevToRoom(roomId, devId);
        }
    }

    /**
     * Adds the device under every group node with that id, wherever the group sits; syncAddNode
     * re-enters the write lock already held here.
     */
    public void addDevToGroup(String groupId, String devId) {
        try {
            lock.writeLock().lock();
            syncAddNode(myRelation, groupNode(groupId), deviceNode(devId));
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Attaches the device directly to the home. getDevList and getHomeIdByDevId see only devices
     * attached this way.
     */
    public void addDevToHome(long homeId, String devId) {
        syncAddNode(myRelation, homeNode(homeId), deviceNode(devId));
    }

    public void addDevToMesh(String meshId, String devId) {
        syncAddNode(myRelation, meshNode(meshId), deviceNode(devId));
    }

    /**
     * Only rooms already in the tree receive the device; nothing is created when no room node with
     * that id exists.
     */
    public void addDevToRoom(long roomId, String devId) {
        syncAddNode(myRelation, roomNode(roomId), deviceNode(devId));
    }

    public void addGroupToHome(long homeId, String groupId) {
        syncAddNode(myRelation, homeNode(homeId), groupNode(groupId));
    }

    public void addGroupToRoom(long roomId, String groupId) {
        syncAddNode(myRelation, roomNode(roomId), groupNode(groupId));
    }

    /**
     * getHomeIdByMeshId depends on meshes being attached here, directly under the home.
     */
    public void addMeshToHome(long homeId, String meshId) {
        syncAddNode(myRelation, homeNode(homeId), meshNode(meshId));
    }

    /**
     * Re-adding an existing room replaces it with an empty node and drops its devices and groups,
     * so rooms must be added before their contents.
     */
    public void addRoomToHome(long homeId, long roomId) {
        try {
            lock.writeLock().lock();
            syncAddNode(myRelation, homeNode(homeId), roomNode(roomId));
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 添加共享设备到{@link #mDefaultShareNode}
     */
    public void addShareDevToPersonal(String devId) {
        // Matches the parent by type SHARED and key "1", not by object, so devices go to whatever
        // share node resetShareNode last attached to the root.
        syncAddNode(myRelation, mDefaultShareNode, deviceNode(devId));
    }

    /**
     * Empties the whole tree, including the share node, which stays detached until resetShareNode
     * runs again. FusionHomeCache and FusionRoomCache are not touched here.
     */
    public void clearRelation() {
        try {
            lock.writeLock().lock();
            travelClearTreeNode(myRelation);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public List<FusionDeviceBean> getDevList(long homeId) {
        return getNodeDeviceList(homeNode(homeId));
    }

    /**
     * Builds a fresh FusionGroupBean from the Tuya SDK's group, then looks for its fusion group id
     * among each home's direct GROUP children to fill the bean's devices. Returns null when the
     * group plugin, the Tuya group, the converted bean or the fusion id is missing. Display fields
     * are applied last by coverGroupAttr, so they override what the conversion set.
     */
    public FusionGroupBean getGroupBeanByTuyaGroupId(long tuyaGroupId) {
        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
        if (fusionGroupPlugin == null) {
            return null;
        }
        //先从tuya层拿group
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(tuyaGroupId);
        if (groupBean == null) {
            return null;
        }
        FusionGroupBean fusionGroupBean = FusionGroupUtils.getInstance().transferGroupBeanTuyaToFusion(groupBean);
        if (fusionGroupBean == null) {
            return null;
        }
        String fusionGroupId = fusionGroupPlugin.getFusionGroupCacheManager().getFusionGroupId(tuyaGroupId);
        if (TextUtils.isEmpty(fusionGroupId)) {
            return null;
        }
        //再从聚合层把组的其他信息拿过来
        try {
            lock.writeLock().lock();
            for (HomeRelationNode node : myRelation.subRelationNodes) {
                if (node.type != HomeDataType.HOME.type) {
                    continue;
                }

                for (HomeRelationNode node2 : node.subRelationNodes) {
                    if (node2.type != HomeDataType.GROUP.type) {
                        continue;
                    }

                    if (TextUtils.equals(fusionGroupId, node2.key)) {
                        travelGroupNode(node2, fusionGroupBean);
                        // This break leaves only the inner loop. The outer loop keeps scanning
                        // other homes, and a later match would fill the device list again.
                        break;
                    }
                }
            }
        } finally {
            lock.writeLock().unlock();
        }

        coverGroupAttr(fusionGroupBean);
        return fusionGroupBean;
    }

    public List<FusionGroupBean> getGroupList(long homeId) {
        return getHomeNodeGroupList(homeNode(homeId));
    }

    /**
     * The read lock is enough because travelHome only reads the tree. Do not add a call to any
     * write-locking helper inside it, since a read lock cannot be upgraded.
     */
    public FusionHomeBean getHomeBean(long homeId) {
        try {
            lock.readLock().lock();
            FusionHomeBean result = travelHome(homeId);
            return result;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns -1 when no home holds the device as a direct child; otherwise the home key is parsed
     * back into the id that homeNode stringified.
     */
    public long getHomeIdByDevId(String devId) {
        HomeRelationNode node = syncTravelTreeGetParentNode(myRelation, HomeDataType.HOME, deviceNode(devId));
        if (node != null) {
            return Long.parseLong(node.key);
        }

        return -1;
    }

    public long getHomeIdByGroupId(String groupId) {
        HomeRelationNode node = syncTravelTreeGetParentNode(myRelation, HomeDataType.HOME, groupNode(groupId));
        if (node != null) {
            return Long.parseLong(node.key);
        }

        return -1;
    }

    /**
     * Long.parseLong throws if the parent found is not a numeric-keyed node.
     */
    public long getHomeIdByMeshId(String meshId) {
        HomeRelationNode node = syncTravelHomeToGetParentId(myRelation, meshNode(meshId));
        if (node != null) {
            return Long.parseLong(node.key);
        }
        return -1;
    }

    public List<RoomBean> getHomeRoomList(long homeId) {
        return getNodeRoomList(homeNode(homeId));
    }

    /**
     * 获取mesh下的设备列表
     */
    public List<FusionDeviceBean> getMeshDeviceList(String meshId) {
        return getNodeDeviceList(meshNode(meshId));
    }

    /**
     * Scoped to one home and matched by key only. The single-argument overload instead searches
     * every room of every home by device type and key.
     */
    public RoomBean getRoomBeanByDevice(long homeId, String devId) {
        try {
            lock.readLock().lock();
            String roomId = travelRoomIdByNodeId(homeId, devId);
            return TextUtils.isEmpty(roomId) ? null : FusionRoomCache.getInstance().getRoom(Long.valueOf(roomId));
        } finally {
            lock.readLock().unlock();
        }
    }

    public RoomBean getRoomBeanByGroup(long homeId, String groupId) {
        try {
            lock.readLock().lock();
            String roomId = travelRoomIdByNodeId(homeId, groupId);
            return TextUtils.isEmpty(roomId) ? null : FusionRoomCache.getInstance().getRoom(Long.valueOf(roomId));
        } finally {
            lock.readLock().unlock();
        }
    }

    public RoomBean getRoomBeanByRoomId(long roomId) {
        return FusionRoomCache.getInstance().getRoom(roomId);
    }

    /**
     * Lists only the DEVICE children of the first room node findNode reaches.
     */
    public List<FusionDeviceBean> getRoomDeviceList(long roomId) {
        return getNodeDeviceList(roomNode(roomId));
    }

    public List<FusionGroupBean> getRoomGroupList(long roomId) {
        return getRoomNodeGroupList(roomNode(roomId));
    }

    public List<FusionDeviceBean> getShareDeviceList() {
        return null;
    }

    /**
     * Same clearing as clearRelation. The singleton and its lock stay alive, so the instance can
     * be filled again afterwards.
     */
    public void onDestroy() {
        try {
            lock.writeLock().lock();
            travelClearTreeNode(myRelation);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Carries the space id and name of the previously cached home across putHomeBean, which stores
     * the incoming bean and resets the home's tree node. The cached bean is then read back and
     * each listed field is copied from the incoming bean, with only the space fields taken from
     * the old entry. A home seen for the first time gets null space fields.
     */
    public void putBatchHomeBean(FusionHomeBean fusionHomeBean) {
        FusionHomeBean temp = FusionHomeCache.getInstance().getHome(fusionHomeBean.getHomeId());
        String spaceId = null;
        String spaceName = null;
        if (temp != null) {
            spaceId = temp.getSpaceId();
            spaceName = temp.getSpaceName();
        }

        putHomeBean(fusionHomeBean);

        temp = FusionHomeCache.getInstance().getHome(fusionHomeBean.getHomeId());

        if (temp != null) {
            temp.setSpaceId(spaceId);
            temp.setSpaceName(spaceName);
            temp.setGroupList(fusionHomeBean.getGroupList());
            temp.setDeviceList(fusionHomeBean.getDeviceList());
            temp.setRooms(fusionHomeBean.getRooms());
            temp.setFusionRooms(fusionHomeBean.getFusionRooms());
            temp.setHomeId(fusionHomeBean.getHomeId());
            temp.setFusionHomeId(fusionHomeBean.getFusionHomeId());
            temp.setInviteName(fusionHomeBean.getInviteName());
            temp.setHomeStatus(fusionHomeBean.getHomeStatus());
            temp.setRole(fusionHomeBean.getRole());
            temp.setAdmin(fusionHomeBean.isAdmin());
            temp.setCommunity(fusionHomeBean.isCommunity());
        }
    }

    /**
     * Passing myRelation as both start and target makes the root itself the parent. A new empty
     * home node therefore replaces any existing one with the same id, dropping all of its rooms,
     * meshes, groups and devices.
     */
    public void putHomeBean(long homeId) {
        syncAddNode(myRelation, myRelation, homeNode(homeId));
    }

    /**
     * Detaches the device from every group node with that id and leaves its other parents intact.
     */
    public void removeDevFromGroup(String groupId, String devId) {
        syncTravelRemoveNode(myRelation, groupNode(groupId), deviceNode(devId));
    }

    /**
     * Detaches the device from every room in every home, without touching its home or group links.
     */
    public void removeDevFromRoom(String devId) {
        syncTravelTreeRemoveNode(myRelation, HomeDataType.ROOM, deviceNode(devId));
    }

    /**
     * Detaches every copy of the device from all its parents across the tree.
     */
    public void removeDevice(String devId) {
        syncTravelRemoveNode(myRelation, deviceNode(devId));
    }

    /**
     * The ids are copied into a HashSet for constant-time lookups, which also collapses
     * duplicates. Only the first home containing any of them is changed; see
     * travelRemoveNodesInOneHome.
     */
    public void removeDevicesInOneHome(List<String> devIds) {
        if (devIds == null || devIds.isEmpty())
            return;

        Set<String> keys = new HashSet<>(devIds);
        try {
            lock.writeLock().lock();
            travelRemoveNodesInOneHome(HomeDataType.DEVICE.getType(), keys);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void removeGroup(String groupId) {
        syncTravelRemoveNode(myRelation, groupNode(groupId));
    }

    public void removeGroupFromRoom(long roomId, String groupId) {
        syncTravelRemoveNode(myRelation, roomNode(roomId), groupNode(groupId));
    }

    public void removeGroupsInOneHome(List<String> groupIds) {
        if (groupIds == null || groupIds.isEmpty())
            return;

        Set<String> keys = new HashSet<>(groupIds);
        try {
            lock.writeLock().lock();
            travelRemoveNodesInOneHome(HomeDataType.GROUP.getType(), keys);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Drops the cached bean and the home's node together. The node's subtree goes with it, while
     * copies of its ids elsewhere remain.
     */
    public void removeHome(long homeId) {
        FusionHomeCache.getInstance().removeHome(homeId);
        syncTravelRemoveNode(myRelation, homeNode(homeId));
    }

    public void removeMesh(String meshId) {
        syncTravelRemoveNode(myRelation, meshNode(meshId));
    }

    /**
     * Drops the cached RoomBean and every room node with this id. Items that were listed only
     * under this room lose their room link, and their home-level links stay.
     */
    public void removeRoom(long roomId) {
        FusionRoomCache.getInstance().removeRoom(roomId);
        syncTravelRemoveNode(myRelation, roomNode(roomId));
    }

    /**
     * Rebuilds the room's children from devSortList in list order, under one write lock so readers
     * never see the room half moved. Each listed group or device is first detached from every
     * room. findNode then picks the first node with that id still left in the tree, and the room
     * gets that same object, sharing its children. Entries with an empty biz id, or a biz type
     * other than GROUP or DEVICE, are skipped.
     */
    public void replaceDevGroupToRoom(List<FusionDeviceSortResponseBean> devSortList, long roomId) {
        // Detached probe: it collects the new children, and travelResetNode then copies them into
        // every stored room with this id, so the probe object itself never enters the tree.
        HomeRelationNode roomNode = roomNode(roomId);
        try {
            lock.writeLock().lock();
            for (FusionDeviceSortResponseBean bean : devSortList) {
                if (TextUtils.isEmpty(bean.getBizId()))
                    continue;

                if (bean.getBizType() == HomeDataType.GROUP.getType()) {
                    removeGroupFromRoom(bean.getBizId());
                    HomeRelationNode sub = findNode(myRelation, groupNode(bean.getBizId()));
                    if (sub != null) {
                        roomNode.subRelationNodes.add(sub);
                    }
                } else if (bean.getBizType() == HomeDataType.DEVICE.getType()) {
                    removeDevFromRoom(bean.getBizId());
                    HomeRelationNode sub = findNode(myRelation, deviceNode(bean.getBizId()));
                    if (sub != null) {
                        roomNode.subRelationNodes.add(sub);
                    }
                }
            }

            syncTravelResetNodeChild(myRelation, roomNode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 重置共享设备树
     */
    public void resetShareNode() {
        // The new share node replaces the old SHARED "1" child of the root and discards the shared
        // devices already attached; addNode changes only the root here because the root is the
        // target.
        mDefaultShareNode = initShareNode();
        syncAddNode(myRelation, myRelation, mDefaultShareNode);
    }

    /**
     * Builds a replacement group node with one device node per non-empty id, then swaps it in for
     * every copy of the group. A null list gives an empty node, so the group ends with no devices.
     * The new node holds only devices, so any other children of the old node are dropped.
     */
    public void updateGroupDeviceList(String groupId, List<String> devIds) {
        if (devIds == null) {
            devIds = new ArrayList<>();
        }
        HomeRelationNode groupNode = groupNode(groupId);
        List<HomeRelationNode> subNodes = new ArrayList<>();
        for (String devId : devIds) {
            if (TextUtils.isEmpty(devId))
                continue;

            subNodes.add(deviceNode(devId));
        }

        // Assigned before syncTravelReplaceNode takes the lock; the node is not yet in the tree,
        // so no other thread can see it.
        groupNode.subRelationNodes = subNodes;
        syncTravelReplaceNode(myRelation, groupNode);
    }

    /**
     * Stores the bean in FusionHomeCache and resets its tree node. Calling this for a known home
     * clears that home's relations, so rooms, groups and devices must be added afterwards.
     */
    public void putHomeBean(FusionHomeBean fusionHomeBean) {
        FusionHomeCache.getInstance().putHome(fusionHomeBean.getHomeId(), fusionHomeBean);
        putHomeBean(fusionHomeBean.getHomeId());
    }

    public void removeDevFromRoom(long roomId, String devId) {
        syncTravelRemoveNode(myRelation, roomNode(roomId), deviceNode(devId));
    }

    public void removeGroupFromRoom(String groupId) {
        syncTravelTreeRemoveNode(myRelation, HomeDataType.ROOM, groupNode(groupId));
    }

    /**
     * A null list is ignored. Each home is put in turn, so every home already in the tree has its
     * subtree reset.
     */
    public void putHomeBean(List<FusionHomeBean> fusionHomeBeans) {
        if (fusionHomeBeans == null)
            return;

        for (FusionHomeBean fusionHomeBean : fusionHomeBeans) {
            putHomeBean(fusionHomeBean);
        }
    }

    private void syncTravelRemoveNode(HomeRelationNode startNode, HomeRelationNode removeParentNode, HomeRelationNode targetNode) {
        try {
            lock.writeLock().lock();
            travelRemoveNode(startNode, removeParentNode, targetNode);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The RoomBean is cached before the node is added, so a reader that finds the new room node
     * can already resolve it in FusionRoomCache.
     */
    public void addRoomToHome(long homeId, RoomBean roomBean) {
        if (roomBean == null)
            return;

        FusionRoomCache.getInstance().putRoom(roomBean.getRoomId(), roomBean);

        addRoomToHome(homeId, roomBean.getRoomId());
    }

    /**
     * At every node equal to removeParentNode, removes the first child equal to targetNode, then
     * keeps descending through all children, so the link is cut under every copy of that parent.
     * Only that parent-child link goes; other parents of the target keep it.
     */
    private void travelRemoveNode(HomeRelationNode startNode, HomeRelationNode removeParentNode, HomeRelationNode targetNode) {
        if (startNode == null) {
            return;
        }

        if (compare(startNode, removeParentNode)) {
            Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
            while (it.hasNext()) {
                HomeRelationNode subNode1 = it.next();
                if (compare(subNode1, targetNode)) {
                    startNode.subRelationNodes.remove(subNode1);
                    break;
                }
            }
        }

        Iterator<HomeRelationNode> it = startNode.subRelationNodes.iterator();
        while (it.hasNext()) {
            travelRemoveNode(it.next(), removeParentNode, targetNode);
        }
    }

    /**
     * Finds the first room in pre-order, across all homes, that has the device as a direct child,
     * and returns null when none does.
     */
    public RoomBean getRoomBeanByDevice(String devId) {
        HomeRelationNode node = syncTravelTreeGetParentNode(myRelation, HomeDataType.ROOM, deviceNode(devId));
        if (node != null) {
            return FusionRoomCache.getInstance().getRoom(Long.valueOf(node.key));
        }

        return null;
    }

    public RoomBean getRoomBeanByGroup(String groupId) {
        HomeRelationNode node = syncTravelTreeGetParentNode(myRelation, HomeDataType.ROOM, groupNode(groupId));
        if (node != null) {
            return FusionRoomCache.getInstance().getRoom(Long.valueOf(node.key));
        }

        return null;
    }

    /**
     * Tree node identified by type, a HomeDataType code, and key, an id string. Nodes compare only
     * on these two fields, which lets the factory helpers' throwaway nodes act as lookup keys.
     * volatile only makes a reassigned list visible to other threads; the ArrayList itself is
     * unsynchronized and must change only under the outer write lock.
     */
    public static class HomeRelationNode {
        public int type;
        public String key;
        public volatile List<HomeRelationNode> subRelationNodes = new ArrayList<>();

        private HomeRelationNode(int type, String key) {
            this.type = type;
            this.key = key;
        }
    }

    /**
     * Node kinds and the integer codes stored in HomeRelationNode.type. GROUP 5 and DEVICE 6 are
     * also compared with the biz type of FusionDeviceSortResponseBean in replaceDevGroupToRoom.
     * PERSONAL marks the root and SHARED the share node; both are negative, apart from the
     * positive item codes.
     */
    public enum HomeDataType {
        PERSONAL(-1),
        SHARED(-2),
        HOME(2),
        MESH(3),
        ROOM(4),
        GROUP(5),
        DEVICE(6);

        public int type;

        HomeDataType(int type) {
            this.type = type;
        }

        /**
         * Linear scan over values() that returns null for a code no constant carries, so callers
         * must handle null.
         */
        public static HomeDataType to(int type) {
            for (HomeDataType homeDataType : HomeDataType.values()) {
                if (homeDataType.type == type) {
                    return homeDataType;
                }
            }
            return null;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
