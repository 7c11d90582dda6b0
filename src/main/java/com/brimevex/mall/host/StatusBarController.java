package com.brimevex.mall.host;

public class StatusBarController {
}
