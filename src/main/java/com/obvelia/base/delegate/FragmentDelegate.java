package com.obvelia.base.delegate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A piece of page behaviour that DelegateFragment calls at each of its lifecycle steps, after
 * attachFragment. onVisible/onInvisible follow what the user sees (tabs, hide/show, resume/pause).
 */
public interface FragmentDelegate {
    void attachFragment(Fragment fragment);

    void onAttach(@NonNull Context context);

    void onCreate(@Nullable Bundle savedInstanceState);

    void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState);

    void onActivityCreated(@Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(@NonNull Bundle outState);

    void onDestroyView();

    void onDestroy();

    void onDetach();

    void onVisible();

    void onInvisible();
}
