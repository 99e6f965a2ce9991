/*
 * Extends DeviceTypeConfigBean, so one display object carries both the inherited Wi-Fi step title
 * and hint and the reset video URLs. There are eleven video fields, each a plain String with its
 * own getter and setter, the same count as ConfigModeEnum's values. No code here maps a link mode
 * to its field, so picking one URL for a mode happens outside this class.
 */
package com.tuya.smart.activator.guide.api.bean;

/**
 * How a product's pairing guide is shown: the reset video of each link mode.
 */
public class DisplayBean extends DeviceTypeConfigBean {
    /**
     * Each URL stays null until its setter runs, so a mode without a video reads as null, not as
     * an empty string.
     */
    private String ezVideoUrl;
    private String apVideoUrl;
    private String zigsubVideoUrl;
    private String qcVideoUrl;
    private String nbVideoUrl;
    private String gprsVideoUrl;
    private String btVideoUrl;
    private String wcVideoUrl;
    private String sub433VideoUrl;
    private String qrVideoUrl;
    private String qccellularVideoUrl;

    public String getEzVideoUrl() {
        return ezVideoUrl;
    }

    public void setEzVideoUrl(String ezVideoUrl) {
        this.ezVideoUrl = ezVideoUrl;
    }

    public String getApVideoUrl() {
        return apVideoUrl;
    }

    public void setApVideoUrl(String apVideoUrl) {
        this.apVideoUrl = apVideoUrl;
    }

    public String getZigsubVideoUrl() {
        return zigsubVideoUrl;
    }

    public void setZigsubVideoUrl(String zigsubVideoUrl) {
        this.zigsubVideoUrl = zigsubVideoUrl;
    }

    public String getQcVideoUrl() {
        return qcVideoUrl;
    }

    public void setQcVideoUrl(String qcVideoUrl) {
        this.qcVideoUrl = qcVideoUrl;
    }

    public String getNbVideoUrl() {
        return nbVideoUrl;
    }

    public void setNbVideoUrl(String nbVideoUrl) {
        this.nbVideoUrl = nbVideoUrl;
    }

    public String getGprsVideoUrl() {
        return gprsVideoUrl;
    }

    public void setGprsVideoUrl(String gprsVideoUrl) {
        this.gprsVideoUrl = gprsVideoUrl;
    }

    public String getBtVideoUrl() {
        return btVideoUrl;
    }

    public void setBtVideoUrl(String btVideoUrl) {
        this.btVideoUrl = btVideoUrl;
    }

    public String getWcVideoUrl() {
        return wcVideoUrl;
    }

    public void setWcVideoUrl(String wcVideoUrl) {
        this.wcVideoUrl = wcVideoUrl;
    }

    public String getSub433VideoUrl() {
        return sub433VideoUrl;
    }

    public void setSub433VideoUrl(String sub433VideoUrl) {
        this.sub433VideoUrl = sub433VideoUrl;
    }

    public String getQrVideoUrl() {
        return qrVideoUrl;
    }

    public void setQrVideoUrl(String qrVideoUrl) {
        this.qrVideoUrl = qrVideoUrl;
    }

    public String getQccellularVideoUrl() {
        return qccellularVideoUrl;
    }

    public void setQccellularVideoUrl(String qccellularVideoUrl) {
        this.qccellularVideoUrl = qccellularVideoUrl;
    }
}
