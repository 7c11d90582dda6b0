/*
 * Price filter panel for the channel goods list, with a grid of two sort choices, a grid of price
 * ranges and two editable bounds. Tapping a range fills the bounds from its label, and typing a
 * bound that differs from the value the tap stored clears that range selection. Finish or the
 * outside area turns the chosen sort and bounds into a sort key and a JSON string, passes both to
 * the listener and hides the panel. Reset notifies the listener and clears every choice, and
 * updateView swaps in new ranges and then resets.
 */
package com.brimevex.mall.business.channel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.channel.adapter.PriceSectionAdapter;
import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;
import com.brimevex.mall.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceSectionView extends LinearLayout implements ViewProvider {
    List<ChannelGoodsListResponse.PriceSection> sectionEntities = new ArrayList<>();
    /**
     * Filled once in initView with one entry per label in sortStyles, in the same order as
     * sortTypes, so a selected adapter position indexes both arrays.
     */
    List<ChannelGoodsListResponse.PriceSection> sectionSortEntities = new ArrayList<>();
    PriceSectionAdapter priceSectionAdapter;
    PriceSectionAdapter priceSortRuleAdapter;
    @BindView(AppResources.IdRes2.price_sort_rule_rv)
    RecyclerView priceSortRuleRv;
    @BindView(AppResources.IdRes2.low_price_et)
    EditText minPriceEt;
    @BindView(AppResources.IdRes2.high_price_et)
    EditText maxPriceEt;
    @BindView(AppResources.IdRes2.price_section_rv)
    RecyclerView priceSectionRv;
    @BindView(AppResources.IdRes2.price_section_other)
    View priceSectionOther;
    @BindView(AppResources.IdRes2.reset_btn)
    TextView resetBtn;
    @BindView(AppResources.IdRes2.finish_btn)
    TextView finishBtn;
    private OnPriceClickListener onPriceClickListener;
    /**
     * Last sort key sent to the listener: "default_price" when no sort choice is selected,
     * otherwise sortTypes at the selected position.
     */
    String sortType;
    /**
     * Bounds as text, where empty means unset. The watchers compare input against them to tell a
     * tap-filled value from a user edit, and onClick overwrites them with the trimmed inputs.
     */
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * Used in the JSON when only one bound is entered, so a minimum of 50 alone yields min_price
     * 50 and max_price 9999999.
     */
    private final int DEFAULT_MIN_PRICE = 0;
    private final int DEFAULT_MAX_PRICE = 9999999;
    private String[] sortTypes = {"price", "_price"};
    private String[] sortStyles = {"价格升序", "价格降序"};

    public PriceSectionView(Context context) {
        this(context, null);
    }

    public PriceSectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the panel layout into itself so that ButterKnife.bind(this) can find the annotated
     * views among its children. Binding must come before the recycler and watcher setup below,
     * which use those fields.
     */
    private void initView(Context context) {
        inflate(context, AppResources.LayoutRes2.dialog_price_section, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        for (int i = 0, length = sortStyles.length; i < length; i++) {
            ChannelGoodsListResponse.PriceSection section = new ChannelGoodsListResponse.PriceSection();
            section.expression = sortStyles[i];
            sectionSortEntities.add(section);
        }

        GridLayoutManager sortRuleLayoutManager = new GridLayoutManager(context, 3);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        priceSortRuleRv.setLayoutManager(sortRuleLayoutManager);
        priceSortRuleAdapter = new PriceSectionAdapter(AppResources.LayoutRes2.price_section_item, sectionSortEntities, -1);
        priceSortRuleRv.setAdapter(priceSortRuleAdapter);

        priceSectionRv.setLayoutManager(layoutManager);
        priceSectionAdapter = new PriceSectionAdapter(AppResources.LayoutRes2.price_section_item, sectionEntities, -1);
        priceSectionRv.setAdapter(priceSectionAdapter);

        minPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSelectedStatus(s, minPrice);
                replaceZeroStart(s);
            }
        });

        maxPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSelectedStatus(s, maxPrice);
                replaceZeroStart(s);
            }
        });

        priceSectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both bounds are cleared first, so a tap that leaves nothing selected empties the
                // inputs; with a selection, splitPrice refills them from the range label.
                minPrice = "";
                maxPrice = "";
                priceSectionAdapter.setInitSelectSpars(position);
                if (priceSectionAdapter.getSelectedPosition() != -1) {
                    ChannelGoodsListResponse.PriceSection priceSection = (ChannelGoodsListResponse.PriceSection) adapter.getItem(position);
                    if (priceSection != null) {
                        splitPrice(priceSection.expression);
                    }
                }
                minPriceEt.setText(minPrice);
                maxPriceEt.setText(maxPrice);

                if (!TextUtils.isEmpty(minPrice)) {
                    minPriceEt.setSelection(minPrice.length());
                }
                if (!TextUtils.isEmpty(maxPrice)) {
                    maxPriceEt.setSelection(maxPrice.length());
                }
            }
        });

        priceSortRuleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                priceSortRuleAdapter.setInitSelectSpars(position);

            }
        });
    }


    @OnClick({AppResources.IdRes2.price_section_other, AppResources.IdRes2.reset_btn, AppResources.IdRes2.finish_btn})
    public void onClick(View view) {
        // With no listener set, every click here is ignored, including reset.
        if (onPriceClickListener == null) {
            return;
        }
        if (view.getId() == AppResources.IdRes2.reset_btn) {
            onPriceClickListener.onReset();
            resetPriceSectionView();
        } else {
            sortType = (priceSortRuleAdapter.getSelectedPosition() == -1) ? "default_price" : sortTypes[priceSortRuleAdapter.getSelectedPosition()];
            String priceJson = "";
            minPrice = minPriceEt.getText().toString().trim();
            maxPrice = maxPriceEt.getText().toString().trim();
            // When both inputs are empty, priceJson stays the empty string; otherwise a missing
            // side falls back to its default.
            if (!TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice)) {
                Map<String, Object> priceMap = new HashMap<>();
                int min = DEFAULT_MIN_PRICE;
                int max = DEFAULT_MAX_PRICE;
                boolean minMaxPriceEmpty = TextUtils.isEmpty(minPrice) || TextUtils.isEmpty(maxPrice);
                // A parse failure, such as a number beyond int range, is caught and printed.
                // Values parsed before it are kept and the rest stay at their defaults, so a min
                // of "50" with an overflowing max gives 50 and 9999999.
                try {
                    if (!minMaxPriceEmpty) {
                        min = Integer.valueOf(minPrice);
                        max = Integer.valueOf(maxPrice);
                        // Reversed bounds such as 300 and 100 are sent as 100 and 300 and written
                        // back to the inputs. Those setText calls run the watchers and can clear a
                        // range selection.
                        if (min > max) {
                            // Swap first so the values stay swapped even if updating the inputs fails
                            int tmpPrice = min;
                            min = max;
                            max = tmpPrice;
                            minPriceEt.setText(min + "");
                            maxPriceEt.setText(max + "");
                        }
                    } else {
                        if (!TextUtils.isEmpty(minPrice)) {
                            min = Integer.valueOf(minPrice);
                        }
                        if (!TextUtils.isEmpty(maxPrice)) {
                            max = Integer.valueOf(maxPrice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                priceMap.put("min_price", min);
                priceMap.put("max_price", max);
                priceJson = JsonUtils.toJson(priceMap);
            }
            onPriceClickListener.onFinish(sortType, priceJson);
            setVisibility(GONE);
        }
    }

    public void setOnPriceClickListener(OnPriceClickListener listener) {
        onPriceClickListener = listener;
    }

    /**
     * Parses a range label into the bound fields: "100-200" gives 100 and 200, while "100以上"
     * splits to just ["100"] and leaves maxPrice empty. A label with neither marker changes
     * nothing, and when both markers appear the second split wins.
     */
    private void splitPrice(String price) {
        String[] priceSection = null;
        if (price.contains("-")) {
            priceSection = price.split("-");
        }

        if (price.contains("以上")) {
            priceSection = price.split("以上");
        }

        if (priceSection != null) {
            minPrice = priceSection[0];
            if (priceSection.length > 1) {
                maxPrice = priceSection[1];
            }
        }
    }

    /**
     * Drops one leading zero from input longer than one character. Editing the Editable inside
     * afterTextChanged calls the watcher again, so "007" becomes "07" and then "7", while a lone
     * "0" stays.
     */
    private void replaceZeroStart(Editable s) {
        String s1 = s.toString();
        if (TextUtils.isEmpty(s1)) {
            return;
        }
        if (s.toString().length() > 1 && (s1.startsWith("0"))) {
            s.replace(0, 1, "");
        }
    }

    /**
     * Acts only when a range is selected. A tap's own setText passes the same text that was
     * stored, so its selection survives, but any typed difference sets the selection to -1.
     */
    private void changeSelectedStatus(CharSequence s, String price) {
        if (priceSectionAdapter == null || priceSectionAdapter.getSelectedPosition() == -1) {
            return;
        }
        if (!s.toString().equals(price)) {
            priceSectionAdapter.setInitSelectSpars(-1);
        }
    }

    /**
     * The parameter shadows the field of the same name. The new ranges go to the adapter, and then
     * every selection and input is cleared.
     */
    public void updateView(List<ChannelGoodsListResponse.PriceSection> sectionEntities) {
        priceSectionAdapter.setNewData(sectionEntities);
        resetPriceSectionView();
    }

    /**
     * Reset leaves the minPrice and maxPrice fields untouched; they keep their last values until
     * the next range tap or finish.
     */
    public void resetPriceSectionView() {
        if (priceSectionAdapter != null) {
            priceSectionAdapter.resetSelectSpars(-1);
        }
        if (priceSortRuleAdapter != null) {
            priceSortRuleAdapter.resetSelectSpars(-1);
        }
        if (minPriceEt != null) {
            minPriceEt.setText("");
        }

        if (maxPriceEt != null) {
            maxPriceEt.setText("");
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * onFinish receives the sort key and the price JSON, which is an empty string when no bound
     * was entered. onReset fires before the panel clears itself.
     */
    public interface OnPriceClickListener {
        void onFinish(String sortType, String priceJson);

        void onReset();
    }
}
