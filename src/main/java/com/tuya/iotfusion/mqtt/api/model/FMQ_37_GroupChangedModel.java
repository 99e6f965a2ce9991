/*
 * Data model for a group change event. One record carries the home id, the group and third-party
 * group ids, the event type, the source channel, the name and the icon. The four TYPE constants
 * are the type strings the code names, but type is a free String and nothing checks it against
 * them.
 */
package com.tuya.iotfusion.mqtt.api.model;

public class FMQ_37_GroupChangedModel {

    public static final String TYPE_ADD = "add";
    /**
     * The constant name and its value differ: removal is spelled "del". Comparisons against type
     * must use the value, not the word "remove".
     */
    public static final String TYPE_REMOVE = "del";
    public static final String TYPE_UPDATE = "update";
    public static final String TYPE_SAVE = "save";

    /**
     * homeId
     * type== save时该值无意义 默认为-1
     */
    public long homeId = -1;

    /**
     * 群组ID
     */
    public String id;

    /**
     * 第三方群组ID
     */
    public String thirdGroupId;

    /**
     * 事件类型: add,del,update,save
     */
    public String type;

    /**
     * 事件来源
     */
    public String channel;

    /**
     * 群组名称
     */
    public String name;

    /**
     * 群组图标
     */
    public String iconUrl;

    /**
     * This is the only constructor, so the -1 field initializer is always overwritten by the
     * homeId argument. Any -1 for a save event must be passed in by the caller.
     */
    public FMQ_37_GroupChangedModel(long homeId, String id, String thirdGroupId, String type, String channel, String name, String iconUrl) {
        this.homeId = homeId;
        this.id = id;
        this.thirdGroupId = thirdGroupId;
        this.type = type;
        this.channel = channel;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getChannel() {
        return channel;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThirdGroupId() {
        return thirdGroupId;
    }

    public String getType() {
        return type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThirdGroupId(String thirdGroupId) {
        this.thirdGroupId = thirdGroupId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
