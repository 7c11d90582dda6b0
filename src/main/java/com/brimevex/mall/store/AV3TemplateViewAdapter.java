package com.brimevex.mall.store;

public class AV3TemplateViewAdapter {
}
