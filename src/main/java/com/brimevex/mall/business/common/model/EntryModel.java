/*
 * An image entry with the link it opens and its ratio, kept as text.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;

public class EntryModel implements Bindable, Serializable {
    public String image;
    public String link;
    public String ratio;
}
