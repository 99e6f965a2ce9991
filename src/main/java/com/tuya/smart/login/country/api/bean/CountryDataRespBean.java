/*
 * A plain bean filled from the cloud reply. Its fields are public and mirrored by getters and
 * setters with no checks, so any field may be null when the reply leaves it out.
 */
package com.tuya.smart.login.country.api.bean;

/**
 * One country of the cloud's country list (tuya.m.country.list): abbreviation, phone code and
 * names.
 */
public class CountryDataRespBean {

    public String abbr;
    /**
     * The phone code is kept as a string, not a number.
     */
    public String code;
    public String name;
    public String chinese;
    public String pinyin;

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
