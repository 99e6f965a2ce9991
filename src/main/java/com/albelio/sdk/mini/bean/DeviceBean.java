/*
 * Serializable snapshot of one device: activation, online and release flags, ids, MAC, category,
 * subscription timing, role, SDK version, and product and multi-model naming. Fields mix
 * snake_case and camelCase, so any mapping that matches by field name must use each spelling
 * exactly.
 */
package com.albelio.sdk.mini.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape, and changing fields
 * alters it.
 */
public class DeviceBean implements Serializable {

    public boolean is_active;
    public String authority;
    public String active_data;
    public String last_login;
    public String type;
    public int access_key;
    public int currentTime;
    public String source;
    public boolean is_online;
    public int id;
    public int subscribeTime;
    public String category;
    public String mac;
    public int categoryId;
    public String name;
    public String subscribeDate;
    public String product_id;
    public String role;
    public String deviceSdkVersion;

    public String productName;
    public int multiModelId;
    public String multiModel;
    public boolean isRelease;
}
