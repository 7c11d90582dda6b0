package com.brimevex.mall.business.search.response;

public class SearchHotHintResponse {
}
