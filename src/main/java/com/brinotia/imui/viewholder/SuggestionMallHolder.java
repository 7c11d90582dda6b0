/*
 * Renders an order-related suggestion card from the JSON content of a Msg: goods image, name and
 * sku, the chosen suggestion and its detail text, and an optional image grid. A non-empty order_id
 * marks a linked order. It decides whether the goods block and its click area show and where
 * txtReasonTip is anchored. The click area opens the order detail page for that id. An exception
 * during the bind is printed and the remaining steps are skipped.
 */
package com.brinotia.imui.viewholder;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.imui.R;
import com.brinotia.imui.adapter.GridItemDecoration;
import com.brinotia.imui.adapter.SuggestionImgAdapter;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.PageUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionMallHolder extends BaseViewHolder {
    ImageView imgGoods;
    TextView txtGoodsName;
    TextView txtSku;
    TextView txtReason;
    TextView txtDetail;
    RecyclerView imgList;
    View clickView;
    View txtReasonTip;
    /**
     * Shared across binds so it can be removed and added again without stacking spacing.
     */
    private GridItemDecoration decoration = new GridItemDecoration(DisplayUtils.dpToPxDefault(12.0F));

    public SuggestionMallHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        this.imgGoods = (ImageView) findViewFromContentViewById(R.id.imgGoods);
        this.txtGoodsName = (TextView) findViewFromContentViewById(R.id.txtGoodsName);
        this.txtReason = (TextView) findViewFromContentViewById(R.id.txtReason);
        this.txtDetail = (TextView) findViewFromContentViewById(R.id.txtDetail);
        this.txtSku = (TextView) findViewFromContentViewById(R.id.txtSku);
        this.imgList = (RecyclerView) findViewFromContentViewById(R.id.imgList);
        this.clickView = (View) findViewFromContentViewById(R.id.clickView);
        this.txtReasonTip = (View) findViewFromContentViewById(R.id.txtReasonTip);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_suggest_order;
    }

    @Override
    public void convert(Msg msg, int position) {
        try {
            // Text fields use optString, so a missing key sets an empty string on its view.
            final JSONObject json = new JSONObject(msg.getContent());
            //商品图片
            final String goodsImg = json.optString("goods_img");
            ImageLoader.getInstance().displaySafely(imgGoods.getContext(), goodsImg, imgGoods);
            //商品名称
            final String goodsName = json.optString("goods_name");
            txtGoodsName.setText(goodsName);
            //商品sku名称
            final String goodsSku = json.optString("goods_sku");
            txtSku.setText(goodsSku);

            //选择内容
            final String suggestion = json.optString("suggestion");
            txtReason.setText(suggestion);

            //描述内容
            final String suggestion_detail = json.optString("suggestion_detail");
            txtDetail.setText(suggestion_detail);

            // 最外层订单号，没有关联订单时为空
            final String order_id = json.optString("order_id");

            // For an empty or missing order_id, show is false and the goods image, name, sku and
            // click area become GONE. For any non-empty id they become VISIBLE.
            final boolean show = !TextUtils.isEmpty(order_id);


            // 如果没有关联订单(商品)，则不展示订单(商品)信息
            imgGoods.setVisibility(show ? View.VISIBLE : View.GONE);
            txtGoodsName.setVisibility(show ? View.VISIBLE : View.GONE);
            txtSku.setVisibility(show ? View.VISIBLE : View.GONE);
            clickView.setVisibility(show ? View.VISIBLE : View.GONE);

            // 点击事件跳转订单详情
            clickView.setOnClickListener(v -> toOrderDetailPage(order_id));

            // 内部提示语

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) txtReasonTip.getLayoutParams();
            // reset() leaves the anchors as they are, so each branch below sets every anchor the
            // other one sets, and a recycled row keeps none from an earlier bind.
            layoutParams.reset();
            // The left anchor is the parent in both layouts, so it is set once before the branch.
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            if (show) {
                // A width of 0 makes the tip stretch from the parent's left edge to the right edge
                // of imgGoods, placed below the image.
                layoutParams.width = 0;
                layoutParams.rightToRight = R.id.imgGoods;
                layoutParams.topToBottom = R.id.imgGoods;
            } else {
                // Without goods the tip sits below txtTitle and sizes to its text. The right
                // anchor is cleared so it no longer spans to imgGoods, which is GONE.
                layoutParams.topToBottom = R.id.txtTitle;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            }
            // Assigning the params back makes the view apply the new constraints.
            txtReasonTip.setLayoutParams(layoutParams);


            // Same grid handling as the other suggestion cards: three columns, the decoration
            // added once, a new adapter per bind, and the grid hidden when images is missing or
            // empty.
            final JSONArray images = json.optJSONArray("images");
            if (images != null && images.length() > 0) {

                //展示图片列表
                imgList.setVisibility(View.VISIBLE);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(imgList.getContext(), 3);
                imgList.setLayoutManager(gridLayoutManager);

                imgList.removeItemDecoration(decoration);
                imgList.addItemDecoration(decoration);
                SuggestionImgAdapter adapter = new SuggestionImgAdapter();
                imgList.setAdapter(adapter);
                adapter.setImgUrls(images);

            } else {
                //不展示图片列表
                imgList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void toOrderDetailPage(String orderId) {
        // The click listener is set even while the click area is hidden, so this guard stops an
        // empty or null id from opening a page.
        if (TextUtils.isEmpty(orderId)) return;
        Router2.forUrl(PageUrls.orderUrl()).withParam("order_id", orderId).setPage(ipvPage).openUri();
    }

}
