/*
 * Shows the version_update layout and plays an entry animation on its root view when created.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.solrato.util.AnimationUtils;
import com.brimevex.mall.app.AppResources.LayoutIds;

public class PaymentDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.version_update);
        // This must follow setContentView. It takes child 0 of the content frame, which is null
        // until a layout has been inflated into it.
        playContentAnimation();
        ButterKnife.bind(this);
    }

    /**
     * 入场UI动画
     */
    public void playContentAnimation() {
        ((ViewGroup) (findViewById(android.R.id.content))).getChildAt(0).setAnimation(AnimationUtils.createAnimation());
        ((ViewGroup) (findViewById(android.R.id.content))).getChildAt(0).startAnimation(AnimationUtils.createAnimation());
    }
}
