package com.tuya.smart.appshell.narbar;

import com.tuya.smart.api.tab.bar.INavBar;

/**
 * The default tab bar of the home screen.
 */
public class FamilyNavBar implements INavBar {
}
