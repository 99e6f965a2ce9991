/*
 * Binds one keep-alive check item card: a title, a description taken from the item's operation
 * path, a toggle view that receives the click listener, and a second toggle view for the activated
 * state. Each setter stores its value, sets its own bit in mDirtyFlags under the object lock and
 * requests a rebind. executeBindings later takes and clears all bits at once and updates only the
 * views whose mask matches. invalidateAll sets bit 0x10, which every mask includes, so the first
 * pass after construction writes every view; the view model is accepted but no view reads it.
 */
package com.tuya.smart.push.keep_alive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tuya.smart.push.keep_alive.BR;
import com.tuya.smart.push.keeplive.CheckItemsViewModel;
import com.tuya.smart.push.keeplive.data.CheckItem;

public class KeepAliveListItemCheckBindingImpl extends KeepAliveListItemCheckBinding  {

    /**
     * No included layouts and no id-only views, so mapBindings finds all five views by their
     * binding tags alone.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Root card at bindings[0]; no variable is bound to it, so it is only untagged here.
     */
    @NonNull
    public final androidx.cardview.widget.CardView mboundView0;

    public KeepAliveListItemCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 5 tagged views of the layout into an array indexed by their tag
        // numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public KeepAliveListItemCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root card; indices 2, 1, 3 and 4 go to the base class's four TextViews in
        // that order. A local field count of 0 means no observable fields are tracked, which is
        // why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the tags that mapBindings used to locate the views leaves them free for other
        // uses.
        this.keepAliveCheckItemDesc.setTag(null);
        this.keepAliveCheckItemTitle.setTag(null);
        this.keepAliveCheckItemToggle.setTag(null);
        this.keepAliveCheckItemToggleActivated.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view, even if no setter
        // is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with 0x10, which every mask
                // in executeBindings already covers.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, meaning a setter or invalidateAll ran since the last
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes each generated BR id to its setter; any other id returns false and leaves the binding
     * unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.toggleActivated == variableId) {
            // The Boolean is unboxed for the setter, so passing null here throws a
            // NullPointerException.
            setToggleActivated((Boolean) variable);
        }
        else if (BR.checkItem == variableId) {
            setCheckItem((CheckItem) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((CheckItemsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 tracks the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setToggleActivated(boolean ToggleActivated) {
        this.mToggleActivated = ToggleActivated;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.toggleActivated);
        super.requestRebind();
    }
    public void setCheckItem(@Nullable com.tuya.smart.push.keeplive.data.CheckItem CheckItem) {
        this.mCheckItem = CheckItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.checkItem);
        super.requestRebind();
    }
    /**
     * Only stored: it sets no dirty bit and requests no rebind, since executeBindings never reads
     * it.
     */
    public void setViewModel(@Nullable com.tuya.smart.push.keeplive.CheckItemsViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs after this point sets a
            // fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        boolean toggleActivated = mToggleActivated;
        com.tuya.smart.push.keeplive.data.CheckItem checkItem = mCheckItem;
        java.lang.String checkItemTitle = null;
        java.lang.String checkItemOperationPath = null;
        boolean viewModelEmptyJavaLangStringToggleActivated = false;

        // 0x12 matches a changed toggleActivated (0x2) or a full invalidation (0x10).
        if ((dirtyFlags & 0x12L) != 0) {
            viewModelEmptyJavaLangStringToggleActivated = (!toggleActivated);
        }
        if ((dirtyFlags & 0x14L) != 0) {



                // A null checkItem leaves title and path null, so both text views are then set
                // from null.
                if (checkItem != null) {
                    // read checkItem.title
                    checkItemTitle = checkItem.getTitle();
                    // read checkItem.operationPath
                    checkItemOperationPath = checkItem.getOperationPath();
                }
        }
        // Example: after only setCheckItem the flags are 0x4; 0x4 & 0x14 is nonzero so both texts
        // update, while 0x4 & 0x11 and 0x4 & 0x12 are zero, so the listener and toggle views stay
        // as they are.
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.keepAliveCheckItemDesc, checkItemOperationPath);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.keepAliveCheckItemTitle, checkItemTitle);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.keepAliveCheckItemToggle.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            com.tuya.smart.push.keeplive.adapters.BindAdaptersKt.bindIsGone(this.keepAliveCheckItemToggle, toggleActivated);
            // The two toggle views always get opposite values: with toggleActivated true, the
            // toggle gets true and the activated view gets false.
            com.tuya.smart.push.keeplive.adapters.BindAdaptersKt.bindIsGone(this.keepAliveCheckItemToggleActivated, viewModelEmptyJavaLangStringToggleActivated);
            com.tuya.smart.push.keeplive.adapters.BindAdaptersKt.bindWhenActivated(this.keepAliveCheckItemToggleActivated, toggleActivated);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
