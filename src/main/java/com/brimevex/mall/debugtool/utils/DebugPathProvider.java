package com.brimevex.mall.debugtool.utils;

public class DebugPathProvider {
}
