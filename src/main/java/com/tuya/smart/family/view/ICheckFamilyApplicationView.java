/*
 * View callback that receives a list of fusion home beans to display.
 */
package com.tuya.smart.family.view;

import com.tuya.iotfusion.api.home.FusionHomeBean;

import java.util.List;

public interface ICheckFamilyApplicationView {
    void updataData(List<FusionHomeBean> list);
}
