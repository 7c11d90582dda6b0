package com.brimevex.mall.entity.response.collect;

public class MarkEntity {
}
