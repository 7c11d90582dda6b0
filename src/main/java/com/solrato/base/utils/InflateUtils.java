package com.solrato.base.utils;

/**
 * The older name of {@link ViewInflater}: inflate(parent, layout) and inflate(context, layout).
 */
public class InflateUtils extends ViewInflater {
}
