/*
 * Renders a goods tip row in the chat list and lets the user send that goods card as a message.
 * convert reads the goods from the message's ext JSON when present and hands the parsed entity to
 * inflateNewUI for price and image. Without ext it falls back to a flat JSON in content. After
 * setting the name it wires the send button, which sends a copy of the message, posts a
 * HideTipCell event and reports the click; it then records an impression through report. txtPrice
 * is the same view as txtPrimePrice, so the two price layouts share one TextView and its
 * strike-through flag.
 */
package com.brinotia.imui.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.util.BrinotiaIMImageLoader;
import com.brinotia.imui.R;
import com.brinotia.imui.bean.HideTipCell;
import com.brinotia.imui.bean.IMGoodsEntity;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.business.common.response.GoodsListResponse;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.mtenum.OrderMode;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.view.PrimePriceView;
import com.report.PageReportHelper;
import com.report.ResImp;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TipGoodsViewHolder extends BaseViewHolder {

    private static final String TAG = TipGoodsViewHolder.class.getSimpleName();
    private static final boolean debug = false;

    ImageView imgGoods;
    TextView txtGoodsName;
    TextView txtGoodsNormalPrice;
    TextView txtPrimePrice;
    PrimePriceView primePriceView;
    TextView txtSend;
    TextView txtPrice;

    public TipGoodsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        imgGoods = (ImageView) findViewFromContentViewById(R.id.imgGoods);
        txtGoodsName = (TextView) findViewFromContentViewById(R.id.txtGoodsName);
        txtGoodsNormalPrice = (TextView) findViewFromContentViewById(R.id.txtGoodsPrice);
        txtPrimePrice = (TextView) findViewFromContentViewById(R.id.txtPrimePrice);
        primePriceView = (PrimePriceView) findViewFromContentViewById(R.id.primePriceView);
        txtSend = (TextView) findViewFromContentViewById(R.id.txtSend);
        // With this alias, the struck-through market price from inflateNewUI and the prime price
        // occupy the same TextView, and only one of them is shown per bind.
        txtPrice = txtPrimePrice;
    }

    @Override
    public int getContentView() {
        return R.layout.msg_tip_goods;
    }

    @Override
    public void convert(final Msg msg, final int position) {
        // When both payloads are empty nothing is bound, and a recycled row keeps its previous
        // values. When both are present, ext wins and content is only resent on click.
        if (msg == null || (TextUtils.isEmpty(msg.getContent()) && TextUtils.isEmpty(msg.getExt()))) return;
        try {
            // Removes any strike-through left by an earlier bind that showed a market price;
            // inflateNewUI adds it back only when there is no prime price.
            txtPrice.getPaint().setFlags(txtPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            // Cleared first, so a bind that returns early leaves no earlier tip's send action.
            txtSend.setOnClickListener(null);
            String goods_id;
            String goods_name;
            // -100 marks an absent toRole. The send click copies the role into the outgoing
            // message only when it differs from this value.
            int role = -100;
            if (!TextUtils.isEmpty(msg.getExt())) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(msg.getExt());
                    role = jsonObject.optInt("toRole", -100);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed ext ends the bind here without trying content instead, so the
                    // send button stays without a listener.
                    return;
                }
                // When goodsDetail is missing, String.valueOf turns the null into the text "null"
                // before parsing. A null entity ends the bind before the name or send action is
                // set.
                IMGoodsEntity goodsEntity = JsonUtils.parseJson(String.valueOf(jsonObject.optJSONObject("goodsDetail")), IMGoodsEntity.class);
                if (goodsEntity == null) return;
                goods_name = goodsEntity.goods_name;
                goods_id = goodsEntity.goods_id;
                inflateNewUI(goodsEntity);
            } else {
                // A parse failure in this flat layout throws to the outer catch, which drops it
                // silently and leaves the send listener cleared.
                JSONObject jsonObject = new JSONObject(msg.getContent());
                goods_id = jsonObject.optString("id");
                String min_group_price = jsonObject.optString("price");
                goods_name = jsonObject.optString("title");
                String thumb_url = jsonObject.optString("thumbImage");
                role = jsonObject.optInt("toRole", -100);
                // The price is shown as the raw string from content with no formatting, and the
                // prime-price views are blanked.
                txtGoodsNormalPrice.setText(min_group_price);
                txtPrimePrice.setText("");
                primePriceView.setVisibility(View.GONE);
                BrinotiaIMImageLoader.loadImage(thumb_url, imgGoods);
            }

            txtGoodsName.setText(goods_name);

            //发送
            final String content = msg.getContent();
            final String ext = msg.getExt();
            final String to_csid = msg.getTo_csid();
            // These are final copies for the lambda. Values are captured at bind time, so a click
            // sends the message as it was bound.
            final int toRole = role;
            final String goodsIdRef = goods_id;
            txtSend.setOnClickListener(v -> {
                Msg sendMsg = BrinotiaIMManager.getInstance().createMsg();
                sendMsg.setType(5);
                sendMsg.setTo_csid(to_csid);
                // The outgoing message reuses the tip's content and ext unchanged, so it carries
                // the same goods payload as the tip.
                sendMsg.setContent(content);
                sendMsg.setExt(ext);
                if (toRole != -100) {
                    sendMsg.setTo_role(toRole);
                }
                BrinotiaIMManager.getInstance().sendMsgAndNotify(sendMsg);
                HideTipCell hideTipCell = new HideTipCell();
                // The position is read at click time rather than taken from the bind-time
                // argument, so it reflects rows inserted or removed since. RecyclerView returns
                // NO_POSITION (-1) if the holder is no longer laid out.
                hideTipCell.position = TipGoodsViewHolder.this.getAdapterPosition();
                hideTipCell.msg = msg;
                // This is posted only after sendMsgAndNotify and carries the row position and the
                // original message.
                EventBus.getDefault().post(hideTipCell);
                ReportDataUtils.reportClick(
                        "hang_goods.send_goods",
                         "",
                         "goods?id=" + goodsIdRef,
                        ipvPage,"",goodsIdRef);
            });

            // report skips the impression when goods_id is empty or no page is attached.
            report(goods_id);
        } catch (Exception e) {
        }
    }

    /**
     * Fills the price and image from the structured entity. Any exception here is swallowed by
     * the catch in convert.
     */
    private void inflateNewUI(final IMGoodsEntity goodsEntity) {
        if (goodsEntity == null) return;
        double concision_price = goodsEntity.min_group_price;
        // order_mode is used directly as an ordinal index into OrderMode.values(); a value outside
        // that enum's range keeps the group price.
        OrderMode[] order_modes = OrderMode.values();
        OrderMode order_mode_enum = goodsEntity.order_mode >= 0 && goodsEntity.order_mode < order_modes.length
                ? order_modes[goodsEntity.order_mode] : OrderMode.ALL;
        // BUYALONE shows the normal price, while ALL and COLLAGE show the group price. Any other
        // constant keeps the group price set above.
        switch (order_mode_enum) {
            case ALL:
                concision_price = goodsEntity.min_group_price;
                break;
            case BUYALONE:
                concision_price = goodsEntity.min_normal_price;
                break;
            case COLLAGE:
                concision_price = goodsEntity.min_group_price;
                break;
        }
        // The chosen price is formatted together with the entity's money types and its coin and
        // diamond amounts.
        CharSequence concision_price_string = PriceHelper.getInstance().getSpannableString(
                txtGoodsNormalPrice.getContext(),
                goodsEntity.money_types,
                concision_price,
                goodsEntity.min_normal_coin,
                goodsEntity.min_normal_diamond,
                0,
                12
        );

        txtGoodsNormalPrice.setText(concision_price_string);

        // load image
        double imgRatio = 1;
        String img = null;
        GoodsListResponse.Ethumb eThumb = goodsEntity.ethumb;
        if (eThumb != null) {
            img = eThumb.img;
            try {
                // A missing or non-numeric ratio throws (a null gives NullPointerException) and
                // falls back to 1. For example, "1.5" gives 1.5.
                imgRatio = Double.parseDouble(eThumb.ratio);
            } catch (Exception e) {
                imgRatio = 1;
            }
        } else {
            // Without an ethumb, the plain thumb_url is used with the ratio left at 1.
            img = goodsEntity.thumb_url;
        }
        int load_size = DisplayUtils.dpToPxDefault(80.0F);
        ImageLoader.getInstance().displayScaledByRatio(imgGoods, img, load_size, imgRatio, 0);

        // 存在主图价，拼接显示
        boolean showPrimePrice = goodsEntity.prime_min_price > 0;
        if (showPrimePrice) {
            CharSequence prime_min_price_string = PriceHelper.getInstance().getSpannableString(
                    txtPrimePrice.getContext(),
                    goodsEntity.money_types,
                    goodsEntity.prime_min_price,
                    goodsEntity.min_normal_coin,
                    goodsEntity.min_normal_diamond,
                    0,
                    12
            );
            txtPrimePrice.setText(prime_min_price_string);
            txtPrimePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            txtPrimePrice.setTextColor(Color.parseColor("#FF0E48"));
            txtGoodsNormalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtGoodsNormalPrice.setTextColor(Color.parseColor("#202020"));
            primePriceView.setVisibility(View.VISIBLE);
            // primePriceView is made visible first, and inflatePrimePrice may hide it again when
            // there is no save or discount text.
            inflatePrimePrice(goodsEntity);

        } else {
            txtGoodsNormalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            txtGoodsNormalPrice.setTextColor(Color.parseColor("#FF0E48"));

            // The market price is always formatted with the single money type 0, not the entity's
            // money_types.
            ArrayList<Integer> moneyTypes = new ArrayList<>();
            moneyTypes.add(0);
            CharSequence market_price_string = PriceHelper.getInstance().getSpannableString(
                    txtPrice.getContext(),
                    moneyTypes,
                    goodsEntity.market_price,
                    goodsEntity.min_normal_coin,
                    goodsEntity.min_normal_diamond,
                    0,
                    12
            );
            txtPrice.setText(market_price_string);
            txtPrice.setVisibility(View.VISIBLE);
            txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtPrice.setTextColor(Color.parseColor("#999999"));
            // Because txtPrice is txtPrimePrice, this reads the view's own flags. The
            // strike-through added here is cleared at the start of the next convert.
            txtPrice.getPaint().setFlags(txtPrimePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            primePriceView.setVisibility(View.GONE);
        }
    }

    private void inflatePrimePrice(IMGoodsEntity entity) {
        String prime_text = "";
        String prime_save_text = "";
        String prime_discount_text = "";
        if (entity != null) {
            prime_text = entity.prime_text;
            prime_save_text = entity.prime_save_text;
            prime_discount_text = entity.prime_discount_text;
        }
        // The badge is shown only if at least one of the save or discount texts is non-empty;
        // prime_text alone is not enough.
        boolean isValid = !TextUtils.isEmpty(prime_save_text) || !TextUtils.isEmpty(prime_discount_text);
        if (!isValid) {
            primePriceView.setVisibility(View.GONE);
        } else {
            primePriceView.setRightVisible(View.GONE);
            primePriceView.setLeftVisible(View.GONE);
            // The arguments go in the order text, discount, save, which differs from the order the
            // fields are read above.
            primePriceView.setPriceTexts(prime_text, prime_discount_text, prime_save_text);
        }
    }

    @Override
    public boolean hideHeaders() {
        return true;
    }

    private void report(String goods_id) {
        if (!TextUtils.isEmpty(goods_id) && ipvPage != null) {
            // The impression carries the goods URL built by PageReportHelper, whereas the click
            // report in convert uses a plain "goods?id=" string.
            ResImp resImp = new ResImp("chat.goods.track", PageReportHelper.goodsUrl(goods_id), null);
            ipvPage.reportResImp(resImp);
        }
    }
}
