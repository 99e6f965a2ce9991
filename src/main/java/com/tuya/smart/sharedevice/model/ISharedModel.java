package com.tuya.smart.sharedevice.model;

import java.util.List;

/** The share requests SharedModel sends; each answer arrives as a message on the model's handler. */
public interface ISharedModel {
    void addMember(String countryCode, String mobile, String devsIdList, String gwid);

    void addUserShare(long gid, String countryCode, String mobile, List<String> devsIdList, boolean providePassword);

    void getSentList();

    void getReceivedList();

    void updateName(long shareId, String remarkName);

    void removeMember(String userId);

    void onDestroy();
}
