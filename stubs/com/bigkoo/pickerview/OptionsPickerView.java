// Stand-in for Android-PickerView (bigkoo): up to three linked wheels (e.g. province, city, district); confirm
// reports the chosen positions. Items are shown by toString().
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final Wheel[] wheels = new Wheel[3];
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.decorView, builder.title, builder.submitColor, builder.cancelColor, Color.WHITE,
                builder.outSideCancelable);
        listener = builder.listener;
        for (int i = 0; i < 3; i++) {
            wheels[i] = addWheel(builder.contentSize);
            final int level = i;
            wheels[i].onChange = new Runnable() {
                @Override
                public void run() {
                    refresh(level + 1);
                }
            };
        }
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        options2 = options2Items;
        options3 = options3Items;
        fill(wheels[0], options1, 0);
        refresh(1);
    }

    /** setPicker */
    public void a(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        setPicker(options1Items, options2Items, options3Items);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setValue(option1);
        refresh(1);
        wheels[1].setValue(option2);
        refresh(2);
        wheels[2].setValue(option3);
    }

    /** show */
    public void e() {
        show(null);
    }

    /** Refills the wheels from level on, after the one above changed. */
    private void refresh(int level) {
        if (level <= 1) {
            List<T> second = options2 != null && wheels[0].getValue() < options2.size() ? options2.get(wheels[0].getValue()) : null;
            fill(wheels[1], second, 0);
        }
        if (level <= 2) {
            List<List<T>> thirdGroup = options3 != null && wheels[0].getValue() < options3.size() ? options3.get(wheels[0].getValue()) : null;
            List<T> third = thirdGroup != null && wheels[1].getValue() < thirdGroup.size() ? thirdGroup.get(wheels[1].getValue()) : null;
            fill(wheels[2], third, 0);
        }
    }

    private static void fill(Wheel wheel, List<?> items, int value) {
        wheel.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
        wheel.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels come from String.valueOf alone. The library's wheel first uses
            // getPickerViewText() when an item implements its IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
    }

    @Override
    void onSubmit() {
        if (listener != null) {
            listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int submitColor = defaultColor();
        private int cancelColor = defaultColor();
        private int contentSize = 18;
        private boolean outSideCancelable = true;
        private ViewGroup decorView;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** setTitleText */
        public Builder a(String text) {
            title = text;
            return this;
        }

        /** setSubmitColor */
        public Builder b(int color) {
            submitColor = color;
            return this;
        }

        /** setCancelColor */
        public Builder c(int color) {
            cancelColor = color;
            return this;
        }

        /** setContentTextSize (sp) */
        public Builder a(int size) {
            contentSize = size;
            return this;
        }

        /** setOutSideCancelable */
        public Builder a(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
