/*
 * Abstract binding base for the permission description layout. It exposes the action bar view and
 * the fragment container as final fields, set once by the constructor. Each inflate overload ends
 * in ViewDataBinding.inflateInternal with R.layout.keep_alive_activity_permission_desc, and the
 * shorter overloads fill in DataBindingUtil's default component. bind wraps an already inflated
 * view through the mapper and casts the result; KeepAliveActivityPermissionDescBindingImpl
 * supplies the views.
 */
package com.tuya.smart.push.keep_alive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.tuya.smart.push.keep_alive.R;

public abstract class KeepAliveActivityPermissionDescBinding extends ViewDataBinding {
  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final FragmentContainerView keepAliveFragmentContainer;

  /**
   * The two views arrive already looked up by the subclass's mapBindings call. _localFieldCount is
   * passed straight through to ViewDataBinding.
   */
  public KeepAliveActivityPermissionDescBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View actionBarLayout, FragmentContainerView keepAliveFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarLayout = actionBarLayout;
    this.keepAliveFragmentContainer = keepAliveFragmentContainer;
  }

  @NonNull
  public static KeepAliveActivityPermissionDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static KeepAliveActivityPermissionDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null root and attachToRoot false, through the two-argument
    // overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static KeepAliveActivityPermissionDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KeepAliveActivityPermissionDescBinding>inflateInternal(inflater, R.layout.keep_alive_activity_permission_desc, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static KeepAliveActivityPermissionDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KeepAliveActivityPermissionDescBinding>inflateInternal(inflater, R.layout.keep_alive_activity_permission_desc, null, false, component);
  }

  /**
   * The mapper checks the root view's tag. A view not inflated from this layout therefore makes
   * the lookup throw instead of returning another binding type.
   */
  public static KeepAliveActivityPermissionDescBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KeepAliveActivityPermissionDescBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (KeepAliveActivityPermissionDescBinding)bind(component, view, R.layout.keep_alive_activity_permission_desc);
  }
}
