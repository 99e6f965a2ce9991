/*
 * Binds a plain text row: the title view is looked up once in the constructor, and update copies
 * the bean's text into it after the base holder's update.
 */
package com.tuya.smart.uispec.list.plug.text.title;

import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;

/**
 * Shows a plain text row.
 */
public class TitleTextViewHolder extends AbsTextViewHolder<TitleTextBean> {
    public final TextView titleView;

    public TitleTextViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.menu_list_title);
    }

    @Override
    public void update(TitleTextBean bean) {
        super.update(bean);
        titleView.setText(bean.getText());
    }
}
