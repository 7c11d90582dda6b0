package com.brimevex.mall.alarm;

public class AlarmManager {
}
