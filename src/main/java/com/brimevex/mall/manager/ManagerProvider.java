package com.brimevex.mall.manager;

import com.brimevex.mall.host.ServiceLocator;

/**
 * The Application as a source of the app-wide managers by name; the same lookup as
 * {@link ServiceLocator}.
 */
public interface ManagerProvider extends ServiceLocator {
}
