package com.tuya.smart.optimus.security.base.api.bean.alarm;

import java.util.List;

/**
 * AlarmMessageBean: as the home security cloud answers it (parsed by fastjson): an alarm of the
 * home (its kind, e.g. FIRE_SMOKE, and that kind's text), when it was raised, and the devices that
 * raised it.
 */
public class AlarmMessageBean {
    private String type;
    private String typeDesc;
    private long gmtCreate;
    private List<String> deviceIds;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }
}
