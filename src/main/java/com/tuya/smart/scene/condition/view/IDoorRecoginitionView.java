package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

/**
 * The door-lock recognition condition page ("a member arrives home"): the home's members to choose from.
 */
public interface IDoorRecoginitionView {
    void showMembers(List<MemberBean> members);
}
