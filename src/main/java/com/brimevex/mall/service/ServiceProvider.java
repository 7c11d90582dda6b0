package com.brimevex.mall.service;

import com.brimevex.mall.host.ServiceLocator;

/**
 * The Application as a source of the app-wide managers by name; the same lookup as
 * {@link ServiceLocator}.
 */
public interface ServiceProvider extends ServiceLocator {
}
