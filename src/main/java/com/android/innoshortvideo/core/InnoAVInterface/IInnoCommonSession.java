package com.android.innoshortvideo.core.InnoAVInterface;

import com.android.innoshortvideo.core.InnoAVFilter.InnoEngineFilter;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVExportConfig;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;

import sdk.android.innshortvideo.innimageprocess.input.BaseGLRenderer;

/**
 * A picture pipeline: a source (camera or image), its filters, a preview view, and what is taken
 * from it (a photo or a recording).
 */
public interface IInnoCommonSession {

    void setDataSource(BaseGLRenderer source);

    void setDataPreview(InnoMediaVideoView view);

    void addFilter(InnoEngineFilter filter);

    void takePhoto(IInnoPhotoCallback callback);

    void startToSave(InnoAVExportConfig config, IInnoAVSessionListener listener);

    boolean isSaving();

    void stopSave();

    void destroy();
}
