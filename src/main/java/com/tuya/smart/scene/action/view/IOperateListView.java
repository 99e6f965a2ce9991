package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.OperateBean;

import java.util.List;

/**
 * The value page of one function as OperateListPresenter drives it: a list of values or a number picker.
 */
public interface IOperateListView {
    void showDpChanged();

    void showHumidityTip();

    void setBarTitle(String title);

    void hideFinishMenu();

    void showChooseList(List<OperateBean> list);

    void showNumPicker(int max, int min, int step, int scale);

    void setNumPikerDefaultValue(int value);

    Object getChoose(boolean isValue);

    void finishActivity();

    // The condition pages (weather and device conditions) also show a city, an operator and a duration;
    // the action page shows none of them.
    default void showLocation() {
    }

    default void showGotoSetFamilyPosition() {
    }

    default void setLocationCityName(String city) {
    }

    default void setLocationCityName(com.syteno.stencil.bean.PlaceFacadeBean place) {
        setLocationCityName(place.getCity());
    }

    default String getLocationCityName() {
        return null;
    }

    default void showCurrentLocation() {
    }

    default void showDurationView() {
    }

    default void clearChoose() {
    }

    default void setOperaBean(OperateBean bean) {
    }

    default void adapterNotify() {
    }

    default void showOperateList(List<String> operators) {
    }

    default void setOperatePickerDefaultValue(int position) {
    }

    default int getOperater() {
        return 0;
    }
}
