package com.brimevex.mall.service;

public class ServiceProvider {
}
