package com.brimevex.mall.address.entity;

import java.util.List;

/**
 * Extras for the address edit page: the tags an address can carry and consignees used before.
 * Field names stay snake_case for the JSON mapper.
 */
public class AddressExtraEntity {

    public Data data;

    public static class Data {
        public List<String> tags;
        /** Consignees with a name, offered under the name field. */
        public List<CustomerInfo> customers;
        /** Phone numbers used before, offered under the phone field. */
        public List<CustomerInfo> mobiles;
    }

    public static class CustomerInfo {
        public String name;
        public String mobile;
        /** Position id for impression reports; set on the client, not sent by the server. */
        public transient String posId;
    }
}
