package com.brimevex.mall.address;

public interface AddressView {
}
