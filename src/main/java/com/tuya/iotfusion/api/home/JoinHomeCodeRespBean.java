/*
 * Holds the reply to joining a home by invite code: whether it succeeded and whether the home is a
 * community.
 */
package com.tuya.iotfusion.api.home;

public class JoinHomeCodeRespBean {
    /**
     * Under JavaBeans naming, isCommunity/setCommunity describe a property called community, while
     * the public field itself is named isCommunity.
     */
    public boolean isCommunity;

    public boolean result ;

    public boolean isCommunity() {
        return isCommunity;
    }

    public void setCommunity(boolean community) {
        isCommunity = community;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
