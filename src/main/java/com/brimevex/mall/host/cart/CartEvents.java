/*
 * An empty class in the host cart package, with no members.
 */
package com.brimevex.mall.host.cart;

public class CartEvents {
}
