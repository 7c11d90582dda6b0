// Stand-in for Android-PickerView (bigkoo): the bottom sheet the pickers share, with cancel and confirm buttons
// over their wheels, shown inside the given decor view or else in a dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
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

    Wheel addWheel(int textSizeSp) {
        Wheel wheel = new Wheel(context, textSizeSp);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** A wheel as a phone's picker shows it: the current item in the middle, the ones above and below it in grey.
     *  A finger dragging it turns it by the items it passes and calls onChange. */
    static final class Wheel extends LinearLayout {
        private final TextView[] rows = new TextView[3];
        private int min, max, value;
        private String[] labels;
        private NumberPicker.Formatter formatter;
        Runnable onChange;
        private float downY;

        Wheel(Context context, int textSizeSp) {
            super(context);
            setOrientation(VERTICAL);
            for (int i = 0; i < 3; i++) {
                rows[i] = new TextView(context);
                rows[i].setGravity(Gravity.CENTER);
                rows[i].setTextSize(textSizeSp);
                if (i != 1) {
                    rows[i].setTextColor(Color.GRAY);
                }
                addView(rows[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        int getValue() {
            return value;
        }

        void setMinValue(int min) {
            this.min = min;
            max = Math.max(max, min);
            setValue(value);
        }

        void setMaxValue(int max) {
            this.max = max;
            min = Math.min(min, max);
            setValue(value);
        }

        void setDisplayedValues(String[] labels) {
            this.labels = labels;
            setValue(value);
        }

        void setFormatter(NumberPicker.Formatter formatter) {
            this.formatter = formatter;
            setValue(value);
        }

        void setTextColor(int color) {
            rows[1].setTextColor(color);
        }

        void setValue(int value) {
            this.value = Math.max(min, Math.min(value, max));
            for (int i = 0; i < 3; i++) {
                int v = this.value + i - 1;
                rows[i].setText(v < min || v > max ? "" : labels != null ? labels[v - min]
                        : formatter != null ? formatter.format(v) : String.valueOf(v));
            }
        }

        @Override
        public CharSequence getAccessibilityClassName() {
            return NumberPicker.class.getName();
        }

        /**
         * The wheel only moves when the finger lifts. It moves by the drag distance over one row's
         * height, rounded, so a 100 px upward drag over 40 px rows gives 2.5, which rounds to 3
         * rows. The library's wheel instead scrolls while the finger moves and keeps turning after
         * a fling.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && rows[1].getHeight() > 0) {
                int old = value;
                setValue(value + Math.round((downY - event.getY()) / rows[1].getHeight()));
                if (value != old && onChange != null) {
                    onChange.run();
                }
            }
            return true;
        }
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
