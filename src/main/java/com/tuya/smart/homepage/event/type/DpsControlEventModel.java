/*
 * Event payload that carries several DpControlEventModel entries as a single bus event; the
 * constructor stores the list as passed, without copying.
 */
package com.tuya.smart.homepage.event.type;

import java.util.List;

/**
 * dps控制
 **/
public class DpsControlEventModel {
    public List<DpControlEventModel> models;

    public DpsControlEventModel(List<DpControlEventModel> models) {
        this.models = models;
    }

    public List<DpControlEventModel> getModels() {
        return models;
    }

    public void setModels(List<DpControlEventModel> models) {
        this.models = models;
    }
}
