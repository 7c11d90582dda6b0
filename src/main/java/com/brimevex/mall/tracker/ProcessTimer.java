package com.brimevex.mall.tracker;

public class ProcessTimer {
}
