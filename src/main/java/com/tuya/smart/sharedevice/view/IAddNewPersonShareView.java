/*
 * Lets the presenter read and fill the account field and show the country.
 */
package com.tuya.smart.sharedevice.view;

public interface IAddNewPersonShareView {
    String getMobile();

    void setMobile(String mobile);

    void setCountry(String countryName, String phoneCode);
}
