/*
 * Serializable province → city → district hierarchy built from mutable beans, with no logic beyond
 * accessors. CityBean keeps its districts as StateCityBean.DistrictBean, not as the DistrictBean
 * nested in this class. The two district classes have the same fields but are distinct types.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StateProvinceBean implements Serializable {

    public String province;
    public String provinceCode;
    /**
     * Null until set. The getter returns the stored list itself.
     */
    public ArrayList<CityBean> cities;

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public ArrayList<CityBean> getCities() {
        return cities;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCities(ArrayList<CityBean> cities) {
        this.cities = cities;
    }

    /**
     * Has the same fields as StateCityBean but is a separate class. Converting between them means
     * copying field by field.
     */
    public static class CityBean implements Serializable {

        public String cityCode;
        public String city;
        /**
         * Typed to StateCityBean.DistrictBean, so instances of this file's own DistrictBean cannot
         * be put in this list.
         */
        public ArrayList<StateCityBean.DistrictBean> districts;

        public String getCityCode() {
            return cityCode;
        }

        public String getCity() {
            return city;
        }

        public ArrayList<StateCityBean.DistrictBean> getDistricts() {
            return districts;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistricts(ArrayList<StateCityBean.DistrictBean> districts) {
            this.districts = districts;
        }



    }

    /**
     * Same fields as StateCityBean.DistrictBean, but not assignable to it. CityBean's districts
     * list does not take this type.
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
