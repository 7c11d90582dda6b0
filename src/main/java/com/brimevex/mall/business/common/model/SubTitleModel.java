/*
 * A subtitle that holds only a name; BrickConfModel keeps a list of these.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;

public class SubTitleModel implements Bindable ,Serializable{
    public String name;
}
