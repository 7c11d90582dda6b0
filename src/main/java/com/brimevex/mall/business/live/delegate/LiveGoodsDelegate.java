/*
 * Binds a live-room goods row of view type 1: rank, image, name, selling note, live price,
 * struck-through original price, a hot tag and an explain-status section. Impressions are reported
 * through the inherited reportResImp. The view fields are overwritten on each bind, so they point
 * at the most recently bound row, while click handlers capture the row's own position and entity.
 * setContext must be called before an explaining item is bound, because the status animation is
 * loaded with that context. Taps on the replay section and on the buy view go to the listener
 * given at construction.
 */
package com.brimevex.mall.business.live.delegate;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimevex.mall.R;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.live.model.LiveGoodsEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextStyleUtils;
import com.report.ReportIdUtils;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class LiveGoodsDelegate extends BaseLiveDelegate<LiveGoodsEntity> {

    /**
     * Views of the last bound row. They are reassigned at the start of every bind, so they are not
     * tied to any one row.
     */
    ImageView goodsIconIv; //图片
    TextView liveGoodsIndexTv; //序号
    TextView goodsNameTv; //商品名字
    TextView goodsNormalPriceTv; //原价
    TextView goodsLivePriceTv; //现价
    TextView nowBuyView;
    ImageView liveStatusIv; //讲解状态
    TextView liveStatusTv; //讲解状态
    TextView footnoteTv; //商品脚注
    TextView liveGoodsHotTv;
    LinearLayout liveStatusLookLl;
    ConstraintLayout itemView;
    LinearLayout liveStatusLl;

    private LiveGoodsEntity mGoodsEntity;
    private Context mContext;

    /**
     * explain_status values: 10 marks an item being explained now and 1 one already explained. Any
     * other value shows neither status section.
     */
    private final int explaining = 10;
    private final int explained = 1;
    private LiveGoodsDelegate.OnChildItemClcikListener mOnChildItemClcikListener;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public interface OnChildItemClcikListener {
        void onChildClick(int position,LiveGoodsEntity goodsEntity);
        void onGrabSaleClick(int position,LiveGoodsEntity goodsEntity);
    }


    public LiveGoodsDelegate(LiveGoodsDelegate.OnChildItemClcikListener mOnChildItemClcikListener) {
        this.mOnChildItemClcikListener = mOnChildItemClcikListener;
    }

    @Override
    public void bind(ViewHolder holder, LiveGoodsEntity goodsEntity,int position) {
        goodsIconIv = holder.getView(R.id.goods_icon_iv);
        liveGoodsIndexTv = holder.getView(R.id.live_goods_index_tv);
        goodsNameTv = holder.getView(R.id.goods_name_tv);
        goodsNormalPriceTv = holder.getView(R.id.goods_normal_price_tv);
        goodsLivePriceTv = holder.getView(R.id.goods_live_price_tv);
        liveStatusIv = holder.getView(R.id.live_status_iv);
        liveStatusTv = holder.getView(R.id.live_status_tv);
        liveStatusLl = holder.getView(R.id.live_status_ll);
        footnoteTv = holder.getView(R.id.goods_footnote_tv);
        liveGoodsHotTv = holder.getView(R.id.live_goods_hot_tv);
        liveStatusLookLl = holder.getView(R.id.live_status_look_ll);
        nowBuyView = holder.getView(R.id.goods_now_buy_tv);

        mGoodsEntity = goodsEntity;
        // A null entity returns before any view is changed or any impression is reported.
        if (mGoodsEntity == null) {
            return;
        }
        // One impression is sent per bind with the slot id, encoded goods id and tdata, before and
        // regardless of the explain status.
        reportResImp(new ResImp(mGoodsEntity.pos_id, ReportIdUtils.encodeGoodsId(mGoodsEntity.goods_id), mGoodsEntity.tdata));

        itemView = holder.getView(R.id.live_box_item_cl);
        // Explaining rows get a tinted background and all others are reset to white. Recycled rows
        // need this reset, since they may still carry the tint.
        if (mGoodsEntity.explain_status == explaining) {
            itemView.setBackgroundColor(0xFFFFF4F6);
        } else {
            itemView.setBackgroundColor(0xFFFFFFFF);
        }

        // Both status sections start hidden so a recycled row never keeps a section from its
        // previous item. At most one of them is then shown below.
        liveStatusLl.setVisibility(View.GONE);
        liveStatusLookLl.setVisibility(View.GONE);

        if (mGoodsEntity.explain_status == explaining) {
            Glide.with(mContext).load(R.raw.ic_live_talk).into(liveStatusIv);
            liveStatusLl.setVisibility(View.VISIBLE);
            liveStatusTv.setText("讲解中");
        } else if (mGoodsEntity.explain_status == explained) {
            // Explained items show the replay section and report a second impression whose slot id
            // carries a "look_explain." prefix; for example, pos_id "p3" gives "look_explain.p3".
            liveStatusLookLl.setVisibility(View.VISIBLE);
            reportResImp(new ResImp("look_explain." + mGoodsEntity.pos_id, ReportIdUtils.encodeGoodsId(mGoodsEntity.goods_id), mGoodsEntity.tdata));
        }

        footnoteTv.setText(mGoodsEntity.selling_text);

        int hotVisibility = mGoodsEntity.is_hot ? View.VISIBLE : View.GONE;
        liveGoodsHotTv.setVisibility(hotVisibility);

        // Concatenating with an empty string turns the rank into text before it is shown.
        liveGoodsIndexTv.setText(mGoodsEntity.rank + "");
        ImageLoader.getInstance().displayRounded(goodsEntity.thumb_url, goodsIconIv, 6, 0);
        goodsNameTv.setText(goodsEntity.goods_name);

        TextStyleUtils.setStyledPrice(goodsLivePriceTv, 11, 0,
                "¥ ", TextStyleUtils.formatPrice(goodsEntity.min_price), "", 1);

        TextStyleUtils.setStyledPrice(goodsNormalPriceTv, 11, 0,
                "¥", TextStyleUtils.formatPrice(goodsEntity.original_price), "", 1);
        // Adds strike-through to the original price while keeping the view's other paint flags.
        goodsNormalPriceTv.getPaint().setFlags(goodsNormalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        liveStatusLookLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position and entity captured at bind time, not the shared fields. The
                // listener is called without a null check, so the constructor must be given one.
                mOnChildItemClcikListener.onChildClick(position,goodsEntity);
            }
        });

        nowBuyView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The buy tap reports the same captured position and entity as the replay tap,
                // through a different callback.
                mOnChildItemClcikListener.onGrabSaleClick(position,goodsEntity);
            }
        });

    }

    @Override
    public int getItemViewType() {

        return 1;
    }
}
