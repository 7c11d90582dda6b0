/*
 * Shows a non-cancelable dialog asking the user to grant device permission and adds the time it
 * keeps the user waiting to a static counter that getTrackInfo reports as paused_time. The
 * negative button dismisses the dialog and runs the supplied action right away. The positive
 * button opens the app settings and leaves the dialog up, unless opening settings throws, in which
 * case it dismisses and runs the action just like the negative button.
 */
package com.brimevex.mall.launch;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brimevex.mall.R;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.PermissionHelper;

import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.Map;

public class DevicePermissionDialog {

    private Dialog dialog;
    //累计这个弹窗显示的时长
    private static long pausedMillis = -1;
    public static void addPausedTime(long ms) {
        pausedMillis += ms;
    }
    public static long getPausedTime() {
        return pausedMillis;
    }

    public void show(Context context, Action actionSuccess) {
        // Time of the last mark for this show. Each click adds only the time since the last mark
        // and then moves the mark forward.
        long[] l = {System.currentTimeMillis()};
        dialog =  DialogUtils.createDialog(context, R.layout.dialog_negative_agreement);
        // Back presses and outside taps cannot dismiss it, so only the buttons or dismiss() close
        // it.
        dialog.setCancelable(false);
        TextView tv_content = (TextView) dialog.findViewById(R.id.agreement_content);
        TextView tv_disagree = (TextView) dialog.findViewById(R.id.bt_negative);
        TextView tv_agree = (TextView) dialog.findViewById(R.id.bt_positive);
        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
        tv_title.setText("同意设备信息权限");
        tv_content.setText("为了您安全使用悦享，我们需要您同意悦享获取您的设备信息\n请点击“去设置”进行开启。\n开启路径为“设置”-“权限”-勾选“电话”权限");
        tv_disagree.setText("直接使用");
        tv_agree.setText("去设置");

        tv_agree.setOnClickListener(v -> {
            try {
                PermissionHelper.openAppSettings(context);
            } catch (Exception e) {
                e.printStackTrace();
                // If settings cannot be opened, the dialog closes and actionSuccess runs, as with
                // the negative button.
                dialog.dismiss();
                try {
                    actionSuccess.run();
                } catch (Exception r) {
                    r.printStackTrace();
                }
            }
            long now = System.currentTimeMillis();
            pausedMillis += now - l[0];
            l[0] = now;
        });

        tv_disagree.setOnClickListener(v -> {
            dialog.dismiss();
            try {
                actionSuccess.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This click does not move the mark, since the dialog is closed right after it.
            pausedMillis += System.currentTimeMillis() - l[0];
        });

        dialog.show();
    }

    /**
     * False until show has created the dialog.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The time the launch dialogs kept the user waiting, for the launch impression report.
     */
    public static Map<String, String> getTrackInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("paused_time", String.valueOf(pausedMillis));
        return info;
    }
}
