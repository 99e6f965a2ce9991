/*
 * Keeps one shared instance that reads the first clipboard item and pulls an invitation code out
 * of its text. It asks the fusion member service which home that code belongs to, then shows an
 * invitation dialog on the foreground activity. Two fields hold state between calls. mCheckingCode
 * blocks a second lookup of the same code while one is running, and mDialog stops new lookups
 * while a dialog is showing. The lookup is asynchronous, so the dialog appears only after the
 * callback returns.
 */
package com.tuya.smart.family.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks at the clipboard when a screen comes up: a copied home invitation (its code) is looked up
 * in the cloud and, when it names a home, offered in the invitation dialog.
 */
public final class ShareInvitationObserver {
    /** An invitation code: at least six capital letters and digits. */
    public static final Pattern CODE_PATTERN = Pattern.compile("[A-Z0-9]{6,}");

    /**
     * The last dialog shown. It is kept after it closes and is checked through isDialogShowing.
     */
    public InvitationDialog mDialog;
    public String mCheckingCode;

    private ShareInvitationObserver() {
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first loaded.
     */
    public static ShareInvitationObserver getInstance() {
        return Holder.INSTANCE;
    }

    /** The invitation code in a copied text, or null. */
    public static String findCode(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = CODE_PATTERN.matcher(text);
        // When several runs match, the last one wins. For example, "CODE ABC123 XYZ7890" yields
        // XYZ7890, because CODE is shorter than six characters. Lowercase letters break a run.
        String code = null;
        while (matcher.find()) {
            code = matcher.group();
        }
        return code;
    }

    public void checkClipboard() {
        // Without an application context there is no clipboard to read.
        if (MicroContext.getApplication() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) MicroContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        // Only the first clip item is examined. getText can be null for a non-text clip, and
        // findCode then returns null.
        final String code = findCode(clip.getItemAt(0).getText());
        // Skip when there is no code, when this code is already being looked up, or when a dialog
        // is already showing.
        if (code == null || code.equals(mCheckingCode) || (mDialog != null && mDialog.isDialogShowing())) {
            return;
        }
        // Set before the request, so a repeat call during the lookup returns early.
        mCheckingCode = code;
        FusionSdk.getMemberInstance().getInvitationFamilyInfo(code, new ITuyaDataCallback() {
            @Override
            public void onSuccess(Object result) {
                // Cleared on both outcomes, so the same code can be checked again later.
                mCheckingCode = null;
                // The result is converted to a fastjson JSONObject so homeId and homeName can be
                // read by key. getLongValue gives 0 when homeId is absent.
                JSONObject info = result == null ? null : (JSONObject) JSON.toJSON(result);
                Activity activity = ActivityStackUtil.getForeActivity();
                // Without a foreground activity the dialog cannot be shown, and this invitation is
                // dropped.
                if (info == null || activity == null) {
                    return;
                }
                // The dialog is kept in mDialog so the next checkClipboard call can see that it is
                // showing.
                mDialog = InvitationDialog.newBuilder()
                        .with(activity)
                        .homeId(info.getLongValue("homeId"))
                        .homeName(info.getString("homeName"))
                        .shareCode(code)
                        .show();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mCheckingCode = null;
            }
        });
    }

    public static final class Holder {
        public static final ShareInvitationObserver INSTANCE = new ShareInvitationObserver();
    }
}
