package com.android.innoshortvideo.core.InnoAVVender.VenderInterface;

/**
 * What a screen may change on the camera's vendor effect engine.
 */
public interface IVenderController {
}
