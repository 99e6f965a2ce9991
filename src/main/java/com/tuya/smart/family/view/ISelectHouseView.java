/*
 * Screen callbacks for house selection: project name, list items, and layout by space type.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.HouseProjectUiBean;

import java.util.ArrayList;

public interface ISelectHouseView {
    void updateProjectName(String projectName);
    void updateAdapter(ArrayList<HouseProjectUiBean> uiBeans);
    void updateViewForSpaceType(int spaceType);

}
