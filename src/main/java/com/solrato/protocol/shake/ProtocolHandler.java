package com.solrato.protocol.shake;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

/**
 * The host's side of shake feedback in its own terms: opening the feedback page or the image
 * picker, reading the picked images, the common request fields, and showing/clearing a message.
 * It answers the {@link ShakeCallback} calls with these.
 */
public interface ProtocolHandler extends ShakeCallback {

    void openPublishPage(Context activity, int reqCode);

    void openImagePicker(Context activity, int reqCode, int limit);

    List<String> getSelectedImages(Intent intent);

    Map<String, String> getCommonParams();

    /** Shows message (used by the host as a waiting toast). */
    void openUrl(Context activity, String message);

    void clearLocalState();

    @Override
    default void onShake(Context context, int code) {
        openPublishPage(context, code);
    }

    /** Opens the image picker: action is the request code, status how many may be picked. */
    @Override
    default void onEvent(Context context, int action, int status) {
        openImagePicker(context, action, status);
    }

    @Override
    default List<String> parseIntent(Intent intent) {
        return intent == null ? null : getSelectedImages(intent);
    }

    @Override
    default void showMessage(Context context, String message) {
        openUrl(context, message);
    }

    @Override
    default void dispatch() {
        clearLocalState();
    }

    @Override
    default Map<String, String> getParams() {
        return getCommonParams();
    }
}
