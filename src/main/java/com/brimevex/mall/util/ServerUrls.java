package com.brimevex.mall.util;

/**
 * The API, H5, help and mobile hosts of the current environment; see {@link HostConfig}.
 */
public class ServerUrls extends HostConfig {
}
