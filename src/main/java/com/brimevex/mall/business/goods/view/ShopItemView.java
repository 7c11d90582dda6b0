/*
 * A horizontal shop item cell that inflates item_hor_shop_layout into itself and looks up its
 * image, text, price, mark and prime price views. It exposes those views through getters for
 * callers to fill, and as a ViewProvider it returns itself as the view.
 */
package com.brimevex.mall.business.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.R;
import com.brimevex.mall.view.PrimePriceView;

public class ShopItemView extends FrameLayout implements ViewProvider {

    LinearLayout mLayout;
    ImageView mTwoColumnIcon;
    TextView mTwoColumnText;
    TextView mTwoColumnPrice;
    TextView mTwoColumnNum;
    TextView two_column_shot_des;
    RelativeLayout markLayout;
    TextView markView;
    TextView primePrice;
    PrimePriceView primePriceView;
    /**
     * Set in each constructor before initViews, which inflates with it and reads its resources.
     */
    private Context context;

    public ShopItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ShopItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ShopItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Attached to this frame, so the lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hor_shop_layout, this);
        mLayout = (LinearLayout) view.findViewById(R.id.layout);
        markLayout = (RelativeLayout) view.findViewById(R.id.mark_layout);
        mTwoColumnIcon = (ImageView) view.findViewById(R.id.two_column_icon);
        mTwoColumnText = (TextView) view.findViewById(R.id.two_column_text);
        mTwoColumnPrice = (TextView) view.findViewById(R.id.two_column_price);
        // This field is bound to one_column_num, not to a two_column id.
        mTwoColumnNum = view.findViewById(R.id.one_column_num);
        two_column_shot_des = view.findViewById(R.id.two_column_shot_des);
        markView = view.findViewById(R.id.tv_mark);
        primePrice = view.findViewById(R.id.prime_price);
        primePriceView = view.findViewById(R.id.prime_price_content);
        // Gives the prime price view the smaller background drawable from resources.
        primePriceView.setRightBackground(context.getResources().getDrawable(R.drawable.bg_prime_txt_smaller));
    }

    /**
     * Both factories cast whatever ViewInflater returns for item_hor_shop_layout, so that result
     * must be a ShopItemView or the cast throws ClassCastException.
     */
    public static ShopItemView newInstance(ViewGroup parent) {
        return (ShopItemView) ViewInflater.inflateWithParent(parent, R.layout.item_hor_shop_layout);
    }

    public static ShopItemView newInstance(Context context) {
        return (ShopItemView) ViewInflater.inflateWithContext(context, R.layout.item_hor_shop_layout);
    }


    /**
     * The getters hand out the child views found in initViews; a getter returns null if the layout
     * lacks that id.
     */
    public LinearLayout getLayout() {
        return mLayout;
    }

    public ImageView getTwoColumnIcon() {
        return mTwoColumnIcon;
    }

    public TextView getTwoColumnText() {
        return mTwoColumnText;
    }

    public TextView getTwoColumnPrice() {
        return mTwoColumnPrice;
    }

    public TextView getTwoColumnNum() {
        return mTwoColumnNum;
    }

    public TextView getTwo_column_shot_des() {
        return two_column_shot_des;
    }

    public TextView getMarkView() {
        return markView;
    }

    public TextView getPrimePrice() {
        return primePrice;
    }

    public PrimePriceView getPrimePriceView() {
        return primePriceView;
    }

    /**
     * Returns this cell as the ViewProvider's view.
     */
    @Override
    public ShopItemView getView() {
        return this;
    }
}
