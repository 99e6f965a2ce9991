/*
 * Holds the parameters of one device's Thread network as a Serializable bean. Fastjson @JSONField
 * annotations map five fields to capitalized JSON keys, while devId, panId, channel, lqi and pskc
 * keep their Java names. toString prints every field.
 */
package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ThreadNetworkInfoBean implements Serializable {
    @Override
    public String toString() {
        return "ThreadNetworkInfoBean{" +
                "devId='" + devId + '\'' +
                ", networkName='" + networkName + '\'' +
                ", extendedPanId='" + extendedPanId + '\'' +
                ", masterKey='" + masterKey + '\'' +
                ", panId=" + panId +
                ", channel=" + channel +
                ", meshLocalPrefix='" + meshLocalPrefix + '\'' +
                ", lqi=" + lqi +
                ", pskc='" + pskc + '\'' +
                ", dataSet='" + dataSet + '\'' +
                '}';
    }

    public String devId;

    /**
     * With fastjson, the JSON key "NetworkName" fills this field, and serialization writes it back
     * under that key; the other annotated fields work the same way with their own names.
     */
    @JSONField(name = "NetworkName")
    public String networkName;
    @JSONField(name = "ExtPanId")
    public String extendedPanId;
    @JSONField(name = "Networkkey")
    public String masterKey;
    /**
     * panId, channel and lqi are primitives, so a value absent from the input leaves them at 0
     * rather than null.
     */
    public long panId;
    public int channel;
    @JSONField(name = "MeshLocalPrefix")
    public String meshLocalPrefix;
    public int lqi;
    public String pskc;

    @JSONField(name = "DataSet")
    public String dataSet;

    public int getChannel() {
        return channel;
    }

    public String getDataSet() {
        return dataSet;
    }

    public String getDevId() {
        return devId;
    }

    public String getExtendedPanId() {
        return extendedPanId;
    }

    public int getLqi() {
        return lqi;
    }

    public String getMasterKey() {
        return masterKey;
    }

    public String getMeshLocalPrefix() {
        return meshLocalPrefix;
    }

    public String getNetworkName() {
        return networkName;
    }

    public long getPanId() {
        return panId;
    }

    public String getPskc() {
        return pskc;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDataSet(String dataSet) {
        this.dataSet = dataSet;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setExtendedPanId(String extendedPanId) {
        this.extendedPanId = extendedPanId;
    }

    public void setLqi(int lqi) {
        this.lqi = lqi;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public void setMeshLocalPrefix(String meshLocalPrefix) {
        this.meshLocalPrefix = meshLocalPrefix;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setPanId(long panId) {
        this.panId = panId;
    }

    public void setPskc(String pskc) {
        this.pskc = pskc;
    }

    /**
     * Sets only devId; every other field keeps its default of null or 0 until a setter or a parser
     * fills it.
     */
    public ThreadNetworkInfoBean(String devId) {
        this.devId = devId;
    }
    /**
     * The no-argument constructor lets a parser create an empty instance before it sets the
     * fields.
     */
    public ThreadNetworkInfoBean() {

    }
}
