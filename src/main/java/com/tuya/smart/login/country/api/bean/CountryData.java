package com.tuya.smart.login.country.api.bean;

/**
 * A country as the login screens show it: name, phone code and flag picture url.
 */
public class CountryData {

    public String countryName;
    public String countryCode;
    public String countryFlagUrl;

    public CountryData(String countryName, String countryCode, String countryFlagUrl) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.countryFlagUrl = countryFlagUrl;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }
}
