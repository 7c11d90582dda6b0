/*
 * A recommendation shown on a goods item: an avatar and the content text.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;

public class RecommendModel implements Bindable,Serializable{
    public String avatar;
    public String content;
}
