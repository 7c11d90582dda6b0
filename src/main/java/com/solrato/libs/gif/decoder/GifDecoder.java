/*
 * Wraps Glide's StandardGifDecoder to turn a GIF stream into GifFrame objects held in one list
 * field. read clears that list first, so getFrames returns the same live list, now holding only
 * the latest read, and the next read empties it again. SimpleBitmapProvider gives the decoder new
 * bitmaps and arrays on each request and its release methods do nothing, leaving everything to the
 * garbage collector.
 */
package com.solrato.libs.gif.decoder;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes every frame of a GIF stream (with Glide's GIF decoder). After read, getFrames holds the
 * frames in order; it is empty when the stream is not a readable GIF.
 */
public class GifDecoder {

    private final List<GifFrame> frames = new ArrayList<>();

    /** Reads the whole stream and closes it. */
    public void read(InputStream inputStream) {
        frames.clear();
        if (inputStream == null) {
            return;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        try {
            int status = decoder.read(inputStream, 0);
            // Any status other than STATUS_OK leaves the list empty.
            if (status != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK) {
                return;
            }
            int count = decoder.getFrameCount();
            for (int i = 0; i < count; i++) {
                // Each advance moves the decoder on to frame i before that frame is rendered.
                decoder.advance();
                Bitmap frame = decoder.getNextFrame();
                // Stops at the first frame that cannot be rendered and keeps the frames already
                // added.
                if (frame == null) {
                    break;
                }
                // Stores an immutable ARGB_8888 copy of each frame together with that frame's own
                // delay.
                frames.add(new GifFrame(frame.copy(Bitmap.Config.ARGB_8888, false), decoder.getDelay(i)));
            }
        } finally {
            // The finally block also runs on the early return, so the decoder is cleared and the
            // stream closed on every path.
            decoder.clear();
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public List<GifFrame> getFrames() {
        return frames;
    }

    private static class SimpleBitmapProvider implements BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
