package com.sylelix.videoplayer;

/**
 * The video player's helpers under the name the picture viewer uses (see VideoUtils).
 */
public class PlayerUtils extends VideoUtils {
}
