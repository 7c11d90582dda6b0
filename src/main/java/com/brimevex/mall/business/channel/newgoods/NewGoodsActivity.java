/*
 * Screen that hosts the new-goods channel list. It reads an id from the launching intent, passes
 * it to a NewGoodsChannleFragment through its arguments, places that fragment in the layout
 * container, and registers itself so the fragment can report a toolbar title.
 */
package com.brimevex.mall.business.channel.newgoods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solrato.base.AppActivity;
import com.solrato.base.utils.IntentKeys;
import com.brimevex.mall.R;
import com.obvelia.base.annonation.ToolBar;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.mvp.BasePresenter;

/**
 * Asks the base activity for a back button and the given layout, with view binding turned off; no
 * field here is bound.
 */
@ToolBar(
        needBack = true
)
@UI(
        value = R.layout.activity_new_goods,
        butterKnifeBind = false
)
@Route(path = "/main/newgoods")
public class NewGoodsActivity extends AppActivity implements NewGoodsChannleFragment.PageTitleListenter {
    /**
     * Starts empty but is overwritten in onCreate, so it holds null when the intent has no "id"
     * extra.
     */
    private String stairId = "";
    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter; this activity does no loading of its own.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stairId = getIntent().getStringExtra("id");
        NewGoodsChannleFragment newGoodsChannleFragment = new NewGoodsChannleFragment();
        newGoodsChannleFragment.setPageTitleListenter(this);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.stairId, stairId);
        newGoodsChannleFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_layout, newGoodsChannleFragment);
        // Commits even after state has been saved, so on a later restore the transaction may be
        // lost instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void getPageTitle(String title) {
        // An empty or null title leaves the current toolbar title unchanged.
        if(!TextUtils.isEmpty(title))
            setToolBarTitle(title);
    }
}
