/*
 * A background image URL and its ratio, used by module titles and backgrounds.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;

public class TitleBackgroundModel implements Bindable, Serializable {
    public String url;
    public String ratio;
}
