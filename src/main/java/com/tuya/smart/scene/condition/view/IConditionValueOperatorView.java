package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.base.bean.ShowValueBean;

import java.util.List;

/** The page that sets a value condition (temperature, humidity, a device's number): operator, value and city. */
public interface IConditionValueOperatorView {
    void setToolBarTitle(String title);

    void showLocationView();

    void showGotoSetFamilyPosition();

    void setLocationCityName(String city);

    String getLocalTextName();

    void showCurrentLocation();

    void showDisplayDataView();

    void showOperatorsView(List<String> operators, String chosen);

    void showValueTypeView(ShowValueBean bean);
}
