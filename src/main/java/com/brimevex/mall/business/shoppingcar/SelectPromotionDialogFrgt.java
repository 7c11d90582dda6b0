/*
 * Shows a dialog listing the promotions of one cart goods entry and reports the one the user
 * picks. The goods arrive as a parcelable under the "goods" argument, read in parseBundle before
 * initView fills the header and hands goodsBean.promotions to the list adapter. The adapter and
 * the confirm button share currentSelectedPosition: the adapter sets it from the goods' own
 * promotion_id or from a row tap. Confirm looks up the promotion at that index and passes it to
 * the ISelectPromotion listener set through setISelectPromotion.
 */
package com.brimevex.mall.business.shoppingcar;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.R;
import com.brimevex.mall.business.shoppingcar.callback.ISelectPromotion;
import com.brimevex.mall.im.dialog.BaseDialogFragment;
import com.brimevex.mall.model.bean.Promotion;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;

public class SelectPromotionDialogFrgt extends BaseDialogFragment {

    @BindView(R.id.imgGoods)
    ImageView imgGoods;
    @BindView(R.id.txtGoodsPrice)
    TextView txtGoodsPrice;
    @BindView(R.id.txtGoodsName)
    TextView txtGoodsName;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.txtTip)
    TextView txtTip;
    @BindView(R.id.rvPromotions)
    RecyclerView rvPromotions;
    @BindView(R.id.btnConfirm)
    TextView btnConfirm;

    Unbinder unbinder;

    /**
     * Stays null when no "goods" argument was given; the header and the list are then left empty.
     */
    private ShoppingCartResp.GoodsBean goodsBean;
    private PromotionAdapter adapter;
    /**
     * Index into goodsBean.promotions; -1 means nothing is chosen, so confirm only dismisses.
     */
    private int currentSelectedPosition = -1;
    private ISelectPromotion iSelectPromotion;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_promotion;
    }

    @Override
    protected void parseBundle() {
        super.parseBundle();
        if (getArguments() == null) {
            return;
        }
        goodsBean = getArguments().getParcelable("goods");
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // The unbinder returned here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, parentView);

        imgClose.setOnClickListener(v -> dismiss());
        // Confirm always closes the dialog; it calls the listener only when a listener is set and
        // a row position is held.
        btnConfirm.setOnClickListener(v -> {
            if (iSelectPromotion != null && currentSelectedPosition >= 0) {
                iSelectPromotion.onSelectPromotion(goodsBean.promotions.get(currentSelectedPosition));
            }
            dismiss();
        });

        adapter = new PromotionAdapter(R.layout.item_promotion);
        rvPromotions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPromotions.setAdapter(adapter);
        // The list is attached before this check, so a missing goods bean leaves an empty list
        // rather than unset views.
        if (goodsBean == null) {
            return;
        }
        ImageLoader.getInstance().display(goodsBean.sku_thumb_url, imgGoods);
        txtGoodsName.setText(goodsBean.sku_desc);
        txtGoodsPrice.setText("￥" + TextFormatter.formatPriceDecimal(goodsBean.sku_price));
        adapter.setNewData(goodsBean.promotions);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void show(FragmentManager manager) {
        show(manager, "selectPromotion");
    }

    public void setISelectPromotion(ISelectPromotion iSelectPromotion) {
        this.iSelectPromotion = iSelectPromotion;
    }

    /**
     * Binds each Promotion row and keeps one checked row; cbCurrentSelected is the checkbox last
     * shown checked, so a tap can uncheck it without rebinding the list.
     */
    private class PromotionAdapter extends BaseQuickAdapter<Promotion, ViewHolder> {

        private CheckBox cbCurrentSelected;

        public PromotionAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final ViewHolder helper, Promotion item) {
            helper.txtPromotion.setText(item.name);
            helper.checkbox.setChecked(item.selected);
            // Until a row is picked, the row matching the goods' own promotion_id becomes the
            // position that confirm reports. Once a position is held, only that row shows checked.
            if (currentSelectedPosition < 0 && TextUtils.equals(goodsBean.promotion_id, item.promotion_id)) {
                currentSelectedPosition = helper.getAdapterPosition();
            }
            if (currentSelectedPosition >= 0) {
                helper.checkbox.setChecked(helper.getAdapterPosition() == currentSelectedPosition);
                if (helper.checkbox.isChecked()) {
                    cbCurrentSelected = helper.checkbox;
                }
            }

            // Tapping the row changes the choice: an already checked row is ignored; otherwise
            // this box is checked, the tracked box is unchecked, and this row's adapter position
            // is stored for confirm. For example, with row 0 preselected, tapping row 2 unchecks
            // row 0 and sets the position to 2.
            helper.container.setOnClickListener(view -> {
                if (helper.checkbox.isChecked()) {
                    return;
                }
                helper.checkbox.setChecked(true);
                if(cbCurrentSelected != null){
                    cbCurrentSelected.setChecked(false);
                }
                cbCurrentSelected = helper.checkbox;
                currentSelectedPosition = helper.getAdapterPosition();
            });
        }
    }

    private static class ViewHolder extends BaseViewHolder{
        CheckBox checkbox;
        TextView txtPromotion;
        LinearLayout container;

        public ViewHolder(@NonNull View view) {
            super(view);
            checkbox = view.findViewById(R.id.checkbox);
            txtPromotion = view.findViewById(R.id.txtPromotion);
            container = view.findViewById(R.id.container);
            // The checkbox takes no clicks itself, so taps reach the container's listener and the
            // box only shows the adapter's state.
            checkbox.setClickable(false);
        }
    }

}
