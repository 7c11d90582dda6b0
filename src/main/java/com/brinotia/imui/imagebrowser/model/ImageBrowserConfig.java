package com.brinotia.imui.imagebrowser.model;

import com.brinotia.imui.imagebrowser.MNImageBrowser;

import java.util.ArrayList;

/**
 * Settings of one image browser: the images and the start page, how pages change and what the
 * indicator looks like, the orientation, the activity animations and the listeners.
 */
public class ImageBrowserConfig {

    public enum TransformType {
        Transform_Default, Transform_DepthPage, Transform_RotateDown, Transform_RotateUp,
        Transform_ZoomIn, Transform_ZoomOutSlide, Transform_ZoomOut
    }

    public enum IndicatorType {
        Indicator_Circle, Indicator_Number
    }

    public enum ScreenOrientationType {
        Screenorientation_Default, ScreenOrientation_Portrait, Screenorientation_Landscape
    }

    public ArrayList<String> imageList = new ArrayList<>();
    public int currentPosition;
    public TransformType transformType = TransformType.Transform_Default;
    public IndicatorType indicatorType = IndicatorType.Indicator_Number;
    public boolean indicatorHide;
    public int customProgressViewLayoutID;
    public ScreenOrientationType screenOrientationType = ScreenOrientationType.Screenorientation_Default;
    public boolean fullScreenMode;
    public int activityOpenAnime;
    public int activityExitAnime;
    public MNImageBrowser.ImageEngine imageEngine;
    public MNImageBrowser.OnClickListener onClickListener;
    public MNImageBrowser.OnLongClickListener onLongClickListener;
    public MNImageBrowser.OnPageChangeListener onPageChangeListener;
}
