package com.brimevex.mall.alarm;

public class AlarmResultHandler {
}
