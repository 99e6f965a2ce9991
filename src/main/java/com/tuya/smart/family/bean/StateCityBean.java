/*
 * Serializable city record with a code, a name and a list of districts. The nested DistrictBean is
 * also the district type used by StateProvinceBean.CityBean.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StateCityBean implements Serializable {

    public String cityCode;
    public String city;
    /**
     * Null until set. The getter hands back this same list rather than a copy.
     */
    public ArrayList<DistrictBean> districts;

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public ArrayList<DistrictBean> getDistricts() {
        return districts;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistricts(ArrayList<DistrictBean> districts) {
        this.districts = districts;
    }

    /**
     * Also referenced from StateProvinceBean.CityBean. Changing its fields changes both city
     * shapes and their serialized form.
     */
    public static class DistrictBean implements Serializable {

        public String district;
        public String districtCode;

        public String getDistrict() {
            return district;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setDistrictCode(String districtCode) {
            this.districtCode = districtCode;
        }


    }
}
