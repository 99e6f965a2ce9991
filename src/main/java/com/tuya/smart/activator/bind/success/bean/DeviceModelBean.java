/*
 * Holds a model's numeric id, name and bind status in public fields that also have getters and
 * setters.
 */
package com.tuya.smart.activator.bind.success.bean;

public class DeviceModelBean {

    public int modelId;
    public String modelName;
    public boolean modelBindStatus;

    public int getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public boolean isModelBindStatus() {
        return modelBindStatus;
    }

    public void setModelBindStatus(boolean modelBindStatus) {
        this.modelBindStatus = modelBindStatus;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

        /**
         * Takes its arguments as name, id, status, which is not the order the fields are declared
         * in.
         */
        public DeviceModelBean(String modelName, int modelId, boolean modelBindStatus) {
        this.modelName = modelName;
        this.modelId = modelId;
        this.modelBindStatus = modelBindStatus;
    }

    /**
     * Leaves modelName null, modelId 0 and modelBindStatus false.
     */
    public DeviceModelBean() {
    }
}
