package com.brimevex.mall.address;

import com.brimevex.mall.address.entity.AddressExtraEntity;

import java.util.List;

/**
 * The address edit page as its presenter sees it: tags to offer, and earlier consignees to
 * suggest for the name and the phone fields.
 */
public interface AddressView {

    void showAddressTags(List<String> tags);

    void setNameCustomers(List<AddressExtraEntity.CustomerInfo> customers);

    void setPhoneCustomers(List<AddressExtraEntity.CustomerInfo> customers);
}
