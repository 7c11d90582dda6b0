// Stand-in for the Qukan media player SDK: the player's option and listener types.
package com.qukan.media.player.utils;

import com.qukan.media.player.QkmPlayData;

public interface IQkmPlayer {

    enum AspectRatio {
        AR_ASPECT_FIT_PARENT
    }

    interface OnRenderClickListener {
        void onRenderClick();
    }

    interface OnErrorListener {
        void onError(int error);
    }

    interface OnInfoListener {
        void onInfo(int what);

        void onPrepared();

        void onRenderStart();

        void onBufferingStart(int cause);

        void onBufferingEnd(int cause);

        void onBufferingUpdate(int percent);

        void onSeekStart(int pos);

        void onSeekLoadComplete(int pos);

        void onCompletion(boolean isPlaylistFin, int code);

        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

        void onReportPlayData(QkmPlayData playData);

        void onReplay(boolean isLoop);
    }
}
