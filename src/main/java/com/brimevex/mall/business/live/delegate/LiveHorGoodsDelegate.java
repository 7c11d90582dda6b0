/*
 * Binds a goods card of view type 2. The one card whose adapter position equals expendFlag is
 * shown as being explained: its price is hidden, and the animated status and the right-hand frame
 * are shown. Other cards show the live price instead. Cards bound before expendFlag changes keep
 * their old state until they are rebound. setContext must be called before the expanded card is
 * bound, since the animation is loaded with that context.
 */
package com.brimevex.mall.business.live.delegate;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimevex.mall.R;
import com.brimevex.mall.business.live.model.LiveGoodsEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextStyleUtils;
import com.brimevex.mall.view.RoundAngleLayout;
import com.report.ReportIdUtils;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class LiveHorGoodsDelegate extends BaseLiveDelegate<LiveGoodsEntity> {

    ImageView goodsIconIv; //图片
    TextView liveGoodsIndexTv; //序号
    TextView goodsNameTv; //商品名字
    TextView goodsNormalPriceTv; //原价
    TextView goodsLivePriceTv; //现价
    ImageView liveStatusIv; //讲解状态
    TextView liveStatusTv; //讲解状态
    /**
     * Like the other view fields, this is reassigned on every bind and refers to the last bound
     * card.
     */
    RoundAngleLayout itemView;
    LinearLayout liveStatusLl;
    FrameLayout itemRightView;
    TextView priceView;

    /**
     * Adapter position of the expanded card. The default of -1 matches no card, since positions
     * start at 0.
     */
    private int expendFlag = -1;
    private LiveGoodsEntity mGoodsEntity;
    private Context mContext;

    private final int explaining = 10;
    private final int explained = 1;

    public int getExpendFlag() {
        return expendFlag;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setExpendFlag(int expendFlag) {
        this.expendFlag = expendFlag;
    }

    @Override
    public void bind(ViewHolder holder, LiveGoodsEntity goodsEntity, int position) {
        goodsIconIv = holder.getView(R.id.goods_icon_iv);
        liveGoodsIndexTv = holder.getView(R.id.live_goods_index_tv);
        goodsNameTv = holder.getView(R.id.goods_name_tv);
        goodsNormalPriceTv = holder.getView(R.id.goods_price_tv);
        goodsLivePriceTv = holder.getView(R.id.goods_live_price_tv);
        liveStatusIv = holder.getView(R.id.live_status_iv);
        liveStatusTv = holder.getView(R.id.live_status_tv);
        liveStatusLl = holder.getView(R.id.live_status_ll);
        itemRightView = holder.getView(R.id.goods_right_fl);
        priceView = holder.getView(R.id.live_price_tv);

        mGoodsEntity = goodsEntity;
        if (mGoodsEntity == null) {
            return;
        }
        // Every bound card reports an impression with its slot id and encoded goods id but no
        // tdata.
        reportResImp(new ResImp(mGoodsEntity.pos_id, ReportIdUtils.encodeGoodsId(mGoodsEntity.goods_id), null));

        itemView = holder.getView(R.id.live_hor_item_cl);

        // The index is shown only for positive ranks; for example, rank 0 hides it.
        int indexVisibility = mGoodsEntity.rank > 0 ? View.VISIBLE : View.GONE;

        liveGoodsIndexTv.setText(mGoodsEntity.rank + "");
        liveGoodsIndexTv.setVisibility(indexVisibility);
        ImageLoader.getInstance().displayRounded(goodsEntity.thumb_url, goodsIconIv, 10, 0);
        goodsNameTv.setText(mGoodsEntity.goods_name);

        // Compares against the position passed to bind, so after items are inserted or removed,
        // the flag must be set to the card's new position.
        if (expendFlag == position) {
            priceView.setVisibility(View.GONE);
            Glide.with(mContext).load(R.raw.ic_live_talk).into(liveStatusIv);
            liveStatusLl.setVisibility(View.VISIBLE);
            liveStatusTv.setText("讲解中");
        } else {
            TextStyleUtils.setStyledPrice(priceView, 11, 0,
                    "¥ ", TextStyleUtils.formatPrice(goodsEntity.min_price), "", 1);
            priceView.setVisibility(View.VISIBLE);
            liveStatusLl.setVisibility(View.GONE);
        }

        // The right-hand frame is shown only on the same matching card.
        int visibility = expendFlag == position ? View.VISIBLE : View.GONE;
        itemRightView.setVisibility(visibility);

        // This view also shows min_price, with a "¥ " prefix, on every card whether or not it is
        // expanded.
        TextStyleUtils.setStyledPrice(goodsNormalPriceTv, 11, 0,
                "¥ ", TextStyleUtils.formatPrice(goodsEntity.min_price), "", 1);
    }

    @Override
    public int getItemViewType() {

        return 2;
    }

}
