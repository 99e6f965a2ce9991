/*
 * The bean has getters but no setters, so Builder is how the shown code fills it. Its fields are
 * still public, so other code can also assign them directly.
 */
package com.tuya.iotfusion.api.home;

/**
 * A home member as the member calls (add, update, transfer owner) take it. Built through Builder;
 * unset numbers are 0, unset strings null and admin false; autoAccept has no builder setter, so it is
 * always sent as false.
 */
public class MemberWrapperBean {

    /**
     * Long ids stay 0 when the builder never sets them.
     */
    public long homeId;
    public long memberId;
    public String nickName;
    public String realName;
    public String headPic;
    public String countryCode;
    public String account;
    /**
     * An int with no range check; any value given to setRole is stored as it is.
     */
    public int role;
    public boolean admin;
    public boolean autoAccept;

    public long getHomeId() {
        return homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAccount() {
        return account;
    }

    public int getRole() {
        return role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isAutoAccept() {
        return autoAccept;
    }

    public static class Builder {
        /**
         * One bean is created with the builder; each setter writes straight into it and returns
         * the builder, so calls can be chained.
         */
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setHomeId(long homeId) {
            bean.homeId = homeId;
            return this;
        }

        public Builder setMemberId(long memberId) {
            bean.memberId = memberId;
            return this;
        }

        public Builder setNickName(String nickName) {
            bean.nickName = nickName;
            return this;
        }

        public Builder setRealName(String realName) {
            bean.realName = realName;
            return this;
        }

        public Builder setHeadPic(String headPic) {
            bean.headPic = headPic;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            bean.countryCode = countryCode;
            return this;
        }

        public Builder setAccount(String account) {
            bean.account = account;
            return this;
        }

        public Builder setRole(int role) {
            bean.role = role;
            return this;
        }

        public Builder setAdmin(boolean admin) {
            bean.admin = admin;
            return this;
        }

        /**
         * Returns that same instance each time, not a copy. Two build calls give one object, and a
         * setter called after build changes the bean that was already handed out.
         */
        public MemberWrapperBean build() {
            return bean;
        }
    }
}
