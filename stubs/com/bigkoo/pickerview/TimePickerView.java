// Stand-in for Android-PickerView (bigkoo): wheels for the chosen date/time fields within a range; confirm
// reports the picked Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Wheel[] wheels = new Wheel[6];
    private final Calendar start;
    private final Calendar end;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.decorView, "", defaultColor(), defaultColor(), builder.backgroundColor,
                builder.outSideCancelable);
        listener = builder.listener;
        start = builder.start;
        end = builder.end;
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            wheels[i] = addWheel(builder.contentSize);
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            if (builder.textColor != null) {
                wheels[i].setTextColor(builder.textColor);
            }
            wheels[i].setFormatter(new LabelFormatter(builder.labels[i], i == 1));
            wheels[i].onChange = new Runnable() {
                @Override
                public void run() {
                    updateRanges();
                }
            };
        }
        wheels[0].setMinValue(start != null ? start.get(Calendar.YEAR) : 1900);
        wheels[0].setMaxValue(end != null ? end.get(Calendar.YEAR) : 2100);
        for (int i = 0; i < 6; i++) {
            updateRanges();
            wheels[i].setValue(date.get(FIELDS[i]));
        }
        updateRanges();
    }

    private static final class LabelFormatter implements NumberPicker.Formatter {
        private final String label;
        private final boolean month;

        LabelFormatter(String label, boolean month) {
            this.label = label == null ? "" : label;
            this.month = month;
        }

        @Override
        public String format(int value) {
            return (month ? value + 1 : value) + label;
        }
    }

    private Calendar current() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue(), 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            c.set(FIELDS[i], wheels[i].getValue());
        }
        return c;
    }

    /** Keeps month, day, ... within the range and the month's length. */
    private void updateRanges() {
        int[] max = {0, 11, current().getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] min = {0, 0, 1, 0, 0, 0};
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 1; i < 6; i++) {
            atStart = atStart && wheels[i - 1].getValue() == start.get(FIELDS[i - 1]);
            atEnd = atEnd && wheels[i - 1].getValue() == end.get(FIELDS[i - 1]);
            int lo = atStart ? start.get(FIELDS[i]) : min[i];
            int hi = atEnd ? Math.min(end.get(FIELDS[i]), max[i]) : max[i];
            wheels[i].setMinValue(lo);
            wheels[i].setMaxValue(Math.max(lo, hi));
        }
    }

    /** show, remembering the view that opened it */
    public void a(View v) {
        show(v);
    }

    @Override
    void onSubmit() {
        if (listener != null) {
            listener.onTimeSelect(current().getTime(), clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean outSideCancelable = true;
        private int contentSize = 18;
        private int backgroundColor = 0xffffffff;
        private Integer textColor;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** setOutSideCancelable */
        public Builder a(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /** setTextColorCenter */
        public Builder b(int color) {
            textColor = color;
            return this;
        }

        /** setContentSize (sp) */
        public Builder a(int size) {
            contentSize = size;
            return this;
        }

        /** setBgColor */
        public Builder c(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
