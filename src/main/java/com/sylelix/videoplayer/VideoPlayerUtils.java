package com.sylelix.videoplayer;

/**
 * The video player's helpers under the name the goods banner uses (see VideoUtils).
 */
public class VideoPlayerUtils extends VideoUtils {
}
