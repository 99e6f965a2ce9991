/*
 * Maps this module's three data-binding layouts to their generated binding classes.
 * INTERNAL_LAYOUT_ID_LOOKUP turns a layout resource id into a small local constant. getDataBinder
 * switches on that constant and checks the root view's tag before building the matching Impl.
 * getLayoutId goes the other way, from tag to resource id, through InnerLayoutIdLookup.
 * convertBrIdToString names bindable variable ids, and collectDependencies adds the base adapters
 * mapper to the chain.
 */
package com.tuya.smart.push.keep_alive;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tuya.smart.push.keep_alive.databinding.KeepAliveActivityPermissionDescBindingImpl;
import com.tuya.smart.push.keep_alive.databinding.KeepAliveFragmentCheckItemsBindingImpl;
import com.tuya.smart.push.keep_alive.databinding.KeepAliveListItemCheckBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key. So 0 means
   * "not one of this module's layouts".
   */
  public static final int LAYOUT_KEEPALIVEACTIVITYPERMISSIONDESC = 1;

  public static final int LAYOUT_KEEPALIVEFRAGMENTCHECKITEMS = 2;

  public static final int LAYOUT_KEEPALIVELISTITEMCHECK = 3;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.keep_alive_activity_permission_desc, LAYOUT_KEEPALIVEACTIVITYPERMISSIONDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.keep_alive_fragment_check_items, LAYOUT_KEEPALIVEFRAGMENTCHECKITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.keep_alive_list_item_check, LAYOUT_KEEPALIVELISTITEMCHECK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from outside this module yields 0 here and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must equal the expected string exactly. For example, layoutId
      // R.layout.keep_alive_list_item_check with tag "layout/keep_alive_list_item_check_0" gives a
      // KeepAliveListItemCheckBindingImpl. Any other tag for that layout throws
      // IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_KEEPALIVEACTIVITYPERMISSIONDESC: {
          if ("layout/keep_alive_activity_permission_desc_0".equals(tag)) {
            return new KeepAliveActivityPermissionDescBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for keep_alive_activity_permission_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_KEEPALIVEFRAGMENTCHECKITEMS: {
          if ("layout/keep_alive_fragment_check_items_0".equals(tag)) {
            return new KeepAliveFragmentCheckItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for keep_alive_fragment_check_items is invalid. Received: " + tag);
        }
        case  LAYOUT_KEEPALIVELISTITEMCHECK: {
          if ("layout/keep_alive_list_item_check_0".equals(tag)) {
            return new KeepAliveListItemCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for keep_alive_list_item_check is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Returns null for a null or empty array. It also returns null for every layout id, after
   * checking only that views[0] carries a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry; only ids 0 through 4 are filled.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "toggleActivated");
      sKeys.put(2, "checkItem");
      sKeys.put(3, "viewModel");
      sKeys.put(4, "clickListener");
    }
  }

  /**
   * Inverse of the tag check in getDataBinder: each tag maps to the resource id that getLayoutId
   * returns. The strings here and in that switch must stay identical.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/keep_alive_activity_permission_desc_0", R.layout.keep_alive_activity_permission_desc);
      sKeys.put("layout/keep_alive_fragment_check_items_0", R.layout.keep_alive_fragment_check_items);
      sKeys.put("layout/keep_alive_list_item_check_0", R.layout.keep_alive_list_item_check);
    }
  }
}
