package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.BitmapFactory;

import sdk.android.innshortvideo.innimageprocess.clip.ClipSegment;

/**
 * Exports album photos as a slide show; a photo without a given length shows for 3 s.
 */
public class AlbumExporter extends MediaExporter {

    public static final long DEFAULT_PHOTO_MS = 3000;

    @Override
    protected boolean accepts(ClipSegment clip) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(clip.path, bounds);
        return bounds.outWidth > 0 && bounds.outHeight > 0;
    }

    @Override
    protected long durationOf(ClipSegment clip) {
        long used = clip.getDuration();
        return used > 0 ? used : DEFAULT_PHOTO_MS;
    }
}
