/*
 * Holds per-product Matter pairing settings as public fields with matching getters and setters,
 * and a toString that lists every field.
 */
package com.tuya.smart.sdk.bean;

public class MatterProductInfoBean {

    public String productId;
    /**
     * accessType is a primitive and reads 0 when never set, while the Integer fields below stay
     * null, so only for them can a missing value be told apart from 0.
     */
    public int accessType;
    /**
     * Unboxing a null customFlow or step hint into an int throws NullPointerException, so a null
     * check is needed before comparing with an int.
     */
    public Integer customFlow;
    public String customFlowURL;
    public Integer modeInitialStepsHint;
    public String modeInitialStepsInstruction;
    public Integer modeSecondaryStepsHint;
    /**
     * The secondary instruction uses the singular "Step" while the hint uses "Steps"; each pair of
     * accessors follows its field's spelling as it stands.
     */
    public String modeSecondaryStepInstruction;

    public int getAccessType() {
        return accessType;
    }

    public Integer getCustomFlow() {
        return customFlow;
    }

    public String getCustomFlowURL() {
        return customFlowURL;
    }

    public Integer getModeInitialStepsHint() {
        return modeInitialStepsHint;
    }

    public String getModeInitialStepsInstruction() {
        return modeInitialStepsInstruction;
    }

    public String getModeSecondaryStepInstruction() {
        return modeSecondaryStepInstruction;
    }

    public Integer getModeSecondaryStepsHint() {
        return modeSecondaryStepsHint;
    }

    public String getProductId() {
        return productId;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public void setCustomFlow(Integer customFlow) {
        this.customFlow = customFlow;
    }

    public void setCustomFlowURL(String customFlowURL) {
        this.customFlowURL = customFlowURL;
    }

    public void setModeInitialStepsHint(Integer modeInitialStepsHint) {
        this.modeInitialStepsHint = modeInitialStepsHint;
    }

    public void setModeInitialStepsInstruction(String modeInitialStepsInstruction) {
        this.modeInitialStepsInstruction = modeInitialStepsInstruction;
    }

    public void setModeSecondaryStepInstruction(String modeSecondaryStepInstruction) {
        this.modeSecondaryStepInstruction = modeSecondaryStepInstruction;
    }

    public void setModeSecondaryStepsHint(Integer modeSecondaryStepsHint) {
        this.modeSecondaryStepsHint = modeSecondaryStepsHint;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Null strings and Integers print as null; string values are wrapped in single quotes, and
     * numbers are not.
     */
    @Override
    public String toString() {
        return "MatterProductInfoBean{" +
                "productId='" + productId + '\'' +
                ", accessType=" + accessType +
                ", customFlow=" + customFlow +
                ", customFlowURL='" + customFlowURL + '\'' +
                ", modeInitialStepsHint=" + modeInitialStepsHint +
                ", modeInitialStepsInstruction='" + modeInitialStepsInstruction + '\'' +
                ", modeSecondaryStepsHint=" + modeSecondaryStepsHint +
                ", modeSecondaryStepInstruction='" + modeSecondaryStepInstruction + '\'' +
                '}';
    }
}
