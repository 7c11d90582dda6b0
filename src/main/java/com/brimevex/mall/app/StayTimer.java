package com.brimevex.mall.app;

public class StayTimer {
}
