package com.brimevex.mall.utils.cpc;

public class CpcSwitch {
}
