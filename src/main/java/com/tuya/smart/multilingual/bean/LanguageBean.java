/*
 * Holds one language's display name, code and region as three strings. The no-argument constructor
 * leaves all three null, so readers such as Constant.searchSpecificLanguage must allow a null
 * code.
 */
package com.tuya.smart.multilingual.bean;

/** One language of the debug list: its shown name, its code and its region. */
public class LanguageBean {
    private String languageType;
    private String languageCode;
    private String languageRegion;

    public LanguageBean() {
    }

    /**
     * Stores the arguments as given, with no check for null or empty values; the order is name,
     * then code, then region.
     */
    public LanguageBean(String languageType, String languageCode, String languageRegion) {
        this.languageType = languageType;
        this.languageCode = languageCode;
        this.languageRegion = languageRegion;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageRegion() {
        return languageRegion;
    }

    public void setLanguageRegion(String languageRegion) {
        this.languageRegion = languageRegion;
    }
}
