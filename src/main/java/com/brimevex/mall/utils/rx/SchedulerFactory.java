package com.brimevex.mall.utils.rx;

public class SchedulerFactory {
}
