/*
 * Describes one condition of a mesh linkage: a devId, a pubAddress, a dpId, a continuous flag, a
 * logic operator and its operand array. It is filled through Builder and copied without checks.
 * After construction devId can still be reassigned, while the other fields are final.
 */
package com.tuya.smart.android.blemesh.bean;

import com.tuya.smart.android.blemesh.api.MeshLinkageLogicOperator;

public class MeshConditionLinkageData {
    /**
     * Not final, unlike the other fields, so it can be changed on an instance that is already
     * built.
     */
    public String devId;

    public final String pubAddress;

    public final String dpId;

    public final boolean isContinuous;

    public final MeshLinkageLogicOperator operator;

    /**
     * The array is kept by reference, so an element changed through getOperateParams or by the
     * original caller is seen by every holder of that array.
     */
    public final Object[] operateParams;

    /**
     * Public, so an instance can also be made from a Builder without calling build.
     */
    public MeshConditionLinkageData(Builder builder) {
        this.devId = builder.devId;
        this.pubAddress = builder.pubAddress;
        this.dpId = builder.dpId;
        this.isContinuous = builder.isContinuous;
        this.operator = builder.operator;
        this.operateParams = builder.operateParams;
    }


    public String getDevId() {
        return devId;
    }

    public String getDpId() {
        return dpId;
    }

    public Object[] getOperateParams() {
        return operateParams;
    }

    public MeshLinkageLogicOperator getOperator() {
        return operator;
    }

    public String getPubAddress() {
        return pubAddress;
    }

    public boolean isContinuous() {
        return isContinuous;
    }

    public static class Builder {
        public String devId;

        public String pubAddress;

        public String dpId;

        public boolean isContinuous;

        public MeshLinkageLogicOperator operator;

        public Object[] operateParams;


        public Builder setDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder setPubAddress(String pubAddress) {
            this.pubAddress = pubAddress;
            return this;
        }

        public Builder setDpId(String dpId) {
            this.dpId = dpId;
            return this;
        }

        public Builder setContinuous(boolean continuous) {
            isContinuous = continuous;
            return this;
        }

        public Builder setOperator(MeshLinkageLogicOperator operator) {
            this.operator = operator;
            return this;
        }

        public Builder setOperateParams(Object[] operateParams) {
            this.operateParams = operateParams;
            return this;
        }

        public MeshConditionLinkageData build() {
            return new MeshConditionLinkageData(this);
        }

    }
}
