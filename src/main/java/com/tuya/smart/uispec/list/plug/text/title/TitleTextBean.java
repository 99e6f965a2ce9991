package com.tuya.smart.uispec.list.plug.text.title;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A plain text row.
 */
public class TitleTextBean extends TextBean {
}
