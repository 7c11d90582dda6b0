package com.brimevex.mall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.brimevex.mall.util.GoodsNavigator;

public class LaunchActivity extends FragmentActivity {
    private void openMainAndFinish() {
        GoodsNavigator.openMain(this);
        // Applies to the transition started by openMain just above, so it has to follow that call.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the root of its task opens the main screen. Any other instance just finishes.
        if (!isTaskRoot()) {
            finish();
        } else {
            setContentView(R.layout.launch);
            ButterKnife.bind(this);
            openMainAndFinish();
            GoodsNavigator.notifyForeground((Context) this);
        }
    }
}
