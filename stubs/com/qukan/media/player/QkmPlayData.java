// Stand-in for the Qukan media player SDK: playback statistics handed to the info listener.
package com.qukan.media.player;

public class QkmPlayData {
}
