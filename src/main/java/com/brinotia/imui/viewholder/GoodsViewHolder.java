/*
 * Renders a chat message as a goods card, using either of two JSON formats. convert first parses
 * the message's ext JSON, and when it holds a "goodsDetail" object it fills the richer layout from
 * a parsed IMGoodsEntity. Otherwise, or when that path throws, it falls back to the content JSON
 * with its id, price, title and thumbImage keys. Both paths end by reporting a resource impression
 * for the goods id through ipvPage. View references are looked up once in initContentView and
 * reused on every bind, so convert resets the background and strike-through before filling.
 */
package com.brinotia.imui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.imui.R;
import com.brinotia.imui.bean.IMGoodsEntity;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.business.common.response.GoodsListResponse;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.mtenum.OrderMode;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.view.PrimePriceView;
import com.report.ResImp;
import com.report.PageReportHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsViewHolder extends BaseViewHolder {
  TextView txtMallName;
  TextView txtPrice;
  ImageView imgGoods;
  TextView txtGoodsName;
  PrimePriceView primePriceView;
  View mallInfoLayout;
  TextView txtPrimePrice;
  TextView txtNormalPrice;
  TextView txtSales;
  View outerLayout;
  View primePriceLayout;

  public GoodsViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void initContentView() {
    imgGoods = findViewFromContentViewById(R.id.imgGoods);
    txtGoodsName = findViewFromContentViewById(R.id.txtGoodsName);
    txtNormalPrice = findViewFromContentViewById(R.id.txtNormalPrice);
    txtPrimePrice = findViewFromContentViewById(R.id.txtPrimePrice);
    txtMallName = findViewFromContentViewById(R.id.txtMallName);
    primePriceView = findViewFromContentViewById(R.id.primePriceView);
    mallInfoLayout = findViewFromContentViewById(R.id.mallInfoLayout);
    txtSales = findViewFromContentViewById(R.id.txtSales);
    outerLayout = findViewFromContentViewById(R.id.outerLayout);
    primePriceLayout = findViewFromContentViewById(R.id.primePriceLayout);
    // From here on txtPrice and txtPrimePrice name the same TextView, so the no-prime branch of
    // inflateNewUI writes the market price into the prime price view.
    txtPrice = txtPrimePrice;
  }

  @Override
  public int getContentView() {
    return R.layout.msg_goods;
  }

  @Override
  public void convert(Msg msg, int position) {
    // Returns without touching any view, so the holder keeps whatever the previously bound message
    // left in it.
    if (msg == null || (TextUtils.isEmpty(msg.getContent()) && TextUtils.isEmpty(msg.getExt()))) {
      return;
    }

    try {
      contentView.setVisibility(View.VISIBLE);
      contentView.setBackgroundColor(Color.TRANSPARENT);
      outerLayout.setBackground(outerLayout.getContext().getResources().getDrawable(R.drawable.bg_white));
      // Clears the strike-through that the no-prime branch may have set on an earlier bind of this
      // reused holder.
      txtPrice.getPaint().setFlags(txtPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
      // An empty or malformed ext throws here and is swallowed below, which sends control on to
      // the content-based layout.
      JSONObject jsonObject = new JSONObject(msg.getExt());
      JSONObject goodsOption = jsonObject.optJSONObject("goodsDetail");
      if (goodsOption != null) {
        // Exceptions thrown inside inflateNewUI land in the same catch, so a bad goodsDetail also
        // falls back to inflateOldUI.
        inflateNewUI(msg.getExt());
        return;
      }
    } catch (Exception e) {
      // ignore
    }

    try {
      inflateOldUI(msg.getContent());
    } catch (Exception e2) {
      // INVISIBLE rather than GONE, so the row keeps its space when neither format parses.
      contentView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Re-parses ext and maps goodsDetail onto IMGoodsEntity; a null result becomes a JSONException
   * so convert can fall back to the old layout.
   */
  private void inflateNewUI(String extString) throws JSONException {
    JSONObject jsonObject = new JSONObject(extString);
    JSONObject goodsOption = jsonObject.optJSONObject("goodsDetail");
    IMGoodsEntity item = JsonUtils.parseJsonSafely(String.valueOf(goodsOption), IMGoodsEntity.class);
    if (item == null) {
      throw new JSONException("goodsDetail");
    }
    String goodsId = item.goods_id;
    double price = item.min_group_price;
    // order_mode indexes OrderMode in declaration order: ALL and COLLAGE show min_group_price,
    // BUYALONE shows min_normal_price, and any other mode keeps the min_group_price set just
    // above.
    switch (OrderMode.values()[item.order_mode]) {
      case ALL:
      case COLLAGE:
        price = item.min_group_price;
        break;
      case BUYALONE:
        price = item.min_normal_price;
        break;
      default:
        break;
    }
    Context context = txtNormalPrice.getContext();
    // PriceHelper builds the styled price text from the money type list plus the coin and diamond
    // amounts.
    CharSequence normalSpannable = PriceHelper.getInstance().getSpannableString(context, item.money_types,
            price, item.min_normal_coin, item.min_normal_diamond, 0d, 12);
    txtNormalPrice.setText(normalSpannable);
    String mainPictureUrl;
    double ratio;
    com.brimevex.mall.business.common.response.GoodsListResponse.Ethumb ethumb = item.ethumb;
    // ethumb supplies both the image and an aspect ratio string, for example "0.75" becomes 0.75.
    // An unparseable ratio, or a missing ethumb (which uses thumb_url instead), falls back to 1.
    if (ethumb != null) {
      mainPictureUrl = ethumb.img;
      try {
        ratio = Double.parseDouble(ethumb.ratio);
      } catch (Exception e) {
        ratio = 1;
      }
    } else {
      mainPictureUrl = item.thumb_url;
      ratio = 1;
    }
    // The image is sized from a 200dp base scaled by the ratio.
    ImageLoader.getInstance().displayScaledByRatio(imgGoods, mainPictureUrl,
        DisplayUtils.dpToPxDefault(200), ratio,0);
    txtGoodsName.setText(item.goods_name);
    // Hidden when sales is zero or negative, though the text below is still set.
    txtSales.setVisibility(item.sales > 0 ? View.VISIBLE : View.GONE);
    // formatCountWan turns the count and sales_text into the string placed into the sold-count
    // template.
    String salesTip = TextFormatter.formatCountWan(item.sales, item.sales_text);
    txtSales.setText(String.format("已售%s件", salesTip));
    if(!TextUtils.isEmpty(item.mall_name)){
      txtMallName.setText(item.mall_name);
      mallInfoLayout.setVisibility(View.VISIBLE);
    } else {
      mallInfoLayout.setVisibility(View.GONE);

    }

    //有会员专享价
    if (item.prime_min_price > 0) {
      CharSequence primeSpannable = PriceHelper.getInstance().getSpannableString(txtPrimePrice.getContext(), item.money_types,
              item.prime_min_price, item.min_normal_coin, item.min_normal_diamond, 0d, 12);
      txtPrimePrice.setText(primeSpannable);
      txtPrimePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      txtPrimePrice.setTextColor(Color.parseColor("#FF0E48"));
      txtNormalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,
              16);
      txtNormalPrice.setTextColor(Color.parseColor("#202020"));
      // inflatePrimePrice may hide this view again when neither save nor discount text exists.
      primePriceView.setVisibility(View.VISIBLE);
      inflatePrimePrice(item);
    } else {//没有会员专享价
      // Without a prime price, the normal price becomes the 18sp highlight, and txtPrice shows
      // market_price as a grey, struck-through 16sp reference price.
      txtNormalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      txtNormalPrice.setTextColor(Color.parseColor("#FF0E48"));
      ArrayList<Integer> priceType = new ArrayList<>();
      // A single money type of 0 is passed for the market price instead of the item's money_types.
      priceType.add(0);
      CharSequence pricePriceSpannable = PriceHelper.getInstance().getSpannableString(txtPrice.getContext(), priceType,
              item.market_price, item.min_normal_coin, item.min_normal_diamond, 0d, 12);
      txtPrice.setText(pricePriceSpannable);
      txtPrice.setVisibility(View.VISIBLE);
      txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      txtPrice.setTextColor(Color.parseColor("#999999"));
      // The flags are read from txtPrimePrice, which is the same view as txtPrice.
      txtPrice.getPaint().setFlags(txtPrimePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      primePriceView.setVisibility(View.GONE);
    }
    report(goodsId);
  }

  /**
   * A null item leaves all three texts empty. primePriceLayout is always shown, but primePriceView
   * only appears when a save or discount text is present.
   */
  private void inflatePrimePrice(IMGoodsEntity item) {
    String primeTip = "";
    String primeSaveText = "";
    String primeDiscountText = "";
    if (item != null) {
      primeTip = item.prime_text;
      primeSaveText = item.prime_save_text;
      primeDiscountText = item.prime_discount_text;
    }
    primePriceLayout.setVisibility(View.VISIBLE);
    if (TextUtils.isEmpty(primeSaveText) && TextUtils.isEmpty(primeDiscountText)) {
      primePriceView.setVisibility(View.GONE);
    } else {
      primePriceView.setVisibility(View.VISIBLE);
      primePriceView.setLeftVisible(View.GONE);
      primePriceView.setRightVisible(View.GONE);
      primePriceView.setLeftVisible(View.GONE);
      primePriceView.setPrimeTexts(primeTip, primeDiscountText, primeSaveText);
    }
  }

  /**
   * Fills the layout from the plain content JSON. optString yields "" for missing keys, so absent
   * fields show as blank text rather than throwing.
   */
  private void inflateOldUI(String contentString) throws Exception {
    JSONObject jsonObject = new JSONObject(contentString);
    // This format has no prime or mall data, so both panels are hidden in case a previous bind
    // showed them.
    primePriceLayout.setVisibility(View.GONE);
    mallInfoLayout.setVisibility(View.GONE);
    String goodsId = jsonObject.optString("id");
    String price = jsonObject.optString("price");
    String title = jsonObject.optString("title");
    String thumbImageUrl = jsonObject.optString("thumbImage");

    txtNormalPrice.setTextColor(Color.parseColor("#FF0E48"));
    txtNormalPrice.setText(price);
    txtGoodsName.setText(title);
    // This format carries no aspect ratio, so the image uses a fixed ratio of 1.0.
    ImageLoader.getInstance().displayScaledByRatio(imgGoods, thumbImageUrl, DisplayUtils.dpToPxDefault(200), 1.0, 0);
    report(goodsId);
  }

  private void report(String goodsId) {
    // An empty goods id, as optString returns for a missing key, skips the impression entirely.
    if(TextUtils.isEmpty(goodsId)) {
      return;
    }
    // Builds the impression with the "chat.goods" resource name and a goods URL from
    // PageReportHelper, and sends it through the holder's page context.
    ResImp resImp = new ResImp("chat.goods", PageReportHelper.goodsUrl(goodsId), null);
    ipvPage.reportResImp(resImp);
  }

}
