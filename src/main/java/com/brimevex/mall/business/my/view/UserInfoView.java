package com.brimevex.mall.business.my.view;

public class UserInfoView {
}
