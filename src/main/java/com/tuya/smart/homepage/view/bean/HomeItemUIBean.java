/*
 * Carries everything one card of the home list shows: title and status, room membership, online,
 * shared and group flags, main switch state, quick data points, sensor readings, latest alarm and
 * Bluetooth badge. It is a plain mutable bean with no validation; the static helpers only forward
 * an id to ConfigUtil to tell devices from groups.
 */
package com.tuya.smart.homepage.view.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group card of the home list. The id carries the kind (see ConfigUtil).
 */
public class HomeItemUIBean implements IDevUIBean {
    /**
     * Plain ints rather than an enum, so setSwitchStatus accepts any int and nothing enforces
     * these three values.
     */
    public static final int SWITCH_NONE = -1;
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    private String id;
    private String title;
    private String statusTip;
    /**
     * roomBelong is a single text while roomBelongList holds room ids as longs; they are set
     * separately, and nothing keeps them in step.
     */
    private String roomBelong;
    /**
     * Final with no setter: callers fill or clear the list returned by getRoomBelongList in place.
     */
    private final List<Long> roomBelongList = new ArrayList<>();
    private boolean online;
    private boolean shared;
    private boolean group;
    private boolean updating;
    /** Main switch: SWITCH_ON (1), SWITCH_OFF (0) or SWITCH_NONE (-1) when there is no switch data point. */
    private int switchStatus = SWITCH_NONE;
    private boolean showAllSubItems;
    private String iconUrl;
    /**
     * Stored as given; nothing in this bean sorts by them.
     */
    private int clientSortId;
    private int roomSortId;
    private long activeTime;
    private long errorCode;
    /**
     * Both lists start empty, but their setters accept any list, null included.
     */
    private List<ClientDpUiBean> deviceUiBeanList = new ArrayList<>();
    private String category;
    private MonitorUIBean monitorUIBean;
    private List<SensorUIBean> sensorUIBeanList = new ArrayList<>();
    /**
     * A free slot for callers to attach any object; the bean never reads it.
     */
    private Object tag;
    /**
     * Defaults to INVISIBLE, so a card shows no Bluetooth badge unless a caller sets one.
     */
    private BleOnlineStatus bleOnlineStatus = BleOnlineStatus.INVISIBLE;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    public List<Long> getRoomBelongList() {
        // Returns the field itself, so changes made through it change this card.
        return roomBelongList;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public boolean isShowAllSubItems() {
        return showAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        this.showAllSubItems = showAllSubItems;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getClientSortId() {
        return clientSortId;
    }

    public void setClientSortId(int clientSortId) {
        this.clientSortId = clientSortId;
    }

    public int getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(int roomSortId) {
        this.roomSortId = roomSortId;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public List<ClientDpUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<ClientDpUiBean> deviceUiBeanList) {
        // Keeps the given reference, so the caller's list becomes this card's list.
        this.deviceUiBeanList = deviceUiBeanList;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public MonitorUIBean getMonitorUIBean() {
        return monitorUIBean;
    }

    public void setMonitorUIBean(MonitorUIBean monitorUIBean) {
        this.monitorUIBean = monitorUIBean;
    }

    public List<SensorUIBean> getSensorUIBeanList() {
        return sensorUIBeanList;
    }

    public void setSensorUIBeanList(List<SensorUIBean> sensorUIBeanList) {
        this.sensorUIBeanList = sensorUIBeanList;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public BleOnlineStatus getBleOnlineStatus() {
        return bleOnlineStatus;
    }

    public void setBleOnlineStatus(BleOnlineStatus bleOnlineStatus) {
        this.bleOnlineStatus = bleOnlineStatus;
    }

    /** The card has quick data points besides its main switch. */
    public boolean hasSubItems() {
        // The null check is needed because setDeviceUiBeanList accepts null; a null list then
        // counts the same as an empty one.
        return deviceUiBeanList != null && !deviceUiBeanList.isEmpty();
    }

    public static boolean isDevice(String uiBeanId) {
        // Only forwards to ConfigUtil, which decides from the id alone, so no bean is needed.
        return com.tuya.smart.homepage.utils.ConfigUtil.isDevice(uiBeanId);
    }

    public static boolean isGroup(String uiBeanId) {
        return com.tuya.smart.homepage.utils.ConfigUtil.isGroup(uiBeanId);
    }
}
