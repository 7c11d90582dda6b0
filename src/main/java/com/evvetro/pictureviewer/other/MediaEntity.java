package com.evvetro.pictureviewer.other;

import java.io.Serializable;

/**
 * One page of the picture viewer: type 0 an image at url, any other a video at url with its cover
 * (snapshot_url).
 */
public class MediaEntity implements Serializable {

    public int type;
    public String url;
    public String snapshot_url;
}
