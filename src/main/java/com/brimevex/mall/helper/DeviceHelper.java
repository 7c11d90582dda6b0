package com.brimevex.mall.helper;

public class DeviceHelper {
}
