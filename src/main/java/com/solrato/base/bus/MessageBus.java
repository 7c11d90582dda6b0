package com.solrato.base.bus;

import com.solrato.base.event.EventCenter;

/**
 * The older name of {@link EventCenter}; getInstance returns the same bus.
 */
public class MessageBus extends EventCenter {
}
