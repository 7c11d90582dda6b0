package com.brimevex.mall.business.goods.view.sku;

/**
 * State of the sku panel sent with its reports; specs are written key_value_id and joined by
 * commas.
 */
public class ReportSkuAttribute {
    public String selected_sku_id;
    public String disabled_sku_ids;
    public String selected_spec;
    public String selected_specs;
    public String enabled_specs;
    public String disabled_specs;
}
