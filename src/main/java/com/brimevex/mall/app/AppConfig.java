package com.brimevex.mall.app;

public class AppConfig {
}
