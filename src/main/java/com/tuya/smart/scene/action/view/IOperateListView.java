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
}
