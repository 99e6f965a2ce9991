/*
 * Holds a country-level reading plus coordinates, city and street address. Every field starts as
 * null or 0.0 and changes only through its setter.
 */
package com.syteno.stencil.bean.location;

/** Where the phone is: country (code, name, phone code) and the language the location was read in. */
public class LocationBean {
    private String countryCode;
    private String countryName;
    private String phoneCode;
    private String lang;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Both coordinates default to 0.0, which is a real point on the map, so a value of 0.0 cannot
     * distinguish an unset location from one at that spot.
     */
    private double lat;
    private double lon;
    /**
     * Separate from countryCode and countryName; nothing here keeps the city and country
     * consistent with each other.
     */
    private String cityCode;
    private String cityName;
    /**
     * Null until set, and independent of lat and lon.
     */
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
