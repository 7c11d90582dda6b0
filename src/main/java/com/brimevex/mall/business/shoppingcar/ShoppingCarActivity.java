/*
 * Hosts the shopping cart screen at the "/main/shopping_cart" route by placing a new
 * ShoppingCarFragment into the car_content container.
 */
package com.brimevex.mall.business.shoppingcar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solrato.base.AppActivity;
import com.brimevex.mall.R;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.mvp.BasePresenter;

@UI(value = R.layout.activity_shopping_cart, statusBarColor = Color.WHITE)
@Route(path = "/main/shopping_cart")
public class ShoppingCarActivity extends AppActivity {

    /**
     * The activity has no presenter; it only hosts the fragment.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        fitsSystemWindows = true;
        super.onCreate(savedInstanceState);
        ShoppingCarFragment fragment = new ShoppingCarFragment();
        String str = getIntent().getStringExtra("checkedSkus");
        // Only a non-empty "checkedSkus" extra is passed on, under the same key; otherwise the
        // fragment gets no arguments at all.
        if (!TextUtils.isEmpty(str)) {
            Bundle bundle = new Bundle();
            bundle.putString("checkedSkus", str);
            fragment.setArguments(bundle);
        }
        // replace swaps out anything already in car_content, and commitAllowingStateLoss lets the
        // commit go ahead even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.car_content, fragment).commitAllowingStateLoss();
    }
}
