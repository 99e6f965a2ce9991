/*
 * Holds a user's profile: identity and contact strings, the user type kept as a string, a few int
 * settings, an SDK Domain and a free-form extras map. Each field has a getter and setter that read
 * or write it directly, with no checks or conversion.
 */
package com.tuya.smart.login.base.bean;

import com.tuya.smart.android.user.bean.Domain;

import java.util.Map;

/**
 * 个人信息: the user profile returned by the user-info update request.
 */
public class PersonalBean {

    public String username;
    public String nickname;
    public String realName;
    public String headPic;
    public String mobile;
    public String email;
    /**
     * Kept as a string ID, with no parsing or checking here.
     */
    public String timezoneId;
    /**
     * Sent as a string; callers parse it into the SDK user's int user type.
     */
    public String userType;
    /**
     * regFrom, tempUnit and sex are plain ints, so each reads 0 until set; the bean gives no
     * meaning to their values.
     */
    public int regFrom;
    public int tempUnit;
    public int sex;
    /**
     * Uses the SDK's Domain type, held by reference.
     */
    public Domain domain;
    /**
     * The setter stores and the getter returns the same map reference, so changes made through
     * either are shared.
     */
    public Map<String, Object> extras;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(int regFrom) {
        this.regFrom = regFrom;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
