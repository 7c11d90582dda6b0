package com.obvelia.base.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A piece of page behaviour that DelegateActivity calls at each of its lifecycle steps, after
 * attachActivity.
 */
public interface ActivityDelegate {
    void attachActivity(Activity activity);

    void onCreate(@Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(@NonNull Bundle outState);

    void onDestroy();
}
