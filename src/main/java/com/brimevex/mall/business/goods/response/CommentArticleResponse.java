package com.brimevex.mall.business.goods.response;

public class CommentArticleResponse {
}
