package com.android.innoshortvideo.core;

/**
 * The kinds the short-video kit works with.
 */
public class InnoMediaTypeDef {

    /**
     * Plain camera, camera through the FaceUnity beauty engine, or camera with stickers.
     */
    public enum CameraType {
        COMMON, FU, STICKER
    }

    /**
     * Flash modes, in the order the camera source numbers them (0 off, 1 on, 2 auto).
     */
    public enum Flash {
        OFF, ON, AUTO
    }

    public enum SourceType {
        SRC_VIDEO, SRC_ALBUM, SRC_GENERIC
    }

    /**
     * How a picture fills a view, in the order the renderers number them: stretched, whole
     * picture inside the view, or view filled keeping the shape (cropping).
     */
    public enum RenderMode {
        FILL, PRESERVE_AR, PRESERVE_AR_FILL
    }

    /**
     * Camera capture sizes (long side x short side).
     */
    public enum VideoReslution {
        R_640_480(640, 480), R_960_540(960, 540), R_1280_720(1280, 720), R_1920_1080(1920, 1080);

        public final int width;
        public final int height;

        VideoReslution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum SessionType {
        CAMERA_RECORD, IMAGE_EDIT
    }

    /**
     * Encoding presets: portrait size and bit rate of the recorded file.
     */
    public enum EncodePresetLevel {
        PRESET_540P_FILE(540, 960, 2_000_000), PRESET_720P_FILE(720, 1280, 4_000_000);

        public final int width;
        public final int height;
        public final int bitRate;

        EncodePresetLevel(int width, int height, int bitRate) {
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
        }
    }

    public enum OutType {
        FILE
    }
}
