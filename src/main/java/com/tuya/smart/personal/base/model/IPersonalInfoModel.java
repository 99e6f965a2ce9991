/*
 * Reads email, mobile and nickname; renames, sets real name and sex; onDestroy releases.
 */
package com.tuya.smart.personal.base.model;

public interface IPersonalInfoModel {
    String getEmail();

    String getMobile();

    String getNickName();

    void onDestroy();

    void reNickName(String nickName);

    void reRealName(String realName);

    void reSex(int sex);
}
