/*
 * Lists the group orders held by the GroupOrdersModel singleton and plays custom enter and exit
 * animations on the root content view. The orders are read once in initRecycler, and nothing here
 * reloads them. Closing, from the delete button or the back key, runs the exit animation and
 * finishes in its end callback. Each of these entry points is guarded by
 * ClickUtils.isFastClick(TIMEOUT).
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrato.anim.ActivityAnimations;
import com.brimevex.mall.R;
import com.brimevex.mall.adapter.DetailsGroupOrdersAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.model.GroupOrdersModel;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.view.recyclerview.DividerItemDecoration;
import com.report.ReportActivity;

public class DetailsGroupOrdersActivity extends ReportActivity {

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    private DetailsGroupOrdersAdapter ordersAdapter;

    /**
     * Window in milliseconds passed to every fast-click check on this page.
     */
    private static final int TIMEOUT = 350;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.details_group_orders);

        // The enter animation is skipped when the fast-click check returns true; the page still
        // opens.
        if (!ClickUtils.isFastClick(TIMEOUT)) {
            playEnterAnimation();
        }
        // Binding must come before initRecycler uses mRecyclerView and before the delete button's
        // @OnClick is wired.
        ButterKnife.bind(this);
        initRecycler();
    }

    public void initRecycler() {
        ordersAdapter = new DetailsGroupOrdersAdapter(this);
        mRecyclerView.setAdapter(ordersAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        // Removing the item animator turns off the default add, remove and change animations on
        // the rows.
        mRecyclerView.setItemAnimator(null);
        // If the model holds no entity, no orders are set on the adapter.
        if (GroupOrdersModel.getInstance().getGroupOrdersEntity() != null) {
            ordersAdapter.setOrders(GroupOrdersModel.getInstance().getGroupOrdersEntity().getGroups());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 关闭页面
     *
     * @param view
     */
    @OnClick(R.id.group_details_order_del)
    public void clickDel(View view) {
        if (!ClickUtils.isFastClick(TIMEOUT)) {
            playExitAnimation();
        }
    }

    /**
     * Activity 进入时的动画
     */
    public void playEnterAnimation() {
        ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0).setAnimation(ActivityAnimations.enterAnimation());
        ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0).startAnimation(ActivityAnimations.enterAnimation());
    }


    /**
     * Activity退出时的动画
     */
    public void playExitAnimation() {
        // finish is deferred to onAnimationEnd, so the page closes only after the exit animation
        // has played.
        Animation animation = ActivityAnimations.exitAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0).setAnimation(animation);
        ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0).startAnimation(animation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and animates out only when the fast-click check returns false;
        // otherwise it, and every other key, goes to the default handling.
        if (!ClickUtils.isFastClick(TIMEOUT) && keyCode == KeyEvent.KEYCODE_BACK) {
            playExitAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
