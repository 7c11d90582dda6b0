/*
 * A flash-sale section on ConstraintLayout made of a FlashSaleTitle header, a RecyclerView for the
 * items and a link-all text. ButterKnife binds the three fields when inflation finishes. Callers
 * then set the adapter, configure the header through getSaleTitle and attach a click to the link.
 * The header binds its own children in its own onFinishInflate, so this class holds only the
 * header object, not its parts.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class FlashSaleView extends ConstraintLayout implements ViewProvider {

        @BindView(2131428741)
        FlashSaleTitle saleTitle;
        @BindView(2131428430)
        RecyclerView recyclerView;
        @BindView(2131428978)
        TextView linkAll;

        public FlashSaleView(Context context) {
                super(context);
        }

        public FlashSaleView(Context context, @Nullable AttributeSet attrs) {
                super(context, attrs);
        }

        public FlashSaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
        }

        /**
         * Bind after super so that the inflated children exist. A child whose type differs from
         * its field, such as a plain view where FlashSaleTitle is declared, makes ButterKnife
         * throw during this bind.
         */
        @Override
        protected void onFinishInflate() {
                super.onFinishInflate();
                ButterKnife.bind(this, this);
        }

        public static FlashSaleView newInstance(ViewGroup parent) {
                return (FlashSaleView) ViewInflater.inflate(parent, AppResources.layout.home_flash_sale_view);
        }

        public static FlashSaleView newInstance(Context context) {
                return (FlashSaleView) ViewInflater.inflate(context, AppResources.layout.home_flash_sale_view);
        }

        public FlashSaleTitle getSaleTitle() {
                return saleTitle;
        }

        public RecyclerView getRecyclerView() {
                return recyclerView;
        }

        public TextView getLinkAll() {
                return linkAll;
        }

        @Override
        public FlashSaleView getView() {
                return this;
        }
}
