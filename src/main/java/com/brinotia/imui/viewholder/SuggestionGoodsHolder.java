/*
 * Renders a goods suggestion card straight from the JSON content of a Msg: the suggestion text,
 * the goods image and name, and an optional three-column grid of images. Views are looked up once
 * in initContentView and reused on every bind. Each bind reports a resource impression for the
 * goods id when a page is attached, and the click area opens the goods page for that id. An
 * exception during the bind is printed and the rest of the bind is skipped. Views set before the
 * failure keep their new values, and later ones keep old ones.
 */
package com.brinotia.imui.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.report.PageReportHelper;
import com.report.ResImp;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionGoodsHolder extends BaseViewHolder {

    ImageView imgGoods;
    TextView txtGoodsName;
    TextView txtSuggestion;
    RecyclerView imgList;
    View clickView;
    /**
     * One decoration per holder with 12dp spacing, so the same instance can be removed and added
     * again on each bind.
     */
    private GridItemDecoration decoration = new GridItemDecoration(DisplayUtils.dpToPxDefault(12.0F));

    public SuggestionGoodsHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        this.imgGoods = (ImageView) findViewFromContentViewById(R.id.imgGoods);
        this.txtGoodsName = (TextView) findViewFromContentViewById(R.id.txtGoodsName);
        this.txtSuggestion = (TextView) findViewFromContentViewById(R.id.txtSuggestion);
        this.imgList = (RecyclerView) findViewFromContentViewById(R.id.imgList);
        this.clickView=(View)findViewFromContentViewById(R.id.clickView);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_suggest_goods;
    }

    @Override
    public void convert(Msg msg, int position) {
        try {
            final JSONObject json = new JSONObject(msg.getContent());

            // optString gives an empty string for a missing key, so an absent field clears the
            // text rather than throwing.
            final String suggestion = json.optString("suggestion");
            txtSuggestion.setText(suggestion);

            final String goodsId = json.optString("goods_id");
            report(goodsId);

            final String goodsImg = json.optString("goods_img");

            ImageLoader.getInstance().displaySafely(imgGoods.getContext(), goodsImg, imgGoods);

            // 点击事件跳转详情
            clickView.setOnClickListener(v -> gotoGoodsDetail(goodsId));

            final String goodsName = json.optString("goods_name");
            txtGoodsName.setText(goodsName);

            final JSONArray images = json.optJSONArray("images");
            if (images != null && images.length() > 0) {

                //展示图片列表
                imgList.setVisibility(View.VISIBLE);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(imgList.getContext(), 3);
                imgList.setLayoutManager(gridLayoutManager);

                // Removing before adding keeps a recycled row from stacking the same spacing
                // twice.
                imgList.removeItemDecoration(decoration);
                imgList.addItemDecoration(decoration);

                // A new adapter on every bind replaces the images of whatever message this row
                // showed before.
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


    private void gotoGoodsDetail(String goodsId){
        Router2.forPath("goods")
                .withId(goodsId)
                .setPage(ipvPage)
                .openUri();
    }

    private void report(String goodsId){
        // Without a page context, no impression is reported.
        if(ipvPage!=null){
            ResImp resImp = new ResImp("chat.goods.suggest", PageReportHelper.goodsUrl(goodsId), null);
            ipvPage.reportResImp(resImp);
        }

    }


}
