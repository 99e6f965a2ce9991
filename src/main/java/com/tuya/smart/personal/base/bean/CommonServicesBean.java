/*
 * A plain holder for three strings: a customer service phone number and two agreement URLs. Each
 * has a plain getter and setter. The fields are also public, so they can be read and written
 * directly, and any field never set stays null.
 */
package com.tuya.smart.personal.base.bean;

public class CommonServicesBean {

    public String customerServicePhone;
    public String privacyAgreementUrl;
    public String userAgreementUrl;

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
