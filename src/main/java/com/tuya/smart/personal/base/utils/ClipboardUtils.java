/*
 * Copies a string to the system clipboard as plain text labelled "text"; if the clipboard service
 * is unavailable, the call silently does nothing.
 */
package com.tuya.smart.personal.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /**
     * 获取剪贴板管理器并设置剪贴板内容
     *
     * @param content 复制的文字内容
     */
    public static void copy(Context context, String content) {
        // 获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("text", content);
        // 把剪贴数据集设置（复制）到剪贴板
        if (cm != null)
            cm.setPrimaryClip(clipData);
    }

}
