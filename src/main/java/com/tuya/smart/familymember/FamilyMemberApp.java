/*
 * Routes module actions to the family member screens: route compares the action string with the
 * FamilyMemberRouter constants and builds an Intent for the add member, link account or member
 * detail activity from the incoming Bundle. The add and link paths first send temporary users to
 * complete their profile, and then return without launching anything. The member info path
 * receives only ids, so it goes through queryMemberInfo, which fetches the home's member list
 * asynchronously and opens FamilyMemberActivity from the callback. Every launch casts the given
 * Context to Activity, so callers must pass an Activity.
 */
package com.tuya.smart.familymember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;
import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.utils.TemporaryUserUtils;
import com.tuya.smart.familymember.activity.AddMemberActivity;
import com.tuya.smart.familymember.activity.FamilyMemberActivity;
import com.tuya.smart.familymember.activity.LinkAccountActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.List;

import unnamed.ActivityLauncher;

public class FamilyMemberApp extends ModuleApp {

    public static final String TAG = "FamilyMemberApp";

    /**
     * Looks up one member of a home and opens its detail screen. memberId is matched against each
     * listed member's id, and role is passed through unchanged. The result arrives on the SDK
     * callback, so the launch happens after route has already returned.
     */
    private void queryMemberInfo(final Context context, long homeId, final long memberId, final int role) {
        FusionSdk.getMemberInstance().queryMemberList(homeId, new IFusionGetMemberListCallback() {
            @Override
            public void onSuccess(List<FusionMemberBean> list) {
                int admin = 1;
                User user = TuyaHomeSdk.getUserInstance().getUser();
                for (FusionMemberBean memberBean : list) {
                    if (user != null && TextUtils.equals(user.getUid(), memberBean.getUid())) {
                        admin = memberBean.isAdmin() ? 1 : 0;
                        break;
                    }
                }
                // Only the first member whose id equals memberId is copied and shown. If none
                // matches, nothing is launched, and the same holds when onError is called.
                for (FusionMemberBean fusionMemberBean : list) {
                    if (memberId == fusionMemberBean.getMemberId()) {
                        MemberBean memberBean = new MemberBean();
                        memberBean.setMemberName(fusionMemberBean.getNickName());
                        memberBean.setAccount(fusionMemberBean.getAccount());
                        memberBean.setAdmin(fusionMemberBean.isAdmin());
                        memberBean.setHomeId(fusionMemberBean.getHomeId());
                        memberBean.setMemberId(fusionMemberBean.getMemberId());
                        memberBean.setHeadUrl(fusionMemberBean.getHeadPic());
                        memberBean.setUid(fusionMemberBean.getUid());
                        memberBean.setMemberStatus(fusionMemberBean.getMemberStatus());
                        memberBean.setRole(fusionMemberBean.getRole());
                        memberBean.setRealName(fusionMemberBean.getRealName());

                        // Packs the member as a Serializable under "member" and the caller's role
                        // under "role". This launch uses request code 0 rather than any code from
                        // route.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("member", memberBean);
                        bundle.putInt("role", role);
                        Intent intent = new Intent(context, FamilyMemberActivity.class);
                        intent.putExtras(bundle);
                        ActivityLauncher.launchForResult((Activity) context, intent, 0, 0,false);
                        break;
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {
            }
        });
    }

    /**
     * An action that matches none of the constants does nothing. Only the two add member branches
     * forward requestCode; the others launch with 0 or use launch without a result.
     */
    public void route(Context context, String action, Bundle bundle, int requestCode) {
        if (TextUtils.equals(action, FamilyMemberRouter.ACTION_ADD_MEMBER)) {
            if  (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
                return;
            }

            Intent intent = new Intent(context, AddMemberActivity.class);
            // homeId arrives here as a long, while the rn add paths below receive it as a string
            // and parse it. A missing key yields 0 from Bundle.getLong.
            intent.putExtra("homeId", bundle.getLong("homeId"));
            if (bundle.containsKey("familyName")) {
                intent.putExtra("familyName", bundle.getString("familyName"));
            }
            if (bundle.containsKey("role")) {
                intent.putExtra("role", bundle.getInt("role"));
            }
            ActivityLauncher.launchForResult((Activity) context, intent, requestCode, 3,false);
        } else if (TextUtils.equals(action, FamilyMemberRouter.ACTION_RN_ADD_MEMBER) ||
                    TextUtils.equals(action, FamilyMemberRouter.ACTION_TYSH_FAMILY_ADD_MEMBER_RN)) {
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
                return;
            }

            // A homeId that is null or not a decimal long makes Long.valueOf throw
            // NumberFormatException, which is caught, so no screen opens. For example, "1024"
            // launches with homeId 1024L.
            String mHomeId = bundle.getString("homeId");
            try {
                Intent intent = new Intent(context, AddMemberActivity.class);
                intent.putExtra("rn", true);
                intent.putExtra("homeId", Long.valueOf(mHomeId));
                ActivityLauncher.launchForResult((Activity)context, intent, requestCode,3,false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(action, FamilyMemberRouter.ACTION_TYSH_FAMILY_LINK_MEMBER_RN)) {
            if  (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
                return;
            }

            String homeId = bundle.getString("homeId");
            // Unlike the add path, a bad homeId here does not stop the launch: homeIDLong stays
            // null and the homeId extra is left out. memberId and isAdmin default to 0 and false
            // when absent.
            Long homeIDLong = null;
            try {
                homeIDLong = Long.parseLong(homeId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            long memeberId = bundle.getLong("memberId");
            boolean isAdmin = bundle.getBoolean("isAdmin");
            Intent intent = new Intent(context, LinkAccountActivity.class);
            if (homeIDLong != null) {
                intent.putExtra("homeId", homeIDLong);
            }
            intent.putExtra("memberId", memeberId);
            intent.putExtra("isAdmin", isAdmin);
            intent.putExtra("rn", true);
            ActivityLauncher.launch((Activity) context, intent, 0 ,false);
        } else if (TextUtils.equals(action, FamilyMemberRouter.ACTION_FAMILY_MEMBER_RN)) {
            String memberId = bundle.getString("memberId");
            String homeId = bundle.getString("homeId");
            String role = bundle.getString("role");

            // All three ids come as strings, and a null or non-numeric value in any of them throws
            // before the query starts. For example, homeId "7", memberId "45" and role "1" query
            // home 7 for member 45 with role 1.
            try {
                queryMemberInfo(context, Long.parseLong(homeId), Long.parseLong(memberId), Integer.parseInt(role));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(action, FamilyMemberRouter.ACTION_FAMILY_MEMBER)) {
            Intent intent = new Intent(context, FamilyMemberActivity.class);
            intent.putExtras(bundle);
            ActivityLauncher.launchForResult((Activity) context, intent, 0, 0,false);
        }
    }
}
