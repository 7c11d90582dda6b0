/*
 * Renders an image message and opens it in a full-screen image browser on tap. convert stores the
 * message in a field, sets the container background by direction and calls setImage. setImage
 * prefers a local path from Msg.getLocalImageUrl and otherwise takes a URL from the Gson-parsed
 * content of a type 2 (single-image) or type 11 (multi-image) message. Glide loads the image; on
 * failure the load is reported and a failed local file is deleted. onClick builds its URL list
 * from the stored message's content only, never from the local path.
 */
package com.brinotia.imui.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.brinotia.imui.R;
import com.brinotia.imui.imagebrowser.GlideImageEngine;
import com.brinotia.imui.imagebrowser.MNImageBrowser;
import com.brinotia.imui.imagebrowser.model.ImageBrowserConfig;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.MsgContentImage;
import com.brinotia.innotechchat.data.MsgContentImages;
import com.brinotia.innotechchat.utils.CommonUtils;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SingleToast;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.utils.FileUtils;
import com.brimevex.mall.utils.ReportDataUtils;

import java.util.ArrayList;

public class ViewHolderImage extends BaseViewHolder {

    private ImageView ivImage;
    /**
     * Set on each convert and read by onClick. The holder itself is the click listener, so a tap
     * uses the most recently bound message.
     */
    private Msg msg;
    private View imgContainer;

    public ViewHolderImage(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        imgContainer = findViewFromContentViewById(R.id.imgContainer);
        ivImage = (ImageView) findViewFromContentViewById(R.id.iv_image);
    }

    @Override
    public int getContentView() {
        return R.layout.item_msg_image;
    }

    @Override
    public void convert(Msg msg, int position) {
        if (msg == null || ivImage == null) {
            return;
        }
        this.msg = msg;
        // Received images get the white bubble shape, while sent images sit on a transparent
        // container.
        if (isReceiveMsg) {
            imgContainer.setBackgroundResource(R.drawable.shape_msg_content_white);
        } else {
            imgContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        ivImage.setOnClickListener(this);
        setImage(ivImage, msg);
    }

    private void setImage(ImageView imageView, Msg msg) {
        String url = Msg.getLocalImageUrl(msg);
        // Kept separately so the failure listener can tell whether the URL that failed is this
        // local path.
        String localUrl = url;
        // Content is parsed only when there is no local path. For any other type, url keeps
        // whatever getLocalImageUrl returned.
        if (TextUtils.isEmpty(url) && 2 == msg.getType()) { // 图片消息
            MsgContentImage msgContentImage = new Gson().fromJson(msg.getContent(), MsgContentImage.class);
            url = msgContentImage.getUrl();
        } else if (TextUtils.isEmpty(url) && 11 == msg.getType()) { // 多图消息
            MsgContentImages contentImages = new Gson().fromJson(msg.getContent(), MsgContentImages.class);
            String[] urls = contentImages.getUrls();
            if (urls != null && urls.length > 0) {
                // For a multi-image message the thumbnail is the middle of three, otherwise the
                // last URL. onClick picks the last of one or two, the middle of three, and none
                // for four or more.
                if (urls.length == 3) { // 3图消息加载中间的图
                    url = urls[1];
                } else { // 多图消息直接加载最后一张
                    url = urls[urls.length - 1];
                }
            }
        }

        // A single-size override bounds both width and height, for example 540px on a 1080px-wide
        // screen. skipMemoryCache makes every bind bypass Glide's memory cache.
        int width = (int) (CommonUtils.getScreenWidth() * 0.5);
        // An effectively final copy, so the anonymous listener can capture the URL that was
        // actually requested.
        String finalUrl = url;
        RequestOptions options = new RequestOptions()
                .override(width)
                .skipMemoryCache(true)
                .placeholder(com.brinotia.imui.R.mipmap.default_image)
                .error(com.brinotia.imui.R.mipmap.img_missing);
        // Loading through the application context ties the request to the app's lifecycle rather
        // than to this screen's.
        Glide.with(MainApp.getContext()).load(url).apply(options).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // This local msg shadows the msg field inside the listener.
                String msg = "";
                if (e != null) {
                    msg = e.getMessage();
                }
                ReportDataUtils.builder().withAction("im.msg.img_load_failed")
                        .setUrl(finalUrl)
                        .setMessage(msg)
                        .withPageContext(ipvPage)
                        .send();
                try {
                    // Deletes the file only when the failed URL is the local path that was loaded
                    // and does not start with http. Any error from the deletion is ignored.
                    if (!TextUtils.isEmpty(finalUrl) && finalUrl.equals(localUrl) && !finalUrl.startsWith("http")) {
                        FileUtils.deleteFile(finalUrl);
                    }
                } catch (Exception e1) {
                    // do nothing
                }
                // Returning false lets Glide go on to show the error drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // Returning false lets Glide set the drawable into the view as usual.
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_image) {
            ArrayList<String> list = new ArrayList<>();
            if (2 == msg.getType()) { // 图片消息
                MsgContentImage msgContentImage = new Gson().fromJson(msg.getContent(), MsgContentImage.class);
                list.add(msgContentImage.getUrl());
            } else if (11 == msg.getType()) { // 多图消息
                MsgContentImages contentImages = new Gson().fromJson(msg.getContent(), MsgContentImages.class);
                String[] urls = contentImages.getUrls();
                if (urls != null && urls.length > 0) {
                    switch (urls.length) {
                        case 1:
                        case 2:
                            list.add(urls[urls.length - 1]);
                            break;
                        case 3:
                            list.add(urls[1]);
                            break;
                        default:
                            break;
                    }
                }
            }
            // An empty list, from four or more URLs, a null urls array, or a type other than 2 or
            // 11, shows an error toast instead of opening the browser.
            if (CollectionUtils.isEmpty(list)) {
                SingleToast.show("哎呀，出错了");
                return;
            }
            // Opens the browser on the one chosen image at index 0, in portrait, with its click,
            // long-click and page-change listeners left empty.
            MNImageBrowser.with(context)
                    .setTransformType(ImageBrowserConfig.TransformType.Transform_ZoomOutSlide)
                    .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Circle)
                    .setIndicatorHide(false)
                    .setCustomProgressViewLayoutID(R.layout.loading_view)
                    .setCurrentPosition(0)
                    .setImageEngine(new GlideImageEngine())
                    .setImageList(list)
                    .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                    .setOnClickListener((context, view, index, item) -> {
                    })
                    .setOnLongClickListener((context, view, index, item) -> {
                    })
                    .setOnPageChangeListener(position -> {
                    })
                    .setFullScreenMode(false)
                    .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                    .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                    .show(ivImage);
        }
    }
}
