package com.tuya.smart.uispec.list.plug.text;

/**
 * Told which text row was tapped.
 */
public interface OnTextItemClickListener {
    void onItemClick(TextBean bean);
}
