/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.brimevex.mall.business.my.event;

public class AccountEvent {
}
