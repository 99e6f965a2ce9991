/*
 * Maps a member's admin level to its role label, either as a string resource id or as an @string
 * reference text.
 */
package com.tuya.smart.family.base.utils;

import com.tuya.smart.family.host.R;

public final class FamilyRightUtils {

  /**
   * 获取成员类型
   *
   * @param admin 成员类型
   * @return 成员类型名称的资源ID
   */
  public static int getMemberTypeNameRes(int admin) {
    // For example, 2 gives owner and -2 gives the tenant label, while any unlisted value such as 3
    // falls back to ordinary member.
    if (admin == 2) {
      return R.string.ty_owner;
    } else if (admin == 1) {
      return R.string.ty_manager;
    } else if (admin == 0) {
      return R.string.family_ordinary_member;
    } else if (admin == -1) {
      return R.string.family_custom_member;
    } else if (admin == -2) {
      return R.string.xhzj_family_tenant_member;
    } else {
      return R.string.family_ordinary_member;
    }
  }

  /**
   * Covers only 2 down to -1. Both -2 and any other value return an empty string, not ordinary
   * member.
   */
  public static String getMemberTypeName(int admin) {
    if (admin == 2) {
      return "@string/ty_owner";
    } else if (admin == 1) {
      return "@string/ty_manager";
    } else if (admin == 0) {
      return "@string/family_ordinary_member";
    } else if (admin == -1) {
      return "@string/family_custom_member";
    }
    return "";
  }

}
