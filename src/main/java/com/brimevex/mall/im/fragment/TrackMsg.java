/*
 * An empty class in the chat fragment package, with no members.
 */
package com.brimevex.mall.im.fragment;

public class TrackMsg {
}
