// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.message.MessageBean (not in the first commit):
// one message of the message center.
package com.tuya.smart.sdk.bean.message;

public class MessageBean {
    private String id;
    private String msgContent;
    private String msgTypeContent;
    private String dateTime;
    private String icon;
    private int msgType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    private long time;
    private String msgSrcId;
    private boolean hasNotRead;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }

    public boolean isHasNotRead() {
        return hasNotRead;
    }

    public void setHasNotRead(boolean hasNotRead) {
        this.hasNotRead = hasNotRead;
    }

    private String actionURL;

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    private String attachPics;
    private java.util.List<String> attachVideos;
    private java.util.List<String> attachAudios;
    private int alarmType;
    private String homeName;

    /** The picture of a message ("url" or "url@key" when encrypted). */
    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public java.util.List<String> getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(java.util.List<String> attachVideos) {
        this.attachVideos = attachVideos;
    }

    public java.util.List<String> getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(java.util.List<String> attachAudios) {
        this.attachAudios = attachAudios;
    }

    /** 1 an emergency alarm, 2 an ordinary one. */
    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }
}
