/*
 * Wraps the system ClipboardManager for reading, writing and clearing plain text. Every method
 * returns a neutral value, null, false or nothing, when the context is null or the clipboard call
 * throws.
 */
package com.solrato.storage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * Reads, writes and clears the system clipboard's plain text.
 */
public class ClipboardUtils {

    private static ClipboardManager manager(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is used so that the service lookup does not depend on which
        // activity is passed in.
        return (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The first clip item as text, or null when the clipboard is empty or unreadable. */
    public static CharSequence getText(Context context) {
        ClipboardManager cm = manager(context);
        if (cm == null) {
            return null;
        }
        try {
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return null;
            }
            // coerceToText also turns URI or intent items into text, so non-text clips do not come
            // back as null.
            return clip.getItemAt(0).coerceToText(context);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when text was put on the clipboard. */
    public static boolean copyText(Context context, String text) {
        ClipboardManager cm = manager(context);
        if (cm == null) {
            return false;
        }
        try {
            // "text" is only the clip's label; the content is the text argument.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cm = manager(context);
        if (cm == null) {
            return;
        }
        try {
            // clearPrimaryClip exists from API 28 on. Older versions overwrite the clip with an
            // empty plain-text clip instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cm.clearPrimaryClip();
            } else {
                cm.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        } catch (Exception ignored) {
        }
    }
}
