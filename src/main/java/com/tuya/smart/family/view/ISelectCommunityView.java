/*
 * Callbacks a presenter uses to push region data to the screen in stages: first all provinces,
 * then the cities of one province, then that area's community projects.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.CommunityProjectBean;
import com.tuya.smart.family.bean.StateCityBean;
import com.tuya.smart.family.bean.StateProvinceBean;

import java.util.ArrayList;

public interface ISelectCommunityView {
    //更新所有的省的数据
    void udpateProvincesData(ArrayList<StateProvinceBean> provinces);

    //更新某一个省的所有城市的数据
    void updateCityData(ArrayList<StateCityBean> cityBeans);

    //更新小区数据
    void updateProjectData(ArrayList<CommunityProjectBean> communityProjectBeans);

}
