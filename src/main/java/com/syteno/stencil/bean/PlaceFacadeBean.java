package com.syteno.stencil.bean;

/**
 * A city the scene pages show and choose for weather conditions and effective periods: the cloud's
 * city (id, name, area, province, pinyin) plus the street address a map pick adds.
 */
public class PlaceFacadeBean {
    private long cityId;
    private String city;
    private String area;
    private String province;
    private String pinyin;
    private boolean choose;
    private String address;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
