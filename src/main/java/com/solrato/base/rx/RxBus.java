package com.solrato.base.rx;

import com.solrato.base.event.EventCenter;

/**
 * The older name of {@link EventCenter}; getInstance returns the same bus.
 */
public class RxBus extends EventCenter {
}
