/*
 * Holds the picture viewer's settings in public fields that the chained Builder fills. build()
 * returns the same instance the builder has been filling, so later builder calls still change it.
 * Unless set, the close button shows, long-press save is off, the start index is 0 and maxSize is
 * 0.
 */
package com.evvetro.pictureviewer.utils;

import com.evvetro.pictureviewer.other.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the picture viewer shows: the pages, the start page, captions (text, specs, sku) per page,
 * whether the page number and close button show, whether a long press saves, the placeholder and
 * the largest size images are decoded at (0: no limit).
 */
public class PictureConfig {

    /**
     * Both list setters replace null with an empty list, so the builder never leaves this null.
     */
    public ArrayList<MediaEntity> medias = new ArrayList<>();
    public int index;
    /**
     * The caption lists are kept as the caller's own lists and may stay null.
     */
    public ArrayList<String> imageTexts;
    public ArrayList<String> imageSpecs;
    public ArrayList<String> skuSpecs;
    public boolean showCloseButton = true;
    public boolean longPressSaveEnabled;
    public int placeHolder;
    public int maxSize;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        /**
         * Image urls, one page each.
         */
        public Builder setListData(List<String> urls) {
            // A fresh list on each call means a second call replaces the pages instead of
            // appending. Each url, null included, becomes an image entry of type 0.
            config.medias = new ArrayList<>();
            if (urls != null) {
                for (String url : urls) {
                    MediaEntity entity = new MediaEntity();
                    entity.type = 0;
                    entity.url = url;
                    config.medias.add(entity);
                }
            }
            return this;
        }

        public Builder setMediaListData(List<MediaEntity> medias) {
            // A copy is taken, so later changes to the caller's list do not change the pages.
            config.medias = medias != null ? new ArrayList<>(medias) : new ArrayList<MediaEntity>();
            return this;
        }

        public Builder setPosition(int position) {
            // The position is not checked against the number of pages.
            config.index = position;
            return this;
        }

        public Builder setIsShowNumber(boolean show) {
            config.showCloseButton = show;
            return this;
        }

        public Builder needDownload(boolean download) {
            // This flag turns on saving by long press.
            config.longPressSaveEnabled = download;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        public Builder setText(ArrayList<String> texts) {
            config.imageTexts = texts;
            return this;
        }

        public Builder setSpecs(ArrayList<String> specs) {
            config.imageSpecs = specs;
            return this;
        }

        public Builder setSkuSpecs(ArrayList<String> skuSpecs) {
            config.skuSpecs = skuSpecs;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
