/*
 * Holds the views of one brand-shop row in a RecyclerView list: a shop entry button and logo, name
 * and advantage labels, a nested goods list, three score rows, two alternative grids of key/value
 * score texts, and a bottom info section. The constructor hands itemView to ButterKnife, which
 * fills each @BindView field through the matching BrandShopViewHolder_ViewBinding. Callers then
 * read and write these public fields directly when they put data into the row.
 */
package com.brimevex.mall.business.goods.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;

public class BrandShopViewHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.shop_entry_tv)
    public TextView shopEntryTv;        //跳转店铺按钮
    @BindView(R2.id.brand_shop_cl)
    public RelativeLayout brandShopLayout;            //点击进入店铺布局
    @BindView(R2.id.shop_logo_iv)
    public ImageView shopLogoIv;        //店铺头像
    public TextView shopNameTv;         //店铺名称
    @BindView(R2.id.name_label_tv)
    public TextViewPlus nameLabelIv;       //店铺名称左侧标记
    @BindView(R2.id.desc_label_tv)
    public TextViewPlus descLableTv;        //店铺优势标签
    @BindView(R2.id.brand_goods_rl)
    public RecyclerView brandGoodsRl;        //品牌商品列表
    /**
     * Goods, service and logistics each get three views: a label text, a value text and the
     * LinearLayout around both, bound from parallel ids such as goods_txt, goods and goods_ll.
     */
    @BindView(R2.id.goods_txt)
    public TextView goodsTxt;
    @BindView(R2.id.goods)
    public TextView goods;
    @BindView(R2.id.goods_ll)
    public LinearLayout goodsLl;
    @BindView(R2.id.service_txt)
    public TextView serviceTxt;
    @BindView(R2.id.service)
    public TextView service;
    @BindView(R2.id.service_ll)
    public LinearLayout serviceLl;
    @BindView(R2.id.logistics_txt)
    public TextView logisticsTxt;
    @BindView(R2.id.logistics)
    public TextView logistics;
    @BindView(R2.id.logistics_ll)
    public LinearLayout logisticsLl;
    @BindView(R2.id.goods_from_name_tv)         //分类名
    public TextView goodsFromNameTv;
    @BindView(R2.id.goods_from_name_top_line)   //分类名上边的线
    public View goodsFromNameTopLine;


    @BindView(R2.id.shop_score_layout)
    public RelativeLayout scoreLayout;        //商品描述, 服务质量, 物流服务 评分布局

    /**
     * 当是四个商家五星时的布局
     */
    @BindView(R2.id.first_key)
    public TextView firstKeyFourView;
    @BindView(R2.id.first_value)
    public TextView firstValueFourView;
    @BindView(R2.id.second_key)
    public TextView secondKeyFourView;
    @BindView(R2.id.second_value)
    public TextView secondValueFourView;
    @BindView(R2.id.third_key)
    public TextView thirdKeyFourView;
    @BindView(R2.id.third_value)
    public TextView thirdValueFourView;
    @BindView(R2.id.four_key)
    public TextView fourKeyFourView;
    @BindView(R2.id.four_value)
    public TextView fourValueFourView;
    /**
     * Container of the four key/value pairs above; the three-pair set below has its own container,
     * and both are bound on every holder, so nothing in this class picks which one is visible.
     */
    @BindView(R2.id.shop_scale_for_four_cl)
    public ConstraintLayout shopScaleForFourCl;
    /**
     * 当是三个商家五星时的布局
     */
    @BindView(R2.id.first_key_three)
    public TextView firstKeyThreeView;
    @BindView(R2.id.first_value_three)
    public TextView firstValueThreeView;
    @BindView(R2.id.second_key_three)
    public TextView secondKeyThreeView;
    @BindView(R2.id.second_value_three)
    public TextView secondValueThreeView;
    @BindView(R2.id.third_key_three)
    public TextView thirdKeyThreeView;
    @BindView(R2.id.third_value_three)
    public TextView thirdValueThreeView;
    @BindView(R2.id.shop_scale_for_three_cl)
    public ConstraintLayout shopScaleForThreeCl;


    @BindView(R2.id.shop_other_info_parent_layout)
    public LinearLayout shopRefererInfoLayout;        //底部推荐理由和折叠部分


    /**
     * Also unannotated, so ButterKnife does not set it either.
     */
    public TextView descTv;

    public BrandShopViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        LayoutInflater.from(context).inflate(AppResources.layout.shop_brand_layout, null);
        // Looks up every annotated id inside itemView through the binding class; if a required id
        // is absent or its view has another type, ButterKnife throws here, while the holder is
        // being created, so a holder never exists with some fields half bound.
        ButterKnife.bind(this, itemView);


    }



}
