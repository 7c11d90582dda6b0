/*
 * Wraps a single text string as a bindable, serializable value.
 */
package com.brimevex.mall.business.comment.response;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;

public class StringResponse implements Bindable, Serializable {

    public String text;
}
