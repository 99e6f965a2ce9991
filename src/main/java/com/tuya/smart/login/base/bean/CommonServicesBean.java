/*
 * Holds the customer service phone number and the privacy and user agreement links.
 * LoginBusiness.getCommonServices names this class as its response type. The getters and setters
 * perform no checks, so any field left unset stays null.
 */
package com.tuya.smart.login.base.bean;

/**
 * 公共服务配置
 */

public class CommonServicesBean {

    public String customerServicePhone; // 客服电话

    public String privacyAgreementUrl; // 隐私协议url

    public String userAgreementUrl; // 用户协议url

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }
}
