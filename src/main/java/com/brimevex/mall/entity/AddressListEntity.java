/*
 * Response wrapper for an address list. getData gives a DataBean whose getAddrs list holds one
 * AddrsBean per address: contact name and mobile, province, city and district as names and ids,
 * the street address, a title and a default flag. Nothing here assigns data or addrs, so each
 * stays null unless filled from outside.
 */
package com.brimevex.mall.entity;

import com.brimevex.mall.entity.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses (or addresses suggested near a location).
 */
public class AddressListEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AddrsBean> addrs;

        public List<AddrsBean> getAddrs() {
            return addrs;
        }

        /**
         * Each row implements Serializable while DataBean does not, so a single address can be
         * serialized but the list wrapper cannot in the same way.
         */
        public static class AddrsBean implements Serializable {
            /**
             * Public and without accessors, unlike the other fields; nothing in this class reads
             * or sets it.
             */
            public String tag;
            /**
             * Primitive, so an address without an id reads as 0.
             */
            private int address_id;
            private String name;
            private String mobile;
            /**
             * Each region is held twice, as a display name and as a numeric id; setting one does
             * not change the other, so the pairs stay in step only if both are set.
             */
            private String province;
            private String city;
            private String district;
            private int province_id;
            private int city_id;
            private int district_id;
            private String address;
            /**
             * Title has a getter but no setter, so code building an address through the setters
             * cannot set it.
             */
            private String title;
            /**
             * The getter is named isIs_default after the field; the flag is false unless set.
             */
            private boolean is_default;

            public int getAddress_id() {
                return address_id;
            }

            public void setAddress_id(int address_id) {
                this.address_id = address_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public int getProvince_id() {
                return province_id;
            }

            public void setProvince_id(int province_id) {
                this.province_id = province_id;
            }

            public int getCity_id() {
                return city_id;
            }

            public void setCity_id(int city_id) {
                this.city_id = city_id;
            }

            public int getDistrict_id() {
                return district_id;
            }

            public void setDistrict_id(int district_id) {
                this.district_id = district_id;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getTitle() {
                return title;
            }

            public boolean isIs_default() {
                return is_default;
            }

            public void setIs_default(boolean is_default) {
                this.is_default = is_default;
            }
        }
    }
}
