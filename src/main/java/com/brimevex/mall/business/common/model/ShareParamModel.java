/*
 * The values used for sharing: an image, a title, a subtitle, a link and a hint, all as strings.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;

public class ShareParamModel implements Bindable {
    public String  image;
    public String  title;
    public String  subtitle;
    public String  link;
    public String  hint;
}
