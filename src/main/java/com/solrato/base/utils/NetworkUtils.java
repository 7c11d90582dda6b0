package com.solrato.base.utils;

/**
 * The older name of {@link NetworkUtils2}.
 */
public class NetworkUtils extends NetworkUtils2 {
}
