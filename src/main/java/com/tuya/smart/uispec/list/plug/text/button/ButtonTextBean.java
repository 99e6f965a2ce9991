package com.tuya.smart.uispec.list.plug.text.button;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A row that is one button (remove, leave ...).
 */
public class ButtonTextBean extends TextBean {
}
