// Stand-in for Android-PickerView (bigkoo): the bottom sheet the pickers share, with cancel and confirm buttons
// over their wheels, shown inside the given decor view or else in a dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    final Context context;
    final LinearLayout wheels;
    private final LinearLayout sheet;
    private final FrameLayout overlay;
    private final ViewGroup decorView;
    private final boolean outSideCancelable;
    private Dialog dialog;
    View clickView;

    BasePickerView(Context context, ViewGroup decorView, String title, int submitColor, int cancelColor,
                   int backgroundColor, boolean outSideCancelable) {
        this.context = context;
        this.decorView = decorView;
        this.outSideCancelable = outSideCancelable;
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(backgroundColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title == null ? "" : title);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTextColor(submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        sheet.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        sheet.addView(wheels);
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BasePickerView.this.outSideCancelable) {
                    dismiss();
                }
            }
        });
    }

    NumberPicker addWheel(int textSizeSp) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics()));
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** The confirm button was pressed: report the wheels' values. */
    abstract void onSubmit();

    void show(View v) {
        clickView = v;
        ViewGroup parent = (ViewGroup) sheet.getParent();
        if (parent != null) {
            parent.removeView(sheet);
        }
        if (decorView != null) {
            if (overlay.getParent() == null) {
                overlay.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            dialog = new Dialog(context);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
            dialog.setContentView(sheet);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay.removeView(sheet);
        }
    }

    static int defaultColor() {
        return Color.parseColor("#057dff");
    }
}
