/*
 * Carries one mesh automation: an id, a properties int, continuous and all flags, and lists of
 * condition and action entries. Values are set on Builder and copied into final fields when build
 * runs. Nothing is checked, so any unset field keeps the Java default of 0, false or null.
 */
package com.tuya.smart.android.blemesh.bean;

import java.util.List;

public class BlueMeshLinkageBean {

    public final int automationID;

    public final int autoProperties;

    public final boolean isContinuous;

    public final boolean isAll;

    public final List<MeshConditionLinkageData> linkageConditions;

    public final List<MeshActionLinkageData> linkageActions;

    public int getAutoProperties() {
        return autoProperties;
    }

    public int getAutomationID() {
        return automationID;
    }

    public List<MeshActionLinkageData> getLinkageActions() {
        return linkageActions;
    }

    public List<MeshConditionLinkageData> getLinkageConditions() {
        return linkageConditions;
    }

    public boolean isAll() {
        return isAll;
    }

    public boolean isContinuous() {
        return isContinuous;
    }

    /**
     * The builder's list references are stored as they are, so later changes to a list passed to
     * the builder show through getLinkageConditions and getLinkageActions.
     */
    private BlueMeshLinkageBean(Builder builder) {
        this.automationID = builder.automationID;
        this.autoProperties = builder.autoProperties;
        this.isContinuous = builder.isContinuous;
        this.isAll = builder.isAll;
        this.linkageConditions = builder.linkageConditions;
        this.linkageActions = builder.linkageActions;

    }


    /**
     * Mutable staging object whose setters each return this, so calls can be chained before build.
     */
    public static class Builder {
        public int automationID;
        public int autoProperties;
        public boolean isContinuous;
        public boolean isAll;
        public List<MeshConditionLinkageData> linkageConditions;
        public List<MeshActionLinkageData> linkageActions;

        public Builder setAutomationID(int automationID) {
            this.automationID = automationID;
            return this;
        }

        public Builder setAutoProperties(int autoProperties) {
            this.autoProperties = autoProperties;
            return this;
        }

        public Builder setContinuous(boolean continuous) {
            isContinuous = continuous;
            return this;
        }

        public Builder setAll(boolean all) {
            isAll = all;
            return this;
        }

        public Builder setLinkageConditions(List<MeshConditionLinkageData> linkageConditions) {
            this.linkageConditions = linkageConditions;
            return this;
        }

        public Builder setLinkageActions(List<MeshActionLinkageData> linkageActions) {
            this.linkageActions = linkageActions;
            return this;
        }

        /**
         * Performs no validation, and build can be called more than once. Each bean made this way
         * shares the builder's current list objects.
         */
        public BlueMeshLinkageBean build() {
            return new BlueMeshLinkageBean(this);
        }

    }

}
