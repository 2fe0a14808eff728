/*
 * Puts plain text on the system clipboard as its primary clip, and does nothing when the context
 * is null or no clipboard service comes back.
 */
package com.evririo.aqara.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies texts to the system clipboard.
 */
public class ClipboardUtils {

    public static void copyText(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip has a null label, and it replaces whatever clip the clipboard held before.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
