package com.tuya.smart.homepage.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The "no devices yet" row.
 */
public class HomeUIEmpty implements IHomeUIItem {
}
