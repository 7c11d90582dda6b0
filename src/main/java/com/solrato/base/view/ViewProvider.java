package com.solrato.base.view;

/**
 * The binder package's {@link com.solrato.base.binder.ViewProvider} under this package's name.
 */
public interface ViewProvider extends com.solrato.base.binder.ViewProvider {
}
