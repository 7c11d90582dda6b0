package com.brimevex.mall.address.entity;

public class AddressExtraEntity {
}
