package com.brimevex.mall.helper;

public class MarkBitmapHelper {
}
