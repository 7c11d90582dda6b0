package com.brimevex.mall.view.login;

public class AgreementState {
}
