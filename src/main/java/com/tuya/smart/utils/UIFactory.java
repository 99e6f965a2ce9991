/*
 * Returns a fresh AndroidX AlertDialog builder, leaving title, buttons and showing to the caller.
 */
package com.tuya.smart.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builders of the app's plain dialogs.
 */
public final class UIFactory {
    private UIFactory() {
    }

    public static AlertDialog.Builder buildAlertDialog(Context context) {
        return new AlertDialog.Builder(context);
    }
}
