/*
 * Builds a RadioGroup with one button per bean name and keeps the bean's selected index in step
 * with the checked button. When the user picks a button, the new index goes to the listener
 * through onChange. When the device reports a value, setData checks the matching button under a
 * flag, so that change is not sent back.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * Shortcut page that picks one of the bean's names; a pick is told to a ConfirmReturnListener at
 * once (onChange with the page's position and the picked index).
 */
public class ShortcutContentSingleChoiceManger extends IShortcutContentManager {
    public final ContentTypeSingleChooseBean bean;
    public final IDialogListener listener;
    public final RadioGroup group;
    /**
     * True only while setData is checking a button, so the change listener can tell a device
     * report from a user pick.
     */
    private boolean updatingFromDevice;

    public ShortcutContentSingleChoiceManger(Context context, ContentTypeSingleChooseBean bean, IDialogListener listener) {
        // No layout resource is inflated; the content view is the RadioGroup assigned at the end
        // of this constructor.
        super(context, 0, null);
        this.bean = bean;
        this.listener = listener;
        group = new RadioGroup(context);
        for (int i = 0; i < bean.getNames().size(); i++) {
            RadioButton button = new RadioButton(context);
            // The button id is the name index plus one. For example, the name at index 2 gets id
            // 3, and the change listener turns it back with checkedId - 1.
            button.setId(i + 1);
            button.setText(bean.getNames().get(i));
            group.addView(button);
        }
        // A negative selected index leaves every button unchecked.
        if (bean.getSelected() >= 0) {
            group.check(bean.getSelected() + 1);
        }
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // Runs for device updates too, so getData reports what is on screen even when onChange
            // is suppressed.
            bean.setSelected(checkedId - 1);
            if (!updatingFromDevice && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                ((FamilyDialogUtils.ConfirmReturnListener) listener).onChange(bean.getPosition(), getData());
            }
        });
        mContentView = group;
    }

    @Override
    public Object getData() {
        return bean.getSelected();
    }

    @Override
    public void setData(Object obj, IDpParseBean dpParseBean) {
        // The check is skipped when the reported index already equals the selected one. For
        // example, a report of 2 while 1 is selected checks id 3, the bean becomes 2, and no
        // onChange is sent.
        if (obj instanceof Integer && (Integer) obj != bean.getSelected()) {
            updatingFromDevice = true;
            // The finally block resets the flag even if the change listener throws, so later user
            // picks still reach onChange.
            try {
                group.check((Integer) obj + 1);
            } finally {
                updatingFromDevice = false;
            }
        }
    }
}
