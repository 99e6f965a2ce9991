/*
 * Builds a Bundle for each kind of member change and sends it through UrlRouter under one event
 * name. Every message shares the keys type, success and memberId. The private event helper fills
 * those three keys. The add and associate messages then put more keys on the same Bundle before
 * sending it.
 */
package com.tuya.smart.family.base.utils;

import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Tells the rest of the app (panels, RN pages) what happened to a home's members, through the
 * router's "family_member_event" event.
 */
public final class FamilyEventUtils {
    public static final String EVENT_FAMILY_MEMBER = "family_member_event";

    /**
     * Private constructor; the class is used only through its static helpers.
     */
    private FamilyEventUtils() {
    }

    /**
     * Always reports success as true. The head URL is sent under the key headPic, not headUrl.
     */
    public static void sendAddMemberEvent(long homeId, String name, int role, long memberId, String headUrl, String account) {
        Bundle bundle = event("addMember", true, memberId);
        bundle.putLong("homeId", homeId);
        bundle.putString("name", name);
        bundle.putInt("role", role);
        bundle.putString("headPic", headUrl);
        bundle.putString("account", account);
        UrlRouter.sendEvent(EVENT_FAMILY_MEMBER, bundle);
    }

    /**
     * The removal, rename and role-change messages carry only the three common keys, with success
     * taken from the caller.
     */
    public static void sendRemoveMemberEvent(boolean success, long memberId) {
        UrlRouter.sendEvent(EVENT_FAMILY_MEMBER, event("removeMember", success, memberId));
    }

    public static void sendResetMemberNameEvent(boolean success, long memberId) {
        UrlRouter.sendEvent(EVENT_FAMILY_MEMBER, event("resetMemberName", success, memberId));
    }

    public static void sendResetMemberRoleEvent(boolean success, long memberId) {
        UrlRouter.sendEvent(EVENT_FAMILY_MEMBER, event("resetMemberRole", success, memberId));
    }

    /**
     * autoAdmin is sent under the key role, so receivers read it as the member's role. success is
     * always true.
     */
    public static void sendAssociateMemberEvent(long memberId, String countryCode, String account, int autoAdmin) {
        Bundle bundle = event("associateMember", true, memberId);
        bundle.putString("countryCode", countryCode);
        bundle.putString("account", account);
        bundle.putInt("role", autoAdmin);
        UrlRouter.sendEvent(EVENT_FAMILY_MEMBER, bundle);
    }

    /**
     * The type string names the action, for example removeMember or associateMember.
     */
    private static Bundle event(String type, boolean success, long memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putBoolean("success", success);
        bundle.putLong("memberId", memberId);
        return bundle;
    }
}
