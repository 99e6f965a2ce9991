/*
 * Binds a switch row: the constructor looks up the title and switch views once, update writes the
 * title, tags the switch with its bean and sets its state, and the caller installs the change
 * listener separately through updateSwitchListener.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SwitchButton;

/**
 * Shows a switch row; the switch carries its bean as tag for the listener.
 */
public class SwitchTextViewHolder extends AbsTextViewHolder<SwitchTextBean> {
    public final TextView titleView;
    public final SwitchButton switchButton;

    public SwitchTextViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.menu_list_title);
        switchButton = view.findViewById(R.id.switch_button);
    }

    public void updateSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        switchButton.setOnCheckedChangeListener(listener);
    }

    @Override
    public void update(SwitchTextBean bean) {
        super.update(bean);
        titleView.setText(bean.getText());
        // The tag lets one shared change listener find the bean behind whichever switch was
        // toggled, since recycled holders reuse the same switch for other rows.
        switchButton.setTag(bean);
        // Set without animation and without firing the listener, so rebinding a recycled row does
        // not report a toggle the user never made.
        switchButton.setCheckedImmediatelyNoEvent(bean.isOpen());
    }
}
