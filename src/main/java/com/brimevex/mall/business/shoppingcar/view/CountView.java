/*
 * Implements a quantity stepper: a minus image button, an edit box and a plus image button
 * inflated from view_count. Both buttons route through onClick into changeCount, which holds the
 * single current value and refreshes the text, the enabled state of minus and the icon of plus.
 * Limits are applied, a toast is shown and the CountChangeListener is called only when changeCount
 * is asked to notify. The constructor shows the default count of 1 without notifying.
 */
package com.brimevex.mall.business.shoppingcar.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimevex.mall.R;
import com.brimevex.mall.utils.ToastUtils2;

public class CountView extends LinearLayout implements View.OnClickListener {

    private ImageView v_plus;
    private ImageView v_less;
    private EditText et_Count;
    private CountChangeListener countChangeListener;

    /**
     * Starts at 0 so the constructor's first changeCount(DEF, false) always counts as a change and
     * fills the edit box.
     */
    private int currentCount = 0;
    private int maxCount = 10000;
    private int minCount = 1;
    private static final int DEF = 1;
    private String noMoreToast = "无法购买更多哦";

    public void setCountChangeListener(CountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setNoMoreToast(String noMoreToast) {
        this.noMoreToast = noMoreToast;
    }

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_count, this);
        v_plus = findViewById(R.id.btn_plus);
        v_less = findViewById(R.id.btn_less);
        et_Count = findViewById(R.id.edit_count);
        v_plus.setOnClickListener(this);
        v_less.setOnClickListener(this);
        changeCount(DEF, false);
    }

    /**
     * Clamping to maxCount/minCount happens only when notify is true, so a caller passing false
     * can show any value. For example, with maxCount 10, changeCount(12, true) stores 10 and shows
     * the toast, while changeCount(12, false) stores 12.
     */
    public void changeCount(int count, boolean notify) {
        boolean countChanged = false;
        if (notify) {
            if (count > maxCount) {
                count = maxCount;
                ToastUtils2.showToast(noMoreToast);
            }
            if (count < minCount) {
                count = minCount;
            }
        }

        if (currentCount != count) {
            currentCount = count;
            countChanged = true;
        }

        String countText = String.valueOf(currentCount);
        String currentText = et_Count.getText().toString();
        // Writes the edit box only when its text differs from the stored count, so an unchanged
        // value does not replace the user's text.
        if (!countText.equals(currentText)) {
            et_Count.setText(countText);
        }

        // Minus is disabled at or below minCount, but plus only swaps its icon and stays
        // clickable. At maxCount a plus click asks for max+1, which is clamped back to max and
        // shows the toast, with no callback because the value did not change.
        v_less.setEnabled(currentCount > minCount);
        if (currentCount >= maxCount) {
            v_plus.setImageResource(R.mipmap.icon_add_disable);
        } else {
            v_plus.setImageResource(R.mipmap.icon_add);
        }

        if (notify && countChanged && null != countChangeListener) {
            countChangeListener.onCountChange(currentCount);
        }
    }

    public interface CountChangeListener {
        void onCountChange(int currentCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_less:
                // Keeps the count from going below minCount even if the minus button is still
                // enabled.
                if (currentCount > minCount) {
                    changeCount(currentCount - 1, true);
                }
                break;
            case R.id.btn_plus:
                changeCount(currentCount + 1, true);
                break;
        }
    }
}
