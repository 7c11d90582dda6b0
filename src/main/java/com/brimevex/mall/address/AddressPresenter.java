package com.brimevex.mall.address;

public class AddressPresenter {
}
