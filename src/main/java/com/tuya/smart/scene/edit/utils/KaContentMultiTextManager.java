/*
 * Shows a tappable list of strings as dialog content. A tap on a row calls the listener's
 * onConfirm with the row index and then dismisses the dialog. Each constructor stores its
 * arguments and calls initView, which connects a KaTextAdapter to the RecyclerView in the
 * inherited content view.
 */
package com.tuya.smart.scene.edit.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.IContentManager;

/**
 * 底部列表内容，点击条目即回调并关闭弹框
 */
public class KaContentMultiTextManager extends IContentManager {


    public String[] items;
    public int textColor;
    public BooleanConfirmAndCancelListener listener;
    public RecyclerView mRv;
    public KaTextAdapter adapter;
    public String currentItem;
    public boolean isFirstItemTopCorner = false;

    /**
     * Passes -1 as the text color. The call chain ends at the int-color constructor, with
     * isFirstItemTopCorner false and no current item.
     */
    public KaContentMultiTextManager(Context context, String[] items, BooleanConfirmAndCancelListener listener) {
        this(context, items, -1, listener);
    }

    public KaContentMultiTextManager(Context context, String[] items, boolean isFirstItemTopCorner, BooleanConfirmAndCancelListener listener) {
        this(context, items, -1, isFirstItemTopCorner, listener);
    }

    /**
     * A textColor of -1 makes the adapter use its default color. currentItem is the string the
     * adapter highlights.
     */
    public KaContentMultiTextManager(Context context, String[] items, String currentItem, boolean isFirstItemTopCorner, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        this.items = items.clone();
        this.listener = listener;
        this.textColor = -1;
        this.currentItem = currentItem;
        this.isFirstItemTopCorner = isFirstItemTopCorner;
        initView();
    }

    /**
     * currentItem stays null here, so no row is highlighted unless an entry is itself null.
     */
    public KaContentMultiTextManager(Context context, String[] items, int textColor, boolean isFirstItemTopCorner, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        this.items = items.clone();
        this.listener = listener;
        this.textColor = textColor;
        this.isFirstItemTopCorner = isFirstItemTopCorner;
        initView();
    }

    public KaContentMultiTextManager(Context context, String[] items, int textColor, BooleanConfirmAndCancelListener listener) {
        this(context, items, textColor, false, listener);
    }

    /**
     * Runs after every field is set, because the adapter copies items, currentItem, textColor and
     * isFirstItemTopCorner now. Changing these fields later does not reach the adapter.
     */
    private void initView() {
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new KaTextAdapter(items, currentItem, activityWeakReference.get(), textColor, isFirstItemTopCorner);
        mRv.setAdapter(adapter);
        adapter.setListener(new KaTextAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    // The index is boxed into the Object argument, and showBottomChooseDialog
                    // casts it back to int. The boolean that onConfirm returns is ignored.
                    listener.onConfirm(position);
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                    // Clearing the field after dismissing stops a later tap from dismissing a
                    // second time.
                    mDialog = null;
                }
            }
        });
    }

}
