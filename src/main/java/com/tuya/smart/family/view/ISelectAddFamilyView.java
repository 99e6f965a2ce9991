package com.tuya.smart.family.view;

/**
 * 选择 家庭 构建过程中的各个阶段的调用接口
 */
public interface ISelectAddFamilyView {
    /**
     * 更新小区名称
     *
     * @param provinceName
     * @param cityName
     * @param community
     */
    void updateCommunityData(String provinceName, String cityName, String community);

    /**
     * 更新
     * @param address
     * @param longitude
     * @param latitude
     */
    void setLocation(String address, double longitude, double latitude);

    /**
     * 更新房子数据相关显示
     * @param houseInfo
     */
    void updateHouseData(String houseInfo);

    /**
     * Asks the view to close its screen. Implementers must keep the spelling finishAcitivty
     * exactly, or they will not override it.
     */
    void finishAcitivty();
}
