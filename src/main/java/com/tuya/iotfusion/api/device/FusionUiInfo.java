package com.tuya.iotfusion.api.device;

import java.util.Map;

/**
 * Panel UI info of a fusion product, as the cloud returns it in a product's "uiInfo". "ui" is
 * "<uiId>_<uiVersion>"; "type" is "RN", "H5" or "NATIVE"; panelType 1 selects the universal fusion
 * panel, 0 the Tuya panel.
 */
public class FusionUiInfo {

    public String ui;
    public String type;
    public String phase;
    public String name;
    public String version;
    public String appRnVersion;
    public boolean rnFind;
    public int panelType;
    public Map<String, Object> uiConfig;

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public boolean getRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    /** The md5 of the panel bundle's files, as the cloud gives it. */
    public String fileMd5;

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
