/*
 * Holds a user's profile, session and connection data and carries it across process boundaries as
 * an Android Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * identical order. The nested domain and mqttConfig are serialized inline through their own
 * writeToParcel and CREATOR, and extras is written as a raw map. clone makes a shallow copy, so
 * the nested Domain, MqttConfigBean and extras map stay shared with the original. The remaining
 * getters and setters only read and write the public fields.
 */
package com.tuya.iotfusion.api.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.tuya.smart.android.user.bean.Domain;

import java.util.HashMap;
import java.util.Map;

public class FusionUser implements Parcelable, Cloneable {
    public int regFrom;
    public String username;
    /**
     * Not written by writeToParcel or read by CREATOR, so it comes back null after a parcel round
     * trip.
     */
    public String email;
    public String nickName;

    /**
     * Also left out of parceling, so it comes back null after a round trip.
     */
    public String realName;

    /**
     * Also left out of parceling, so it reads back as 0.
     */
    public int sex;
    public String phoneCode;
    public String partnerIdentity;
    public String mobile;
    public String uid;
    public String sid;
    public String headPic;
    public String timezoneId;
    public String service;
    public String ecode;
    public int dataVersion;
    public int userType;
    public int productCount;
    public Domain domain;
    public int tempUnit;
    public String snsNickname;
    public String copUid;
    /**
     * 配置Mqtt的连接信息类
     * */
    public MqttConfigBean mqttConfig;

    /**
     * 预留字段
     */
    public Map<String, Object> extras;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added or moved on one
     * side must change at the same position on the other, or every later read shifts.
     */
    public static final Parcelable.Creator<FusionUser> CREATOR = new
            Parcelable.Creator<FusionUser>() {
                public FusionUser createFromParcel(Parcel parcel) {
                    // Starts from the default constructor, so the fields that are not parceled
                    // keep their defaults.
                    FusionUser user = new FusionUser();
                    user.regFrom = parcel.readInt();
                    user.username = parcel.readString();
                    user.sid = parcel.readString();
                    user.uid = parcel.readString();
                    user.service = parcel.readString();
                    user.ecode = parcel.readString();
                    user.nickName = parcel.readString();
                    user.phoneCode = parcel.readString();
                    user.partnerIdentity = parcel.readString();
                    user.mobile = parcel.readString();
                    user.userType = parcel.readInt();
                    user.productCount = parcel.readInt();
                    // Domain is read inline with no presence marker. writeToParcel must therefore
                    // always have written a full Domain at this position.
                    user.domain = Domain.CREATOR.createFromParcel(parcel);
                    user.headPic = parcel.readString();
                    user.timezoneId = parcel.readString();
                    user.dataVersion = parcel.readInt();
                    user.tempUnit = parcel.readInt();
                    user.snsNickname = parcel.readString();
                    user.copUid = parcel.readString();
                    // Like domain, this is read inline with no marker, matching the unconditional
                    // mqttConfig write.
                    user.mqttConfig = MqttConfigBean.CREATOR.createFromParcel(parcel);
                    // Map values are unparceled with HashMap's class loader. A map written as null
                    // reads back as null.
                    user.extras = parcel.readHashMap(HashMap.class.getClassLoader());
                    return user;
                }

                // Allocates a null-filled array of the requested size for typed-array reads.
                public FusionUser[] newArray(int size) {
                    return new FusionUser[size];
                }
            };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Returns a shallow field copy. Because the class implements Cloneable, super.clone does not
     * throw, and the catch path that returns null is not taken.
     */
    public Object clone() {
        FusionUser clone = null;
        try {
            clone = (FusionUser) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    public String getCopUid() {
        return copUid;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getEcode() {
        return ecode;
    }

    public String getEmail() {
        return email;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMobile() {
        return mobile;
    }

    public MqttConfigBean getMqttConfig() {
        return mqttConfig;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPartnerIdentity() {
        return partnerIdentity;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getRealName() {
        return realName;
    }

    public int getRegFrom() {
        return regFrom;
    }

    public String getService() {
        return service;
    }

    public int getSex() {
        return sex;
    }

    public String getSid() {
        return sid;
    }

    public String getSnsNickname() {
        return snsNickname;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public String getUid() {
        return uid;
    }

    public int getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public void setCopUid(String copUid) {
        this.copUid = copUid;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMqttConfig(MqttConfigBean mqttConfig) {
        this.mqttConfig = mqttConfig;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPartnerIdentity(String partnerIdentity) {
        this.partnerIdentity = partnerIdentity;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRegFrom(int regFrom) {
        this.regFrom = regFrom;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSnsNickname(String snsNickname) {
        this.snsNickname = snsNickname;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Flags are forwarded unchanged to the nested Domain and MqttConfigBean writers.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.regFrom);
        parcel.writeString(this.username);
        parcel.writeString(this.sid);
        parcel.writeString(this.uid);
        parcel.writeString(this.service);
        parcel.writeString(this.ecode);
        parcel.writeString(this.nickName);
        parcel.writeString(this.phoneCode);
        parcel.writeString(this.partnerIdentity);
        parcel.writeString(this.mobile);
        parcel.writeInt(this.userType);
        parcel.writeInt(this.productCount);
        // Called without a null check, so domain must be set before parceling.
        this.domain.writeToParcel(parcel, flags);
        parcel.writeString(this.headPic);
        parcel.writeString(this.timezoneId);
        parcel.writeInt(this.dataVersion);
        parcel.writeInt(this.tempUnit);
        parcel.writeString(this.snsNickname);
        parcel.writeString(this.copUid);
        // Likewise mqttConfig must be non-null here, or parceling fails.
        this.mqttConfig.writeToParcel(parcel, flags);
        // The map is written last, matching the final readHashMap in CREATOR.
        parcel.writeMap(this.extras);
    }
}
