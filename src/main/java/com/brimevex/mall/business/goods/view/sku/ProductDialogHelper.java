/*
 * Static helpers for the product SKU dialog: they flatten spec and SKU id lists into
 * comma-separated strings for analytics, classify goods by the first entry of their money types,
 * rename clashing spec keys, dedupe thumbnail URLs and map small codes to report labels. reportSku
 * ties the pieces together by reading the disabled, enabled and selected specs from a
 * SkuSelectScrollView, formatting them with appendSpecs and appendSkuId into a ReportSkuAttribute,
 * and passing that to ReportDataUtils. No method keeps state between calls; filterDuplicationSkus
 * changes the Sku objects it is given.
 */
package com.brimevex.mall.business.goods.view.sku;

import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.entity.SpecView;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReporter;

import java.util.ArrayList;
import java.util.List;

public class ProductDialogHelper {

    /**
     * 规格
     */
    public static String appendSpecs(List<SpecView> list) {
        // Each kept spec becomes key_value_id and entries are joined by commas, e.g. (color, red,
        // 5) and (size, L, 6) give "color_red_5,size_L_6". Null or empty input returns null, while
        // a list whose entries are all skipped returns an empty string.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SpecView specEntity = list.get(i);
            // Null specs and specs with an empty value are dropped; key and id are appended as
            // they are, so a null one prints as "null".
            if (specEntity == null || TextUtils.isEmpty(specEntity.getSpec_value())) {
                continue;//过滤非法数据
            }
            if (i == size - 1) {//去除最后多余的","
                builder.append(specEntity.getSpec_key()).append("_").append(specEntity.getSpec_value()).append("_").append(specEntity.getSpec_id());
            } else {
                builder.append(specEntity.getSpec_key()).append("_").append(specEntity.getSpec_value()).append("_").append(specEntity.getSpec_id()).append(",");
            }
        }

        String str = builder.toString();
        // The last-index check cannot stop a trailing comma when the final entry is the skipped
        // one: for (color, red, 5) then (size, "", 6) the builder holds "color_red_5," and this
        // removes the comma.
        if (str.endsWith(",")) {
            int len = builder.length();
            if (len >= 1) {
                str = builder.deleteCharAt(len - 1).toString();
            }
        }
        return str;
    }

    /**
     * sku id
     */
    public static String appendSkuId(List<String> list) {
        // Joins ids with commas without filtering, so a null entry is written as "null"; ["11",
        // "12"] yields "11,12", and null or empty input returns null.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String str = list.get(i);
            if (i == size - 1) {//去除最后多余的","
                builder.append(str);
            } else {
                builder.append(str).append(",");
            }
        }
        return builder.toString();
    }


    public static void reportSku(
            PageReporter pageReporter,
            String originalPage,
            SkuSelectScrollView skuSelectScrollView,
            SpecView specEntity,
            String action,
            String skuId,
            String from
    ) {
        // Without the scroll view nothing is reported. Below, each attribute field is filled only
        // when its source list is non-empty, so the others stay null.
        if (skuSelectScrollView == null) {
            return;
        }
        ReportSkuAttribute attribute = new ReportSkuAttribute();
        if (!CollectionUtils.isEmpty(skuSelectScrollView.getDisabledSpecs())) {
            attribute.disabled_specs = appendSpecs(skuSelectScrollView.getDisabledSpecs());
            // Disabled SKU ids are derived from the same disabled spec list that was just
            // formatted.
            attribute.disabled_sku_ids = appendSkuId(skuSelectScrollView.getDisableSkuIds(skuSelectScrollView.getDisabledSpecs()));
        }
        if (!CollectionUtils.isEmpty(skuSelectScrollView.getEnableSpecs())) {
            attribute.enabled_specs = appendSpecs(skuSelectScrollView.getEnableSpecs());
        }
        attribute.selected_sku_id = skuId;
        if (!CollectionUtils.isEmpty(skuSelectScrollView.getSelectedAttributeList())) {
            attribute.selected_specs = appendSpecs(skuSelectScrollView.getSelectedAttributeList());
        }
        if (specEntity != null) {
            attribute.selected_spec = specEntity.getSpec_key() + "_" + specEntity.getSpec_value() + "_" + specEntity.getSpec_id();
        }
        // action must not be null. The show action is reported together with the from label (see
        // getActionFrom); any other action is reported with the action string in place of from.
        if (action.equals("action.sku.show")) {
            ReportDataUtils.reportSkuShow(pageReporter, originalPage, attribute, from);
        } else {
            ReportDataUtils.reportSkuAction(pageReporter, originalPage, attribute, action);
        }
    }

    public static String getText(String... text) {
        // Returns the first argument that is neither null nor empty, e.g. getText(null, "", "Buy")
        // gives "Buy"; null when none qualifies.
        if (text == null || text.length == 0) {
            return null;
        }
        for (int i = 0; i < text.length; i++) {
            if (!TextUtils.isEmpty(text[i])) {
                return text[i];
            }
        }
        return null;
    }

    /**
     * 是否为普商 品
     */
    public static boolean isNoramlGoods(GoodsDetailsEntity goodsDetailsEntity) {
        // Only index 0 of the money types is checked, so a non-null array needs at least one
        // entry. Normal means that first value is neither 1 nor 2, the exact complement of
        // isVirtualGoods whenever the entity and its types are non-null.
        return goodsDetailsEntity != null
                && goodsDetailsEntity.getMoney_types() != null
                && goodsDetailsEntity.getMoney_types()[0] != 1
                && goodsDetailsEntity.getMoney_types()[0] != 2;
    }

    /**
     * 是否为虚拟商品
     */
    public static boolean isVirtualGoods(GoodsDetailsEntity goodsDetailsEntity) {
        return goodsDetailsEntity != null
                && goodsDetailsEntity.getMoney_types() != null
                && (goodsDetailsEntity.getMoney_types()[0] == 1
                || goodsDetailsEntity.getMoney_types()[0] == 2);
    }

    /**
     * 是否为推币
     */
    public static boolean isTuiBi(GoodsDetailsEntity goodsDetailsEntity) {
        // True only for a first money type of 1; isTuiZuan covers 2, and the two together make up
        // isVirtualGoods.
        return goodsDetailsEntity != null
                && goodsDetailsEntity.getMoney_types() != null
                && goodsDetailsEntity.getMoney_types()[0] == 1;
    }

    /**
     * 是否为推钻
     */
    public static boolean isTuiZuan(GoodsDetailsEntity goodsDetailsEntity) {
        return goodsDetailsEntity != null
                && goodsDetailsEntity.getMoney_types() != null
                && goodsDetailsEntity.getMoney_types()[0] == 2;
    }


    //在规格中, 出现重复的key, 以位置区分
    public static List<Sku> filterDuplicationSkus(List<Sku> skus) {
        // Compares neighbouring specs in each SKU and, when two share a key, appends the first
        // one's index to the second key, so keys [size, size] become [size, size0]. Sku objects
        // are changed in place and returned in a new list in the original order, with null entries
        // kept.
        if (skus == null) {
            return null;
        }
        List<Sku> filterSkus = new ArrayList<>();
        for (Sku sk : skus) {
            if (sk != null && sk.getSpecs() != null && sk.getSpecs().size() > 1) {//规格大于1个才有可能出现重复属性
                for (int i = 0; i < sk.getSpecs().size(); i++) {
                    if ((i + 1) < sk.getSpecs().size()) {
                        // Only adjacent specs are compared, so equal keys separated by a different
                        // key are left as they are.
                        if (sk.getSpecs().get(i).getSpec_key().equals(sk.getSpecs().get(i + 1).getSpec_key())) {
                            sk.getSpecs().get(i + 1).setSpec_key(sk.getSpecs().get(i + 1).getSpec_key() + i);
                        }
                    }
                }
            }
            filterSkus.add(sk);
        }
        return filterSkus;
    }

    /**
     * 去除重复的图片
     */
    public static ArrayList<String> filterDuplicationImgs(List<Sku> skus) {
        // Collects thumb_url values in first-seen order, skipping repeats through contains, so the
        // work grows with the square of the SKU count; a null URL can be added once.
        if (CollectionUtils.isEmpty(skus)) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0, size = skus.size(); i < size; i++) {
            if (!urls.contains(skus.get(i).thumb_url)) {
                urls.add(skus.get(i).thumb_url);
            }
        }
        return urls;
    }

    /**
     * 查找当前图片的index
     */
    public static int getTargetIndex(List<String> thumbUrls, String currentUrl) {
        // Falls back to 0, the first image, when the list or URL is empty or the URL is not in the
        // list.
        if (CollectionUtils.isEmpty(thumbUrls) || TextUtils.isEmpty(currentUrl)) {
            return 0;
        }
        int index = thumbUrls.indexOf(currentUrl);
        return index == -1 ? 0 : index;
    }

    public static String getActionFrom(int code) {
        // Codes 0 to 3 map to the labels below; any other code yields an empty string rather than
        // null.
        String from = "";
        switch (code) {
            case 0: {
                from = "cart_btn";
                break;
            }
            case 1: {
                from = "buy_btn";
                break;
            }
            case 2: {
                from = "spec";
                break;
            }
            case 3: {
                from = "list";
                break;
            }
        }
        return from;
    }
}
