/*
 * Inflates a title bar layout into this linear layout and keeps references to its buttons,
 * indicator, status bar view, line view and cart badge. Clicks on the left and right buttons pass
 * through one shared listener to whatever ViewClickListener the caller has set; until one is set,
 * those clicks do nothing. A scrolling message view is created on first request and added inside
 * the title bar layout. Beyond the getters, helpers show the cart count badge and shake the right
 * button.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.response.RecommendDanmuResp;
import com.brimevex.mall.listener.ViewClickListener;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.obvelia.base.view.ScrollChangeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DetailsTitleBarView extends LinearLayout {

    private RelativeLayout titleBarLayout;
    private View rootView;
    private ImageButton rightIconButton, leftButton;
    private ImageButton rightButton;
    private TextView cartNumberTv;
    private ViewClickListener btnListener;
    private MagicIndicator magicIndicator;
    private View view, tobLineView;
    private Context context;
    private ScrollChangeView<RecommendDanmuResp.Item> danmuView;

    public DetailsTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews(context);
        // context is stored only after initViews has run; playShakeAnimation reads this field.
        this.context = context;
    }

    public void initViews(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as root, inflate attaches the layout and returns this view, so rootView
        // and this search the same tree, and plain findViewById below finds the same children.
        rootView = inflater.inflate(AppResources.LayoutRes2.details_titlebar_view, this);
        titleBarLayout = rootView.findViewById(AppResources.IdRes2.titlebar_view);
        magicIndicator = rootView.findViewById(AppResources.IdRes2.magic_indicator);
        view = rootView.findViewById(AppResources.IdRes2.status_bar_view);
        leftButton = rootView.findViewById(AppResources.IdRes2.title_btn_left);
        rightButton = rootView.findViewById(AppResources.IdRes2.title_btn_right);
        rightIconButton = rootView.findViewById(AppResources.IdRes2.title_ibtn_right);
        tobLineView = findViewById(AppResources.IdRes2.tob_line_view);
        cartNumberTv = findViewById(AppResources.IdRes2.cart_number_tv);
        // Has to follow the lookups, because it uses leftButton and rightButton.
        bindClickListeners();
    }

    private void bindClickListeners() {
        // rightIconButton gets no listener here; callers reach it through getIbtnRight.
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    public ScrollChangeView<RecommendDanmuResp.Item> getDanmuView() {
        // Cached after the first call, so the view is built and added to the title bar only once.
        if (danmuView != null) {
            return danmuView;
        }
        danmuView = new ScrollChangeView<>(getContext());
        danmuView.setItemLayout(AppResources.LayoutRes2.item_title);
        danmuView.setViewBinder(new ScrollChangeView.ViewBinder<RecommendDanmuResp.Item>() {
            @Override
            public void bind(View view, final RecommendDanmuResp.Item item) {
                ImageView imageView = view.findViewById(AppResources.IdRes2.img);
                TextView textView = view.findViewById(AppResources.IdRes2.txt);
                // The image view collapses whenever the item's icon is empty.
                imageView.setVisibility(TextUtils.isEmpty(item.icon) ? GONE : VISIBLE);
                ImageLoader.getInstance().display(item.icon, imageView);
                textView.setText(item.msg);
            }
        });
        // Centred in the title bar with wrap-content width, full height, 50dp of left margin and
        // 110dp of right margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.leftMargin = DisplayUtils.dpToPxDefault(50);
        lp.rightMargin = DisplayUtils.dpToPxDefault(110);
        titleBarLayout.addView(danmuView, lp);
        return danmuView;
    }


    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Buttons are matched by id, so the left and right buttons need distinct ids for each
            // click to reach its own callback.
            int id = view.getId();
            if (btnListener != null) {
                if (id == leftButton.getId()) {
                    btnListener.onLeftClick(view);
                } else if (id == rightButton.getId()) {
                    btnListener.onRightClick(view);
                }
            }

        }
    };

    public void setBtnListener(ViewClickListener btnListener) {
        this.btnListener = btnListener;
    }

    public ImageButton getIbtnRight() {
        return rightIconButton;
    }

    public ImageButton getBtnRight() {
        return rightButton;
    }

    public ImageButton getBtnLeft() {
        return leftButton;
    }

    public View getStatusBarView() {
        return view;
    }

    public MagicIndicator getMagic_indicator() {
        return magicIndicator;
    }

    public RelativeLayout getTitlebar_view() {
        return titleBarLayout;
    }

    public View getTob_line_view() {
        return tobLineView;
    }

    public TextView getCartNumberView() {
        return cartNumberTv;
    }


    /**
     * Only replaces the stored reference; the view inside the layout stays as it was.
     */
    public void setTob_line_view(View tob_line_view) {
        this.tobLineView = tob_line_view;
    }

    /**
     * Null or empty text hides the badge. Any other text shows it, and more than two characters
     * switch to the wider background: "9" and "99" use the oval, while "100" uses the rounded
     * rectangle.
     */
    public void setCartNumberView(String num) {
        if (!TextUtils.isEmpty(num)) {
            cartNumberTv.setVisibility(VISIBLE);
            cartNumberTv.setText(num);
            if (num.length() > 2) {
                cartNumberTv.setBackgroundResource(AppResources.DrawableRes2.bg_oval_rectangle_num);
            } else {
                cartNumberTv.setBackgroundResource(AppResources.DrawableRes2.bg_oval_btn);
            }
        } else {
            cartNumberTv.setVisibility(GONE);
        }
    }

    public void playShakeAnimation() {
        // The right button may not be found in the layout, so the method returns early rather than
        // animating nothing.
        if (rightButton == null) {
            return;
        }
        // The animation is loaded again on every call and runs on the text button, not the icon
        // button.
        Animation shapAnim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.anim_shake);
        rightButton.startAnimation(shapAnim);
    }

}
