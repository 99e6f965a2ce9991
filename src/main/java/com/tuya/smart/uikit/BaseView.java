package com.tuya.smart.uikit;

/**
 * A view of the UI kit that a theme's configuration (view_suite_config.json) can swap.
 */
public interface BaseView {
}
