package com.tuya.smart.api.tab.bar;

/**
 * The bar that holds the tab items of the home screen.
 */
public interface INavBar {
}
