package com.tuya.smart.personal.ui.base.event;

/** Event: redraw the personal page. */
public class FragmentRefreshModel {
}
