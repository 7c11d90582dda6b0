package com.brimevex.mall.smart;

public interface FeedbackCallback {
}
