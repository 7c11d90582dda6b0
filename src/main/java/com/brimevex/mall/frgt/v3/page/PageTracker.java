package com.brimevex.mall.frgt.v3.page;

public interface PageTracker {
}
