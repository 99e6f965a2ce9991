/*
 * Builds and shows a bottom-anchored dialog with two three-column grids of smart keys, the
 * commonly used keys and all keys, both filled from the bean given to the constructor. show()
 * inflates the layout, then initView finds the views and binds one adapter per grid, and only
 * after that initClick wires the listeners, because they dereference those views and adapters.
 * Edit, Confirm and Cancel switch both adapters in and out of edit mode and swap the two footers.
 * In edit mode the adapters' edit callbacks move keys into or out of the common list, and the
 * all-keys adapter is re-sent the common list after each change. Outside edit mode a tapped key
 * goes to the view's remoteOpenDoor.
 */
package com.tuya.smart.xhzj_home_ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.adapter.SmartKeyDialogAdapter;
import com.tuya.smart.xhzj_home_ui.adapter.SpacesItemDecoration;
import com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean;
import com.tuya.smart.xhzj_home_ui.view.ISmartPassView;

import unnamed.ClickTracker;

public class SmartKeyDialog {
    public Context mContext;
    public ISmartPassView mView;
    public CustomDialog dialog;

    public RecyclerView rvCommonlyUserSmartKey;
    public RecyclerView rvAllSmartKey;
    public AppCompatTextView tvEdit;
    public AppCompatTextView tvConfirm;
    public AppCompatTextView tvCancel;
    public LinearLayout llFooterConfirmSmartPassKeys;
    public LinearLayout llFooterEditSmartPassKeys;
    public SmartKeyListBean smartKeyListBean;
    public SmartKeyDialogAdapter mCommonlyKeyAdapter;
    public SmartKeyDialogAdapter mAllSmartKeyAdapter;
    /**
     * Edit, Confirm and Cancel each invert this flag instead of assigning it, then pass the new
     * value to both adapters.
     */
    public boolean isEdit = false;//用户是否点击了编辑

    /**
     * Only stores its arguments; no views or dialog exist until show() runs.
     */
    public SmartKeyDialog(Context mContext, SmartKeyListBean bean, ISmartPassView mView) {
        this.mContext = mContext;
        this.mView = mView;
        smartKeyListBean = bean;
    }

    private void initClick() {
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-sending the common list lets the all-keys grid know which keys are already
                // chosen before any edit callback fires.
                isEdit = !isEdit;
                mCommonlyKeyAdapter.setEditModel(isEdit);
                mAllSmartKeyAdapter.setEditModel(isEdit);
                mAllSmartKeyAdapter.setChooseData(mCommonlyKeyAdapter.getData());
                // The edit footer is hidden and the confirm footer shown; Confirm and Cancel
                // reverse this swap.
                llFooterEditSmartPassKeys.setVisibility(View.GONE);
                llFooterConfirmSmartPassKeys.setVisibility(View.VISIBLE);
                ClickTracker.trackClick(view);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEdit = !isEdit;
                mCommonlyKeyAdapter.setEditModel(isEdit);
                mAllSmartKeyAdapter.setEditModel(isEdit);
                llFooterEditSmartPassKeys.setVisibility(View.VISIBLE);
                llFooterConfirmSmartPassKeys.setVisibility(View.GONE);
                // The edited common list is handed to the view; this listener does not dismiss the
                // dialog itself.
                mView.updateOftenKeys(mCommonlyKeyAdapter.getData());
                ClickTracker.trackClick(view);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both grids are reloaded from the constructor's bean, so edits made since Edit
                // was pressed are dropped before the view dismisses the dialog.
                mCommonlyKeyAdapter.setData(smartKeyListBean.getCommonlyUsedKeys());
                mAllSmartKeyAdapter.setData(smartKeyListBean.getAllKeys());
                isEdit = !isEdit;
                mCommonlyKeyAdapter.setEditModel(isEdit);
                mAllSmartKeyAdapter.setEditModel(isEdit);
                llFooterEditSmartPassKeys.setVisibility(View.VISIBLE);
                llFooterConfirmSmartPassKeys.setVisibility(View.GONE);
                mView.dismissDialog();
                ClickTracker.trackClick(view);
            }
        });

        mCommonlyKeyAdapter.setListener(new SmartKeyDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isEdit, SmartKeyListBean.SmartKeyBean bean) {
                // This isEdit is the value the adapter reports, not the dialog's field.
                if (!isEdit) {
                    mView.remoteOpenDoor(bean);
                }
            }

            @Override
            public void onEditClick(SmartKeyListBean.SmartKeyBean bean) {
                // After removing a key from the common grid, the all-keys adapter gets the updated
                // common list so both grids stay consistent.
                mCommonlyKeyAdapter.deleteItem(bean);
                mAllSmartKeyAdapter.setChooseData(mCommonlyKeyAdapter.getData());
            }
        });
        mAllSmartKeyAdapter.setListener(new SmartKeyDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isEdit, SmartKeyListBean.SmartKeyBean bean) {
                if (!isEdit) {
                    mView.remoteOpenDoor(bean);
                }
            }

            @Override
            public void onEditClick(SmartKeyListBean.SmartKeyBean bean) {
                // A key picked in the all-keys grid is appended to the common grid, then the
                // selection is re-sent to the all-keys adapter.
                mCommonlyKeyAdapter.addItem(bean);
                mAllSmartKeyAdapter.setChooseData(mCommonlyKeyAdapter.getData());
            }
        });
    }

    private void initView(View view) {
        rvCommonlyUserSmartKey = view.findViewById(R.id.rv_commonly_user_smart_key);
        rvAllSmartKey = view.findViewById(R.id.rv_all_smart_key);
        tvEdit = view.findViewById(R.id.tv_edit);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        llFooterConfirmSmartPassKeys = view.findViewById(R.id.ll_footer_confirm_smart_pass_keys);
        llFooterEditSmartPassKeys = view.findViewById(R.id.ll_footer_edit_smart_pass_keys);

        // Two separate adapter instances, one per grid, that differ only in the boolean passed to
        // the constructor.
        mCommonlyKeyAdapter = new SmartKeyDialogAdapter(mContext, true);
        mAllSmartKeyAdapter = new SmartKeyDialogAdapter(mContext, false);

        // Each grid gets its own decoration instance built with the same spacing value of 5.
        SpacesItemDecoration decoration = new SpacesItemDecoration(5);
        rvCommonlyUserSmartKey.addItemDecoration(decoration);
        rvCommonlyUserSmartKey.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvCommonlyUserSmartKey.setAdapter(mCommonlyKeyAdapter);
        mCommonlyKeyAdapter.setData(smartKeyListBean.getCommonlyUsedKeys());

        SpacesItemDecoration decoration2 = new SpacesItemDecoration(5);
        rvAllSmartKey.addItemDecoration(decoration2);
        rvAllSmartKey.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvAllSmartKey.setAdapter(mAllSmartKeyAdapter);
        mAllSmartKeyAdapter.setData(smartKeyListBean.getAllKeys());
    }

    public CustomDialog show() {
        // A finishing Activity gets no dialog and the method returns null, so callers must handle
        // a null result.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing())
                return null;
        }
        // A new dialog is built on every call and replaces the one held in the field.
        dialog = new CustomDialog(mContext, R.style.FamilyDialog);
        View view = View.inflate(mContext, R.layout.layout_smart_key_dialog, null);
        initView(view);
        initClick();
        // Content is set before the window is sized, and setDialogSize then watches the inflated
        // view's later layouts.
        dialog.setContentView(view);
        setMatchWidthDialog(dialog);
        setDialogSize(view);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        dialog.show();
        return dialog;
    }

    /**
     * After each layout, a content view taller than two thirds of the display is clamped to that
     * height at full width; for a 2400 px display the limit is 2 * 2400 / 3 = 1600, so an 1800 px
     * view is set to 1600. Multiplying before dividing keeps integer truncation to one step. Once
     * clamped, the new height equals the limit, so the next layout does not reset it again.
     */
    private void setDialogSize(View mView) {
        mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int viewHeight = mView.getHeight();
                int maxHeight = 2 * getScreenDispalyHeight(mView.getContext()) / 3;
                if (viewHeight > maxHeight) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            -1, maxHeight);
                    mView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Returns the default display's height in pixels as reported by the WindowManager.
     */
    public static int getScreenDispalyHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * The width is the screen width minus 16 dp in total, and y lifts the window 16 dp above the
     * bottom edge; for example a 1080 px screen at density 2.75 gives 1080 - 44 = 1036 px. Nothing
     * changes when the dialog has no window.
     */
    private void setMatchWidthDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int width = Utils.getScreenWidth(dialog.getContext());
            int margin = dpToPx(dialog.getContext(), 16);
            params.gravity = Gravity.BOTTOM;
            params.width = width - margin;
            params.y = dpToPx(dialog.getContext(), 16);
            window.setAttributes(params);
        }
    }

    /**
     * Rounds to the nearest pixel, so 16 dp at density 2.75 gives 44 and at density 1.5 gives 24.
     */
    private int dpToPx(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }
}
