/*
 * Serializable holder of six public string fields describing a mini program share; it has no
 * logic.
 */
package com.brimevex.mall.entity.share;

import java.io.Serializable;

public class MiniProgram implements Serializable {
    public String webpageUrl;
    public String userName;
    public String path;
    public String title;
    public String desc;
    public String imgUrl;
}
