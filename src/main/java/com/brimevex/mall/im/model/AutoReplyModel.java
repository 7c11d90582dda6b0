/*
 * Holds one auto-reply entry: keywords, a question with its answer, and a guide flag.
 */
package com.brimevex.mall.im.model;

import com.solrato.base.binding.Bindable;

public class AutoReplyModel implements Bindable {
    public boolean in_guide;
    public String keywords;
    public String question;
    public String answer;
}
