/*
 * Shows one zoomable image page. newInstance puts the URL into the arguments, onCreate reads it
 * back, and onCreateView wires a PhotoZoomAttacher to the ImageView for taps and long presses.
 * onActivityCreated then loads the bitmap with Glide and refreshes the attacher. A tap on the
 * image finishes the host activity or notifies the OnPhotoTapListener, depending on finishOnTap; a
 * tap on the rest of the view finishes only when finishOnTap is set. A long press offers to save
 * the loaded bitmap while the static longPressSaveEnabled flag is on.
 */
package com.evvetro.pictureviewer.other;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvetro.pictureviewer.R;
import com.evvetro.pictureviewer.utils.ImageSaver;

public class ImageDetailFragment extends Fragment {
    /**
     * Static, so every instance shares it; the pager's start method assigns it from the config
     * before launching.
     */
    public static int maxSize = 0;

    private String imageUrl;
    private ImageView imageView;
    private PhotoZoomAttacher photoAttacher;
    private FrameLayout container;
    /**
     * Stays null until Glide delivers the bitmap; the save dialog writes whatever this holds.
     */
    private Bitmap bitmap;
    public static boolean longPressSaveEnabled = false;

    private OnPhotoTapListener tapListener;
    /**
     * Defaults to true, so a fragment used without setFinishOnTap closes its activity on tap.
     */
    private boolean finishOnTap = true;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        // The URL goes in the arguments because they are kept when the fragment is recreated, and
        // onCreate reads them back.
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        this.container = (FrameLayout) v.findViewById(R.id.layout);
        imageView = (ImageView) v.findViewById(R.id.image);
        photoAttacher = new PhotoZoomAttacher(imageView);

        photoAttacher.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // isAdded is checked because the dialog needs the fragment's context.
                if (longPressSaveEnabled && isAdded()) {
                    showSaveDialog();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        photoAttacher.setOnImageTapListener(new PhotoZoomAttacher.OnImageTapListener() {

            @Override
            public void onImageTap(View view, float x, float y) {
                if (getActivity() != null) {
                    if (finishOnTap) {
                        getActivity().finish();
                    } else {
                        // When finishOnTap is false, setTapListener must have been called first,
                        // because tapListener is used here without a null check.
                        tapListener.onPhotoTap();
                    }
                }
            }
        });


        photoAttacher.setOnViewTapListener(new PhotoZoomAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (getActivity() != null && finishOnTap) {
                    getActivity().finish();
                }
            }
        });

        return v;
    }

    /**
     * 界面创建成功后开启图片加载
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Glide request is bound to the host activity's lifecycle. The callback stores the
        // bitmap for saving, shows it, then refreshes the attacher for the new image.
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default);
            Glide.with(getActivity())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bitmap = resource;
                            imageView.setImageBitmap(bitmap);
                            photoAttacher.update();
                        }
                    });
        } else {
            // A null or empty URL shows the default drawable without starting a load.
            imageView.setImageResource(R.drawable.ic_default);
        }
    }

    public void setFinishOnTap(boolean finishOnTap) {
        this.finishOnTap = finishOnTap;
    }

    public void setTapListener(OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap();
    }

    private void showSaveDialog() {
        // A new dialog is built on each long press. The positive button dismisses it before
        // saving, and the negative button only dismisses it.
        final Dialog dialog = new Dialog(getContext(), R.style.qsCustomDialog);
        dialog.setContentView(R.layout.dialog_general);
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        messageView.setText("保存图片");
        final Button positiveButton = (Button) dialog.findViewById(R.id.Positive);
        final Button negativeButton = (Button) dialog.findViewById(R.id.Negative);
        dialog.show();
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ImageSaver.saveBitmapWithToast(getActivity(), bitmap);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
