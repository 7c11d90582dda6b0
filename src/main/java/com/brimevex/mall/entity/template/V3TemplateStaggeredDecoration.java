package com.brimevex.mall.entity.template;

public class V3TemplateStaggeredDecoration {
}
