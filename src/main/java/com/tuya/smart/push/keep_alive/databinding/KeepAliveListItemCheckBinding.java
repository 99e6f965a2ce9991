/*
 * Abstract binding base for one row of the check list. It holds four TextViews (title, description
 * and two toggle views) and four bindable values: a CheckItem, a click listener, a toggleActivated
 * flag and a CheckItemsViewModel. Each value has an abstract setter for the concrete binding to
 * implement, and a getter that returns the stored field. Rows come from the inflate overloads,
 * which pass R.layout.keep_alive_list_item_check to inflateInternal, or from bind on an existing
 * row view; DataBinderMapperImpl maps that layout to KeepAliveListItemCheckBindingImpl.
 */
package com.tuya.smart.push.keep_alive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tuya.smart.push.keep_alive.R;
import com.tuya.smart.push.keeplive.CheckItemsViewModel;
import com.tuya.smart.push.keeplive.data.CheckItem;

public abstract class KeepAliveListItemCheckBinding extends ViewDataBinding {
  @NonNull
  public final TextView keepAliveCheckItemDesc;

  @NonNull
  public final TextView keepAliveCheckItemTitle;

  @NonNull
  public final TextView keepAliveCheckItemToggle;

  @NonNull
  public final TextView keepAliveCheckItemToggleActivated;

  @Bindable
  public CheckItem mCheckItem;

  @Bindable
  public View.OnClickListener mClickListener;

  /**
   * A primitive, so it reads false until setToggleActivated is called and, unlike the other three
   * values, it can never be null.
   */
  @Bindable
  public boolean mToggleActivated;

  @Bindable
  public CheckItemsViewModel mViewModel;

  /**
   * Views arrive in the order desc, title, toggle, toggle-activated. A subclass must cast its
   * bindings array in that same order.
   */
  public KeepAliveListItemCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView keepAliveCheckItemDesc, TextView keepAliveCheckItemTitle,
      TextView keepAliveCheckItemToggle, TextView keepAliveCheckItemToggleActivated) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keepAliveCheckItemDesc = keepAliveCheckItemDesc;
    this.keepAliveCheckItemTitle = keepAliveCheckItemTitle;
    this.keepAliveCheckItemToggle = keepAliveCheckItemToggle;
    this.keepAliveCheckItemToggleActivated = keepAliveCheckItemToggleActivated;
  }

  public abstract void setCheckItem(@Nullable CheckItem checkItem);

  @Nullable
  public CheckItem getCheckItem() {
    return mCheckItem;
  }

  /**
   * Null is allowed, as with the other setters that take an object.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setToggleActivated(boolean toggleActivated);

  public boolean getToggleActivated() {
    return mToggleActivated;
  }

  /**
   * Same CheckItemsViewModel type as the fragment binding's variable, so one instance can be
   * handed to both bindings.
   */
  public abstract void setViewModel(@Nullable CheckItemsViewModel viewModel);

  @Nullable
  public CheckItemsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout parameters to the row, and when attachToRoot is true it also becomes the
   * row's parent.
   */
  @NonNull
  public static KeepAliveListItemCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static KeepAliveListItemCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static KeepAliveListItemCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KeepAliveListItemCheckBinding>inflateInternal(inflater, R.layout.keep_alive_list_item_check, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static KeepAliveListItemCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KeepAliveListItemCheckBinding>inflateInternal(inflater, R.layout.keep_alive_list_item_check, null, false, component);
  }

  /**
   * Expects the root of a row inflated from this layout. The mapper throws
   * IllegalArgumentException when the view's tag does not match.
   */
  public static KeepAliveListItemCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KeepAliveListItemCheckBinding bind(@NonNull View view, @Nullable Object component) {
    return (KeepAliveListItemCheckBinding)bind(component, view, R.layout.keep_alive_list_item_check);
  }
}
