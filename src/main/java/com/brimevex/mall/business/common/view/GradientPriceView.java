/*
 * A price section on ConstraintLayout that holds a GradientPriceTitle header, a RecyclerView and a
 * link-all text, looked up with findViewById once inflation finishes. Callers reach them through
 * the getters to fill the header, set an adapter and handle the link; the class keeps no other
 * state and does no drawing of its own.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.itemview.GradientPriceTitle;

public class GradientPriceView extends ConstraintLayout implements ViewProvider {

        private GradientPriceTitle title;

        private RecyclerView recyclerView;

        private TextView linkAll;

        public GradientPriceView(Context context) {
                super(context);
        }

        public GradientPriceView(Context context, @Nullable AttributeSet attrs) {
                super(context, attrs);
        }

        public GradientPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
        }

        /**
         * findViewById is generic, so each assignment casts to the field's type. A child with the
         * right id but another type throws ClassCastException here, while a missing id just leaves
         * the field null for the getter to return.
         */
        @Override
        protected void onFinishInflate() {
                super.onFinishInflate();
                title = findViewById(AppResources.id.title);
                recyclerView = findViewById(AppResources.id.recycler_view);
                linkAll = findViewById(AppResources.id.tv_link_all);
        }

        /**
         * Throws ClassCastException if the inflated root is not a GradientPriceView.
         */
        public static GradientPriceView newInstance(ViewGroup parent) {
                return (GradientPriceView) ViewInflater.inflate(parent, AppResources.layout.common_gradient_price_view);
        }

        public static GradientPriceView newInstance(Context context) {
                return (GradientPriceView) ViewInflater.inflate(context, AppResources.layout.common_gradient_price_view);
        }

        public GradientPriceTitle getTitle() {
                return title;
        }

        public RecyclerView getRecyclerView() {
                return recyclerView;
        }

        public TextView getLinkAll() {
                return linkAll;
        }

        @Override
        public GradientPriceView getView() {
                return this;
        }
}
