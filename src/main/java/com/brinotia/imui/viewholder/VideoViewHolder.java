/*
 * Renders a video message from the "video" object in the message's ext JSON and shows its duration
 * as minutes and seconds. Without a snapshot URL, the row shows a cover bitmap fetched from
 * NewChatActivity by client message id, plus a progress bar, and is not tappable. With a snapshot
 * it loads that image, shows the play icon and plays the video URL on tap.
 */
package com.brinotia.imui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotia.imui.R;
import com.brinotia.imui.activity.NewChatActivity;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.VideoUtils;

import org.json.JSONObject;

public class VideoViewHolder extends BaseViewHolder {

    private ImageView imgCover;
    private ImageView imgPlay;
    private ProgressBar progressBar;
    private TextView txtVideoDuration;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        imgCover = (ImageView) contentView.findViewById(R.id.imgCover);
        imgPlay = (ImageView) contentView.findViewById(R.id.imgPlay);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        txtVideoDuration = (TextView) contentView.findViewById(R.id.txtVideoDuration);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_video;
    }

    @Override
    public void convert(final Msg msg, final int position) {
        if (msg == null || TextUtils.isEmpty(msg.getExt())) return;

        try {

            contentView.setBackgroundColor(Color.TRANSPARENT);

            JSONObject ext = new JSONObject(msg.getExt());
            JSONObject videoObj = ext.optJSONObject("video");
            if (videoObj == null) return;
            String snapshot = videoObj.optString("snapshot");
            final String videoUrl = videoObj.optString("url");
            txtVideoDuration.setText("");
            long duration = videoObj.optLong("duration");
            // optLong yields 0 when duration is missing, and 0 formats to an empty string.
            txtVideoDuration.setText(convertVideoDuration(duration));
            if (TextUtils.isEmpty(snapshot)) {
                // Cleared so that a recycled row cannot play the previous message's video while in
                // the loading state.
                imgCover.setOnClickListener(null);
                Context context = itemView.getContext();
                // The cover lookup happens only when the row's context is NewChatActivity; in any
                // other context the ImageView keeps whatever it showed before.
                if (context instanceof NewChatActivity){
                    Bitmap videoCover = ((NewChatActivity) context).getVideoCoverByMsgId(msg.getClient_msg_id());
                    // A null bitmap clears the cover; the loading state is still shown.
                    imgCover.setImageBitmap(videoCover);
                }
                // show pic and loading
                tvRead.setVisibility(View.INVISIBLE);
                imgPlay.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                return;
            }

            progressBar.setVisibility(View.GONE);
            tvRead.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(snapshot, imgCover);

            imgCover.setOnClickListener(v -> {
                // An empty url makes the tap do nothing.
                if (TextUtils.isEmpty(videoUrl)) return;
                VideoUtils.playVideo(videoUrl, imgCover.getContext(), ipvPage);
            });
        } catch (Exception e) {

        }
        // The early returns above, including the loading branch, skip this check, so in those
        // cases tvRead keeps the visibility set inside the try block.
        if (isReceiveMsg) {
            tvRead.setVisibility(View.GONE);
        }
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds and drops leftover milliseconds. For
     * example, 65000 gives "01:05" and 6000000 gives "100:00", while 0 gives an empty string.
     */
    private String convertVideoDuration(long duration) {
        if (duration == 0) return "";
        int time = (int) (duration / 1000);
        int minute = time / 60;
        int second = time % 60;
        StringBuilder sb = new StringBuilder();
        return sb.append(minute < 10 ? "0" + minute : minute + "").append(":").append(second < 10 ? "0" + second : second + "").toString();
    }
}
