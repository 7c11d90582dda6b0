/*
 * Builds Android dialogs in the MTDialog style and can fill in the message, title and button
 * texts. Callers attach click handlers afterwards. The message dialog, both confirm dialogs and
 * the non-cancelable dialog share the dialog_general layout; only createTitleDialog uses
 * dialog_general_title. The dialogs are returned without being shown.
 */
package com.brimevex.mall.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvelia.base.R;

/**
 * 生成各种样式的dialog
 */
public class DialogUtils {
    public static Dialog createDialog(Context context, @LayoutRes int layoutId) {
        // The content view is set here so the helpers below can call findViewById on the returned
        // dialog.
        Dialog dialog = new Dialog(context, R.style.MTDialog);
        dialog.setContentView(layoutId);
        return dialog;
    }

    public static Dialog createDialogWithView(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MTDialog);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 生成一个小的Dialog提示，仅显示一条TextView提示信息
     */
    public static Dialog createMessageDialog(Context context, String message) {
        Dialog dialog = DialogUtils.createDialog(context, R.layout.dialog_general);
        TextView textView = (TextView) dialog.findViewById(R.id.message);
        // String concatenation turns a null message into the text "null".
        textView.setText("" + message);
        return dialog;
    }

    /**
     * 生成一个带有确认和取消按钮的dialog，确认按钮的文字可变
     */
    public static Dialog createConfirmDialog(Context context, String message, String buttonText, String aNotherButtonText) {
        Dialog dialog = DialogUtils.createDialog(context, R.layout.dialog_general);
        // A null or empty argument leaves the layout's own text in place, so passing null keeps
        // the default wording.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) dialog.findViewById(R.id.message);
            textView.setText("" + message);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            TextView Positive = (TextView) dialog.findViewById(R.id.Positive);
            Positive.setText("" + buttonText);
        }
        if (!TextUtils.isEmpty(aNotherButtonText)) {
            TextView Negative = (TextView) dialog.findViewById(R.id.Negative);
            Negative.setText("" + aNotherButtonText);
        }
        return dialog;
    }

    /** A confirm dialog with the layout's own button texts. */
    public static Dialog createConfirmDialog(Context context, String message) {
        return createConfirmDialog(context, message, null, null);
    }

    /**
     * 生成dialog点击空白或者返回不消失
     */
    public static Dialog createNonCancelableDialog(Context context, String messageText, String buttonText, String secondButtonText) {
        // The content is the same as the confirm dialog, but neither a touch outside it nor the
        // back key dismisses it. Closing depends on a bound button or on code.
        Dialog dialog = createConfirmDialog(context, messageText, buttonText, secondButtonText);
        dialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        dialog.setCancelable(false);//设置点击返回键 不关闭Dialog
        return dialog;
    }

    /**
     * 生成带标题的dialog，可自定义正负按钮文字，如果不传递，则使用默认
     */
    public static Dialog createTitleDialog(Context context, String title, String message,String buttonText, String aNotherButtonText){
        // Each of the title, the message and the two buttons is set only when its argument is
        // non-empty.
        Dialog dialog = DialogUtils.createDialog(context, R.layout.dialog_general_title);
        if (!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) dialog.findViewById(R.id.title);
            textView.setText("" + title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) dialog.findViewById(R.id.message);
            textView.setText("" + message);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            TextView Positive = (TextView) dialog.findViewById(R.id.Positive);
            Positive.setText("" + buttonText);
        }
        if (!TextUtils.isEmpty(aNotherButtonText)) {
            TextView Negative = (TextView) dialog.findViewById(R.id.Negative);
            Negative.setText("" + aNotherButtonText);
        }
        return dialog;
    }

    public static void bindClickListener(Dialog dialog, @IdRes int id, View.OnClickListener listener) {
        // The id must exist in the dialog's content view; otherwise findViewById returns null and
        // setting the listener fails.
        View view = dialog.findViewById(id);
        view.setOnClickListener(listener);
    }
}
