/*
 * Row view for one follow-up comment appended to a goods review. It is inflated from the
 * goods_append_item layout and binds its time, message, merchant reply, append label and media
 * list once inflation finishes. Getters hand these children to whatever fills them, and getView
 * returns the layout itself as the ViewProvider view.
 */
package com.brimevex.mall.business.comment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.R;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.TextViewExpanded;

public class GoodsAppendItemView extends LinearLayout implements ViewProvider {


    public GoodsAppendItemView(Context context) {
        super(context);
    }

    public GoodsAppendItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsAppendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The result is cast to this class, so the layout's root element must be GoodsAppendItemView
     * or the cast throws ClassCastException.
     */
    public static GoodsAppendItemView newInstance(ViewGroup parent) {
        return (GoodsAppendItemView) ViewInflater.inflate(parent, AppResources.LayoutRes2.goods_append_item);
    }

    public static GoodsAppendItemView newInstance(Context context) {
        return (GoodsAppendItemView) ViewInflater.inflate(context, AppResources.LayoutRes2.goods_append_item);
    }

    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.tv_goods_msg)
    TextViewExpanded mGoodsMsg;
    @BindView(R.id.tv_business_msg)
    TextView mBusinessReply;
    @BindView(R.id.append_media_recycler)
    RecyclerView append_media_recycler;
    @BindView(R.id.tv_append)
    TextView mAppendTime;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ButterKnife fills the annotated fields here, after super has run and the children exist.
        // The fields stay null until this runs, and a view made only through a constructor,
        // without layout inflation, never reaches this callback.
        ButterKnife.bind(this, this);
    }

    public TextView getTime() {
        return mTime;
    }

    public TextViewExpanded getGoodsMsg() {
        return mGoodsMsg;
    }

    public TextView getBusinessReply() {
        return mBusinessReply;
    }

    public TextView getmAppendTime() {
        return mAppendTime;
    }

    public RecyclerView getAppendMediaRecycler() {
        return append_media_recycler;
    }

    @Override
    public GoodsAppendItemView getView() {
        return this;
    }
}
