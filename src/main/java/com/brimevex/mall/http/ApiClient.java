package com.brimevex.mall.http;

public class ApiClient {
}
