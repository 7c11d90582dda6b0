/*
 * Shows one specification option as a single-line label with an optional image, on a selector
 * background at least 30dp high and wide. Options arrive either as plain text through
 * setAttributeValue or as a SpecItem through setSpecItem; both keep the label and attributeValue
 * equal, so getAttributeValue returns the shown text.
 */
package com.brimevex.mall.business.goods.view.sku;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;

/**
 * 规格中，图片和文字混合显示的view
 */

public class SkuItemPicAndTextView extends ConstraintLayout {
    /**
     * Filled by ButterKnife.bind in init; null until then.
     */
    @BindView(AppResources.IdRes2.sku_item_text)
    TextView specTxt;
    @BindView(AppResources.IdRes2.sku_item_img)
    ImageView specImg;
    private String attributeValue;
    private SpecItem specItem;

    public SkuItemPicAndTextView(Context context) {
        super(context);
        init(context);
    }

    public SkuItemPicAndTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkuItemPicAndTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, AppResources.LayoutRes2.item_img_text_sku, this);
        // Must follow inflate, because the bound views exist only once the layout is inflated into
        // this view.
        ButterKnife.bind(this);
        setMinHeight(DisplayUtils.dpToPxDefault(30.0F));
        setBackgroundResource(AppResources.DrawableRes2.sku_item_selector);
        // Style is fixed here; setTextColor can override the colour later.
        specTxt.setTextColor(0xff202020);
        specTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        specTxt.setSingleLine();
        setMinWidth(DisplayUtils.dpToPxRounded(30.0F));
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
        specTxt.setText(attributeValue);
    }

    public void setSpecItem(SpecItem specItem) {
        this.specItem = specItem;

        // A null item leaves the previous text, image and attributeValue in place.
        if (specItem != null) {
            specTxt.setText(specItem.specText);
            this.attributeValue = specItem.specText;

            // An empty URL hides the image, so the label shows without a blank image slot.
            if (!TextUtils.isEmpty(specItem.specUrl)) {
                specImg.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayRounded(specItem.specUrl, specImg, 2, 0);
            } else {
                specImg.setVisibility(GONE);
            }
        }
    }

    public void setTextColor(int color) {
        specTxt.setTextColor(color);
    }

}
