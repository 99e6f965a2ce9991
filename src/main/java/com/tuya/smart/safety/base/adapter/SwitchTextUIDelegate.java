/*
 * Renders SwitchTextBean items as a row of text with a switch, and turns switch flips into updates
 * of the bean. The operator attaches the shared mSwitchListener to each holder when it is bound.
 * On a flip that listener reads the bean from the button's tag, stores the new state and the
 * button in it, then calls the optional mOnSwitchListener and finally records the click.
 */
package com.tuya.smart.safety.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.tuya.smart.personal.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.switchbt.OnSwitchListener;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder;

import unnamed.ClickTracker;

/**
 * 此delegate继承自BaseUIDelegate，形如 左侧文案 右侧开关 的控件
 */
public class SwitchTextUIDelegate extends BaseUIDelegate<SwitchTextBean, SwitchTextViewHolder> {
    public SwitchTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    public boolean isUIItemBeanYouT(IUIItemBean uiItemBean) {
        //当前UIDelegate具备解析数据的能力，在想要使用此Delegate时候，实现此方法，明确指定
        return uiItemBean instanceof SwitchTextBean;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.personal_delegate_text_switch;
    }

    /**
     * Binds the switch listener to the holder.
     */
    public IOperator mOperator = new IOperator<SwitchTextViewHolder>() {
        @Override
        public void listenerBind(SwitchTextViewHolder holder) {
            // If mSwitchListener has been set to null, the holder keeps whatever listener it had
            // before.
            if (mSwitchListener != null) {
                holder.updateSwitchListener(mSwitchListener);
            }
        }
    };


    @Override
    public IOperator generateOperator() {
        // Returns the same operator instance on every call, so all holders share one switch
        // listener.
        return mOperator;
    }

    /**
     * 定义一个Holder
     * 这个Holder 相当于Adapter的ViewHolder/ListViewHolder
     */
    @Override
    public SwitchTextViewHolder generateViewHolder(View item) {
        return new SwitchTextViewHolder(item);
    }

    /**
     * 具体View数据的更新
     */
    @Override
    public void updateViewHolder(final SwitchTextViewHolder viewHolder, final SwitchTextBean iuiItemBean) {
        viewHolder.update(iuiItemBean);
    }

    /**
     * Read on each flip, so a listener set after binding still receives later changes; null means
     * no callback is made.
     */
    public OnSwitchListener mOnSwitchListener = null;

    public void setOnSwitchListener(OnSwitchListener listener) {
        mOnSwitchListener = listener;
    }


    public CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The button's tag must hold its SwitchTextBean: a tag of another type fails the cast,
            // and a null tag fails at setOpen.
            SwitchTextBean bean = (SwitchTextBean) compoundButton.getTag();
            bean.setOpen(b);
            bean.setmButton(compoundButton);
            if (mOnSwitchListener != null) {
                mOnSwitchListener.onSwitchChanged(bean);
            }
            ClickTracker.track(compoundButton);
        }
    };
}
