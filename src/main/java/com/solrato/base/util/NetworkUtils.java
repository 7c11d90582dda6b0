package com.solrato.base.util;

import com.solrato.base.utils.NetworkUtils2;

/**
 * The older name of {@link NetworkUtils2}.
 */
public class NetworkUtils extends NetworkUtils2 {
}
