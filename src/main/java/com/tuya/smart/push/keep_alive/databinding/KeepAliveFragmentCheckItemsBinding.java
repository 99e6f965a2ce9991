/*
 * Abstract binding base for the check-items fragment layout: a RecyclerView list, a tutorial
 * TextView and one bindable CheckItemsViewModel. Subclasses implement setViewModel so a new value
 * can mark bindings dirty; getViewModel only reads the field. The inflate and bind overloads
 * resolve to inflateInternal, or to the mapper, with R.layout.keep_alive_fragment_check_items, and
 * take the component from DataBindingUtil when none is given.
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
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.push.keep_alive.R;
import com.tuya.smart.push.keeplive.CheckItemsViewModel;

public abstract class KeepAliveFragmentCheckItemsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView keepAliveCheckList;

  @NonNull
  public final TextView keepAliveViewTutorial;

  /**
   * Written by setViewModel and read when the tutorial view is clicked, so it may still be null at
   * click time.
   */
  @Bindable
  public CheckItemsViewModel mViewModel;

  public KeepAliveFragmentCheckItemsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView keepAliveCheckList, TextView keepAliveViewTutorial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keepAliveCheckList = keepAliveCheckList;
    this.keepAliveViewTutorial = keepAliveViewTutorial;
  }

  /**
   * Null is allowed; the concrete click handler then skips the onTutorial call.
   */
  public abstract void setViewModel(@Nullable CheckItemsViewModel viewModel);

  @Nullable
  public CheckItemsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static KeepAliveFragmentCheckItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static KeepAliveFragmentCheckItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static KeepAliveFragmentCheckItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KeepAliveFragmentCheckItemsBinding>inflateInternal(inflater, R.layout.keep_alive_fragment_check_items, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static KeepAliveFragmentCheckItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KeepAliveFragmentCheckItemsBinding>inflateInternal(inflater, R.layout.keep_alive_fragment_check_items, null, false, component);
  }

  /**
   * For a view already inflated from this layout. The mapper's tag check throws for any other
   * view.
   */
  public static KeepAliveFragmentCheckItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KeepAliveFragmentCheckItemsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (KeepAliveFragmentCheckItemsBinding)bind(component, view, R.layout.keep_alive_fragment_check_items);
  }
}
