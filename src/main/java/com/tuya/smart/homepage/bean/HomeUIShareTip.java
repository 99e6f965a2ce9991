package com.tuya.smart.homepage.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The row that points to devices shared with me.
 */
public class HomeUIShareTip implements IHomeUIItem {
}
