/*
 * Parses a voice message's JSON content with Gson, shows its length in the bubble, and toggles
 * playback on tap. The player and the playing URL are static, so all voice rows share one
 * MediaPlayer, and starting a clip stops whichever one was playing. stop is the single place that
 * releases the player and resets both fields.
 */
package com.brinotia.imui.viewholder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinotia.imui.R;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.MsgContentVoice;

/**
 * Voice message (type 3): its length in a text bubble; a tap plays it, a second tap stops it.
 */
public class ViewHolderVoice extends BaseViewHolder {

    private static MediaPlayer player;
    /**
     * URL of the clip that is playing or preparing, or null when idle; it is compared on each tap
     * to detect a second tap on the same clip.
     */
    private static String playingUrl;

    private TextView txtVoice;
    private String url;

    public ViewHolderVoice(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        txtVoice = findViewFromContentViewById(R.id.msg_content_tv);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_robot;
    }

    @Override
    public void convert(Msg msg, int position) {
        MsgContentVoice voice = null;
        try {
            voice = new Gson().fromJson(msg.getContent(), MsgContentVoice.class);
        } catch (Exception ignored) {
        }
        // Bad or empty JSON leaves voice null, so url is null and taps do nothing, and a length of
        // 0 is shown.
        url = voice != null ? voice.getUrl() : null;
        int length = voice != null ? voice.getLength() : 0;
        if (txtVoice != null) {
            txtVoice.setText("[语音] " + length + "''");
            txtVoice.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(url)) return;
        // Read before stop, which resets playingUrl; for example, tapping a clip that is playing
        // gives true, so it stops and returns without restarting.
        boolean wasPlaying = url.equals(playingUrl);
        stop();
        if (wasPlaying) return;
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Recorded only once setup has succeeded; on an exception, stop clears the half-made
            // player so the next tap tries again.
            playingUrl = url;
        } catch (Exception e) {
            stop();
        }
    }

    private static void stop() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
        }
        player = null;
        playingUrl = null;
    }
}
