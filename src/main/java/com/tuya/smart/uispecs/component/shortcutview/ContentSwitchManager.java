/*
 * Backs a shortcut-dialog page with a single on/off switch whose state lives in chooseStatus. A
 * tap flips it, marks the bean as changed or unchanged, and notifies a ConfirmReturnListener.
 * External updates go through setData and only redraw. Drawing is always done by the private
 * setSwitchStatus, which reads chooseStatus.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ClickTracker;

public class ContentSwitchManager extends IShortcutContentManager{

    public LinearLayout llSwitch;
    public FrameLayout flSwitch;
    public ImageView ivSwitchCenter;
    public TextView tvStatus;
    public ContentTypeSwitchBean bean;
    public IDialogListener listener;
    /**
     * Starts from the bean's status; setData changes it without writing back to the bean.
     */
    public boolean chooseStatus;
    public ContentSwitchManager(Context context, ContentTypeSwitchBean bean, IDialogListener iDialogListener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_switch, null);
        this.bean = bean;
        this.listener = iDialogListener;
        initView();
    }

    private void initView() {
        llSwitch = (LinearLayout) mContentView.findViewById(R.id.ll_switch);
        flSwitch = (FrameLayout) mContentView.findViewById(R.id.fl_switch);
        ivSwitchCenter = (ImageView) mContentView.findViewById(R.id.iv_switch_center);
        tvStatus = (TextView) mContentView.findViewById(R.id.tv_status);
        chooseStatus = bean.isChooseStatus();
        setSwitchStatus();
        llSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle happens only when the listener is a ConfirmReturnListener; otherwise
                // the tap is just tracked and the switch stays unchanged.
                if(listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    chooseStatus = !chooseStatus;
                    bean.setChooseStatus(chooseStatus);
                    // currentObject holds the new state only while it differs from the bean's
                    // first value, and is null once toggled back.
                    if(bean.getFirst() != (boolean)getData()){
                        bean.setCurrentObject(getData());
                    }else {
                        bean.setCurrentObject(null);
                    }
                    ((FamilyDialogUtils.ConfirmReturnListener)listener).onChange(bean.getPosition(), getData());
                    setSwitchStatus();
                }
                ClickTracker.track(view);
            }
        });
    }


    @Override
    public Object getData() {
        return chooseStatus;
    }

    @Override
    public void setData(Object obj, IDpParseBean dpParseBean) {
        if(obj != null && obj instanceof Boolean) {
            setSwitchStatus((Boolean) obj);
        }
    }

    public void setSwitchStatus(boolean status) {
        this.chooseStatus = status;
        setSwitchStatus();
    }

    private void setSwitchStatus() {
        flSwitch.setSelected(chooseStatus);
        // When on, the center icon is tinted with the M3 N1 theme color; when off it uses B4 N3.
        ivSwitchCenter.setColorFilter(chooseStatus ? TyTheme.INSTANCE.M3().getN1() : TyTheme.INSTANCE.B4().getN3(), android.graphics.PorterDuff.Mode.SRC_IN);
        // The status text comes from a map keyed by the boolean state; a missing map or empty
        // entry shows empty text.
        if(bean.getSwitchStatus() == null || TextUtils.isEmpty(bean.getSwitchStatus().get(chooseStatus))) {
            tvStatus.setText("");
        }else {
            tvStatus.setText(bean.getSwitchStatus().get(chooseStatus));
        }
    }
}
