package com.brimevex.mall.debugtool;

public class DebugConfigManager {
}
