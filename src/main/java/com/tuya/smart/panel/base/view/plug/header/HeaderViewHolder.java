/*
 * Binds a HeaderBean to the header row. It sets the base text holder's state, then the name and
 * room views, then whether the row takes taps.
 */
package com.tuya.smart.panel.base.view.plug.header;

import android.view.View;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

/**
 * Shows a HeaderBean: name and room.
 */
public class HeaderViewHolder extends AbsTextViewHolder<HeaderBean> {
    public final TextView mName;
    public final TextView mRoom;

    public HeaderViewHolder(View view) {
        super(view);
        mName = view.findViewById(R.id.tv_panel_more_header_name);
        mRoom = view.findViewById(R.id.tv_panel_more_header_room);
    }

    @Override
    public void update(HeaderBean bean) {
        // The base text holder's update runs first, before the name and room views are filled.
        super.update(bean);
        mName.setText(bean.getText());
        mRoom.setText(bean.roomName);
        // Set on every bind, so a recycled holder never keeps the previous bean's clickable
        // setting.
        itemView.setClickable(bean.clickable);
    }
}
