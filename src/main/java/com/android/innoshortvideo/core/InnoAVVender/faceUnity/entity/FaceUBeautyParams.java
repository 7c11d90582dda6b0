package com.android.innoshortvideo.core.InnoAVVender.faceUnity.entity;

/**
 * Beauty settings for the FaceUnity engine, each 0..1.
 */
public class FaceUBeautyParams {

    public float blurLevel = 0.7f;
    public float colorLevel = 0.3f;
    public float redLevel = 0.3f;
    public float cheekThinning = 0f;
    public float eyeEnlarging = 0f;
}
