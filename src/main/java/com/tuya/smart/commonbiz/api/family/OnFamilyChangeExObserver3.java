package com.tuya.smart.commonbiz.api.family;

/**
 * Adds a callback for a family removed by its owner on top of OnFamilyChangeExObserver2.
 */
public interface OnFamilyChangeExObserver3 extends OnFamilyChangeExObserver2 {

    /**
     * 当家庭被创造者删除的回调
     * @param familyId
     * @param familyName
     * @param isCurrentFamily 是否是当前家庭
     */
    void onFamilyRemovedByOwner(long familyId, String familyName, boolean isCurrentFamily);
}
