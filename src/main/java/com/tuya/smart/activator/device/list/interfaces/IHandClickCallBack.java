package com.tuya.smart.activator.device.list.interfaces;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

/**
 * Taps on the two-pane category list: a level-1 entry on the left, a product on the right (its
 * group's tag code, whether it is known by product id (1) or only by category (0), and that id).
 */
public interface IHandClickCallBack {
    void leftClick(int position);

    void rightClick(CategoryLevelThirdBean bean, String tagCode, int activeType, String pid);
}
