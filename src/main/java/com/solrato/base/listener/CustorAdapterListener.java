package com.solrato.base.listener;

/**
 * The older name of {@link AdapterListener}.
 */
public interface CustorAdapterListener extends AdapterListener {
}
