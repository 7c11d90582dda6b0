package com.brimevex.mall.frgt.switcher;

public interface ConsumerDelegateAware {
}
