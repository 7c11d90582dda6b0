/*
 * Builds a video, album or generic exporter from the source type, with null or any other type
 * selecting GenericExporter. It turns clip descriptions into ClipSegments for that exporter and
 * passes music calls straight to it. getOutput exposes the exporter as a BaseGLRenderer.
 */
package com.android.innoshortvideo.core.InnoAVSource;

import com.android.innoshortvideo.core.InnoAVUtils.InnoAVMediaClipInfo;
import com.android.innoshortvideo.core.InnoMediaTypeDef;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.clip.ClipSegment;
import sdk.android.innshortvideo.innimageprocess.input.AlbumExporter;
import sdk.android.innshortvideo.innimageprocess.input.VideoExporter;
import sdk.android.innshortvideo.innimageprocess.input.MediaExporter;
import sdk.android.innshortvideo.innimageprocess.input.GenericExporter;
import sdk.android.innshortvideo.innimageprocess.input.BaseGLRenderer;

public class InnoAVMediaExport {
    private MediaExporter mExport;
    public InnoAVMediaExport(InnoMediaTypeDef.SourceType type) {
        if (type == InnoMediaTypeDef.SourceType.SRC_VIDEO) {
            mExport = new VideoExporter();
        }else if(type == InnoMediaTypeDef.SourceType.SRC_ALBUM){
            mExport = new AlbumExporter();
        }else {
            mExport = new GenericExporter();
        }
    }

    public BaseGLRenderer getOutput(){
        return mExport;
    }

    public int init(List<InnoAVMediaClipInfo> clipInfos, int outWidth, int outHeight) {
        // A null clipInfos list throws here. An empty list results in the exporter being
        // initialized with no segments.
        List<ClipSegment> segments = new ArrayList<>(clipInfos.size());
        for(InnoAVMediaClipInfo info:clipInfos) {
            File file = new File(info.getPath());
            // Clips whose file is missing or zero bytes are dropped without notice, so the segment
            // list can be shorter than clipInfos and can even be empty. Its result is still passed
            // to init.
            if(file.exists() && file.length() > 0) {
                segments.add(new ClipSegment(info.getPath(), info.getStartTime(), info.getEndTime(), info.getVolume()));
            }
        }
        // Returns the exporter's init result unchanged.
        return mExport.init(segments, outWidth, outHeight);
    }

    public int addMusic(String path, int startTime, int duration) {
        return mExport.addMusic(path,startTime,duration);
    }


    public void setMusicVolume(float volume) {
        mExport.setMusicVolume(volume);
    }
}
