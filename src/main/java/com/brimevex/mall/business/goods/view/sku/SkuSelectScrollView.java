package com.brimevex.mall.business.goods.view.sku;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.entity.SpecView;
import com.brimevex.mall.view.QPFlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The spec chooser of the sku panel: one row of values per spec (e.g. colour, size), built from
 * the goods' skus. A value can be chosen only when some sku in stock has it together with the
 * values already chosen for the other specs; once every spec has a value, that sku is the
 * selection. Values of the picture spec show the sku's picture.
 */
public class SkuSelectScrollView extends ScrollView {

    private static final int COLOR_NORMAL = 0xff202020;
    private static final int COLOR_SELECTED = 0xffff0e48;
    private static final int COLOR_DISABLED = 0xffcccccc;

    private final LinearLayout container;
    private OnSkuListener listener;
    private View buyCountView;

    private final List<Sku> skuList = new ArrayList<>();
    /**
     * Spec key to its values in first-seen order; each value is the first SpecView seen for it.
     */
    private final LinkedHashMap<String, LinkedHashMap<String, SpecView>> attributes = new LinkedHashMap<>();
    private final Map<String, String> selected = new LinkedHashMap<>();
    private final Map<String, SkuItemPicAndTextView> itemViews = new LinkedHashMap<>();
    private String picSpecKey;

    public SkuSelectScrollView(Context context) {
        this(context, null);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    private static String itemKey(String key, String value) {
        return key + "\u0000" + value;
    }

    private static boolean inStock(Sku sku) {
        return sku != null && sku.is_onsale && sku.quantity > 0;
    }

    private static String valueOf(Sku sku, String key) {
        if (sku == null || sku.specs == null) return null;
        for (SpecView spec : sku.specs) {
            if (spec != null && TextUtils.equals(key, spec.getSpec_key())) {
                return spec.getSpec_value();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ building

    public void setSkuList(List<Sku> skus) {
        skuList.clear();
        attributes.clear();
        selected.clear();
        itemViews.clear();
        picSpecKey = null;
        if (skus != null) {
            for (Sku sku : skus) {
                if (sku == null) continue;
                skuList.add(sku);
                if (picSpecKey == null && !TextUtils.isEmpty(sku.pic_spec_key)) {
                    picSpecKey = sku.pic_spec_key;
                }
                if (sku.specs == null) continue;
                for (SpecView spec : sku.specs) {
                    if (spec == null || TextUtils.isEmpty(spec.getSpec_key()) || TextUtils.isEmpty(spec.getSpec_value())) {
                        continue;
                    }
                    LinkedHashMap<String, SpecView> values = attributes.get(spec.getSpec_key());
                    if (values == null) {
                        values = new LinkedHashMap<>();
                        attributes.put(spec.getSpec_key(), values);
                    }
                    if (!values.containsKey(spec.getSpec_value())) {
                        values.put(spec.getSpec_value(), spec);
                    }
                }
            }
        }
        buildViews();
    }

    private void buildViews() {
        container.removeAllViews();
        Context context = getContext();
        int padding = dp(12);
        for (final Map.Entry<String, LinkedHashMap<String, SpecView>> attribute : attributes.entrySet()) {
            TextView title = new TextView(context);
            title.setText(attribute.getKey());
            title.setTextColor(0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setPadding(padding, padding, padding, dp(8));
            container.addView(title);

            QPFlowLayout flow = new QPFlowLayout(context);
            flow.setSpacing(dp(10), dp(10));
            flow.setPadding(padding, 0, padding, 0);
            for (final SpecView spec : attribute.getValue().values()) {
                SkuItemPicAndTextView item = new SkuItemPicAndTextView(context);
                String url = TextUtils.equals(attribute.getKey(), picSpecKey) ? pictureOf(attribute.getKey(), spec.getSpec_value()) : null;
                item.setSpecItem(new SpecItem(spec.getSpec_value(), url));
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onValueClicked(spec);
                    }
                });
                itemViews.put(itemKey(spec.getSpec_key(), spec.getSpec_value()), item);
                flow.addView(item);
            }
            container.addView(flow);
        }
        if (buyCountView != null) {
            addBuyCountView(buyCountView);
        }
        refreshStates();
    }

    private String pictureOf(String key, String value) {
        for (Sku sku : skuList) {
            if (TextUtils.equals(value, valueOf(sku, key)) && !TextUtils.isEmpty(sku.getThumb_url())) {
                return sku.getThumb_url();
            }
        }
        return null;
    }

    /**
     * The quantity chooser goes under the specs.
     */
    public void addBuyCountView(View view) {
        buyCountView = view;
        if (view == null) return;
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    // ------------------------------------------------------------------ selection

    private void onValueClicked(SpecView spec) {
        String key = spec.getSpec_key();
        String value = spec.getSpec_value();
        if (TextUtils.equals(selected.get(key), value)) {
            selected.remove(key);
            refreshStates();
            if (listener != null) {
                listener.onUnselected(spec);
                listener.onUnselected(spec, null);
            }
            return;
        }
        if (!isEnabled(key, value)) {
            return;
        }
        selected.put(key, value);
        refreshStates();
        Sku sku = getSelectedSku();
        if (listener != null) {
            listener.onSelect(spec);
            listener.onSelect(spec, sku);
            if (sku != null) {
                listener.onSkuSelected(sku);
            }
        }
    }

    /**
     * A value is open when an sku in stock has it and the values chosen for the other specs.
     */
    private boolean isEnabled(String key, String value) {
        for (Sku sku : skuList) {
            if (!inStock(sku) || !TextUtils.equals(value, valueOf(sku, key))) continue;
            boolean matches = true;
            for (Map.Entry<String, String> choice : selected.entrySet()) {
                if (TextUtils.equals(choice.getKey(), key)) continue;
                if (!TextUtils.equals(choice.getValue(), valueOf(sku, choice.getKey()))) {
                    matches = false;
                    break;
                }
            }
            if (matches) return true;
        }
        return false;
    }

    private void refreshStates() {
        for (Map.Entry<String, LinkedHashMap<String, SpecView>> attribute : attributes.entrySet()) {
            for (String value : attribute.getValue().keySet()) {
                SkuItemPicAndTextView item = itemViews.get(itemKey(attribute.getKey(), value));
                if (item == null) continue;
                boolean isSelected = TextUtils.equals(selected.get(attribute.getKey()), value);
                boolean enabled = isSelected || isEnabled(attribute.getKey(), value);
                item.setSelected(isSelected);
                item.setEnabled(enabled);
                item.setTextColor(isSelected ? COLOR_SELECTED : (enabled ? COLOR_NORMAL : COLOR_DISABLED));
            }
        }
    }

    /**
     * The sku the chosen values make up, or null until every spec has a value. specView is the
     * value just chosen.
     */
    public Sku getFromSelectAttributeToSku(SpecView specView) {
        return getSelectedSku();
    }

    public Sku getSelectedSku() {
        if (attributes.isEmpty() || selected.size() < attributes.size()) {
            return attributes.isEmpty() && skuList.size() == 1 ? skuList.get(0) : null;
        }
        for (Sku sku : skuList) {
            boolean matches = true;
            for (Map.Entry<String, String> choice : selected.entrySet()) {
                if (!TextUtils.equals(choice.getValue(), valueOf(sku, choice.getKey()))) {
                    matches = false;
                    break;
                }
            }
            if (matches) return sku;
        }
        return null;
    }

    /**
     * Chooses the values of sku (e.g. the sku chosen before the panel opened).
     */
    public void setSelectedSku(Sku sku) {
        selected.clear();
        if (sku != null && sku.specs != null) {
            for (SpecView spec : sku.specs) {
                if (spec != null && attributes.containsKey(spec.getSpec_key())) {
                    selected.put(spec.getSpec_key(), spec.getSpec_value());
                }
            }
        }
        refreshStates();
    }

    /**
     * Names of the specs still without a value, in display order.
     */
    public List<String> getFirstUnelectedAttributeNames() {
        List<String> names = new ArrayList<>();
        for (String key : attributes.keySet()) {
            if (!selected.containsKey(key)) names.add(key);
        }
        return names;
    }

    public List<SpecView> getSelectedAttributeList() {
        List<SpecView> list = new ArrayList<>();
        for (Map.Entry<String, String> choice : selected.entrySet()) {
            LinkedHashMap<String, SpecView> values = attributes.get(choice.getKey());
            if (values != null && values.get(choice.getValue()) != null) {
                list.add(values.get(choice.getValue()));
            }
        }
        return list;
    }

    public List<SpecView> getEnableSpecs() {
        return specsByState(true);
    }

    public List<SpecView> getDisabledSpecs() {
        return specsByState(false);
    }

    private List<SpecView> specsByState(boolean enabled) {
        List<SpecView> list = new ArrayList<>();
        for (Map.Entry<String, LinkedHashMap<String, SpecView>> attribute : attributes.entrySet()) {
            for (Map.Entry<String, SpecView> value : attribute.getValue().entrySet()) {
                boolean isSelected = TextUtils.equals(selected.get(attribute.getKey()), value.getKey());
                boolean open = isSelected || isEnabled(attribute.getKey(), value.getKey());
                if (open == enabled) list.add(value.getValue());
            }
        }
        return list;
    }

    /**
     * Ids of the skus that have one of the given values.
     */
    public List<String> getDisableSkuIds(List<SpecView> specs) {
        List<String> ids = new ArrayList<>();
        if (specs == null) return ids;
        for (Sku sku : skuList) {
            for (SpecView spec : specs) {
                if (spec != null && TextUtils.equals(spec.getSpec_value(), valueOf(sku, spec.getSpec_key()))) {
                    ids.add(String.valueOf(sku.getSku_id()));
                    break;
                }
            }
        }
        return ids;
    }

    /**
     * Pictures of the picture spec's values, in display order.
     */
    public List<String> getSkuPicUrl() {
        List<String> urls = new ArrayList<>();
        LinkedHashMap<String, SpecView> values = picSpecKey == null ? null : attributes.get(picSpecKey);
        if (values == null) return urls;
        for (String value : values.keySet()) {
            String url = pictureOf(picSpecKey, value);
            if (!TextUtils.isEmpty(url) && !urls.contains(url)) urls.add(url);
        }
        return urls;
    }

    /**
     * The value names matching getSkuPicUrl, one per picture.
     */
    public ArrayList<String> getSkuPicSpec() {
        ArrayList<String> names = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        LinkedHashMap<String, SpecView> values = picSpecKey == null ? null : attributes.get(picSpecKey);
        if (values == null) return names;
        for (String value : values.keySet()) {
            String url = pictureOf(picSpecKey, value);
            if (!TextUtils.isEmpty(url) && !seen.contains(url)) {
                seen.add(url);
                names.add(value);
            }
        }
        return names;
    }

    // ------------------------------------------------------------------ static helpers

    /**
     * The sku with id skuId when it is on sale and in stock, else null.
     */
    public static Sku hasSaleOfSku(List<Sku> skus, long skuId) {
        if (skus == null) return null;
        for (Sku sku : skus) {
            if (sku != null && sku.sku_id == skuId) {
                return inStock(sku) ? sku : null;
            }
        }
        return null;
    }

    /**
     * The sku's values joined by spaces, e.g. "红色 XL".
     */
    public static String makeSkuInfo(Sku sku) {
        if (sku == null || sku.specs == null) return "";
        StringBuilder builder = new StringBuilder();
        for (SpecView spec : sku.specs) {
            if (spec == null || TextUtils.isEmpty(spec.getSpec_value())) continue;
            if (builder.length() > 0) builder.append(' ');
            builder.append(spec.getSpec_value());
        }
        return builder.toString();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
