package com.brimevex.mall.http;

public class ApiFactory {
}
