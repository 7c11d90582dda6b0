package com.android.innoshortvideo.core;

import android.content.Context;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;

/**
 * Entry of the short-video kit.
 */
public class InnoAVKitCore {

    /**
     * A new pipeline: CAMERA_RECORD for the live camera (photos and recordings), IMAGE_EDIT for a
     * still picture.
     */
    public static IInnoCommonSession createAVSession(Context context, InnoMediaTypeDef.SessionType type) {
        return new InnoAVSession(context, type);
    }
}
