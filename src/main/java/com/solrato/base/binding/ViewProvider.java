package com.solrato.base.binding;

/**
 * The binder package's {@link com.solrato.base.binder.ViewProvider} under this package's name.
 */
public interface ViewProvider extends com.solrato.base.binder.ViewProvider {
}
