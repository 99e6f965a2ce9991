/*
 * Binds switch rows: items that are SwitchTextBean get the switch layout and a
 * SwitchTextViewHolder. The operator attaches one shared check-change listener to each bound
 * holder. When a switch flips, that listener writes the new state and the button into the bean
 * taken from the button's tag, then notifies the registered OnSwitchListener and records the
 * click.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispecs.R;

import unnamed.ClickTracker;

public class SwitchTextUIDelegate extends BaseUIDelegate<SwitchTextBean, SwitchTextViewHolder> {

    public OnSwitchListener mOnSwitchListener = null;
    @Override
    public IOperator generateOperator() {
        return mOperator;
    }
    /**
     * The anonymous class reads mSwitchListener when listenerBind runs, not at construction, so it
     * sees that field even though the field is initialized after this one.
     */
    public IOperator<SwitchTextViewHolder> mOperator = new IOperator<SwitchTextViewHolder>() {
        @Override
        public void listenerBind(SwitchTextViewHolder viewHolder) {
            if (null != mSwitchListener) {
                viewHolder.updateSwitchListener(mSwitchListener);
            }
        }
    };
    public SwitchTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.baselist_delegate_text_switch;
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean iuiItemBean) {
        return iuiItemBean instanceof SwitchTextBean;
    }
    public CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag must hold this row's SwitchTextBean: another type fails the cast, and a null
            // tag fails on setOpen.
            SwitchTextBean uiItemBean = (SwitchTextBean)buttonView.getTag();
            uiItemBean.setOpen(isChecked);
            uiItemBean.setmButton(buttonView);
            if (null != mOnSwitchListener) {
                mOnSwitchListener.onSwitchChanged(uiItemBean);
            }
            ClickTracker.trackClick(buttonView);
        }
    };

    public void setOnSwitchListener(OnSwitchListener switchListener) {
        mOnSwitchListener = switchListener;
    }

    @Override
    public SwitchTextViewHolder generateViewHolder(View view) {
        return new SwitchTextViewHolder(view);
    }

    @Override
    public void updateViewHolder(SwitchTextViewHolder switchTextViewHolder,
                                    SwitchTextBean switchTextBean) {
        switchTextViewHolder.update(switchTextBean);
    }
}
