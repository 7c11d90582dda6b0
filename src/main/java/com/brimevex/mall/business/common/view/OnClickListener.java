/*
 * Declares an interface with no methods; implementing it requires nothing.
 */
package com.brimevex.mall.business.common.view;

public interface OnClickListener {
}
