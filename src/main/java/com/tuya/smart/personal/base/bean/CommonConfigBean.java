/*
 * Holds four strings of common app config: privacy, service agreement and FAQ values, plus a
 * customer service phone number. The accessors only read and write the fields, with no checks or
 * defaults, so each value is null until it is set.
 */
package com.tuya.smart.personal.base.bean;

/** The app's common config: agreement, privacy and FAQ links. */
public class CommonConfigBean {
    private String privacy;
    private String serviceAgreement;
    private String faq;
    private String customerServicePhone;

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getServiceAgreement() {
        return serviceAgreement;
    }

    public void setServiceAgreement(String serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

}
