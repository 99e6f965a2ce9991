/*
 * Holds one tracked analytics event: its name, type, app and identity fields, timestamp and a JSON
 * property object. Fields are public; the setters return the same instance so they can be chained,
 * while originalId, distinctId and timeStamp can only be set through their fields.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.internal.beans.EventType;

import org.json.JSONObject;

/**
 * 埋点事件
 */
public class AnalyticsEvent {
    public String name;
    public EventType type;

    public String appId;
    public String originalId;
    public String distinctId;
    public long timeStamp;
    public JSONObject properties;

    /**
     * @return 获取事件名称
     */
    public String getName() {
        return name;
    }

    /**
     * @return 获取事件类型
     */
    public EventType getType() {
        // A null type reads as TRACK, so this getter never returns null, even when setType was
        // never called or was given null.
        return type == null ? EventType.TRACK : type;
    }

    public String getAppId() {
        return appId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    /**
     * @return 获取事件属性
     */
    public JSONObject getProperties() {
        return properties;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public AnalyticsEvent setName(String name) {
        this.name = name;
        return this;
    }

    public AnalyticsEvent setType(EventType type) {
        this.type = type;
        return this;
    }

    public AnalyticsEvent setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AnalyticsEvent setProperties(JSONObject properties) {
        this.properties = properties;
        return this;
    }

}
