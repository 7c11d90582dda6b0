package com.brimevex.mall.helper;

/**
 * Older name of {@link EventBusHelper}: subscribers register and unregister through the same
 * null-safe, idempotent calls.
 */
public class ObserverHelper extends EventBusHelper {
}
