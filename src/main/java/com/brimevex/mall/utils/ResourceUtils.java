package com.brimevex.mall.utils;

/**
 * Older name of {@link TextFormatter} for reading string resources
 * (getStringRes, getFormattedStringRes).
 */
public class ResourceUtils extends TextFormatter {
}
