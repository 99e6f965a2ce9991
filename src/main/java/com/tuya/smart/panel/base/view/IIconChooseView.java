package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.usecase.panelmore.bean.ChooseIconGridData;

import java.util.List;

/**
 * The icon picker: the grid of group titles and icons.
 */
public interface IIconChooseView {
    void updateIconListView(List<ChooseIconGridData> list);
}
