/*
 * Holds values read through Gson: version, encoding type and flag, salt, index, offset and MAC.
 */
package com.albelio.sdk.mini.bean;

import com.google.gson.annotations.SerializedName;

public class RandomRes {

    public String version;
    public int encode_type;
    public boolean is_encode;
    public String salt;
    /**
     * Gson maps the JSON key "Index", with a capital I, onto this field; a lowercase "index" key
     * is not matched.
     */
    @SerializedName("Index")
    public int index;
    public int offset;
    public String mac;

    @Override
    public String toString() {
        return "RandomRes{" +
                "version='" + version + '\'' +
                ", encode_type=" + encode_type +
                ", is_encode=" + is_encode +
                ", salt='" + salt + '\'' +
                ", index=" + index +
                ", offset=" + offset +
                ", mac='" + mac + '\'' +
                '}';
    }
}
