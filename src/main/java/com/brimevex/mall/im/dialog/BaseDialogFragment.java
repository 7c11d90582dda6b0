/*
 * Base for dialogs that open from the bottom of the screen. Subclasses give a layout id and may
 * override hooks for argument parsing, view setup, gravity, animation and height. onCreateView
 * inflates the layout and calls parseBundle, then initView. It then styles the window with a
 * transparent background, full width and the chosen height. onActivityCreated then lets the dialog
 * be cancelled by back press or by a touch outside it.
 */
package com.brimevex.mall.im.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brimevex.mall.app.R;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The title bar is dropped here because DialogFragment sets the returned view as dialog
        // content later, and window features must be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating against the window's content frame without attaching lets the root's layout
        // attributes resolve.
        View view = inflater.inflate(getLayoutId(), (ViewGroup) window.findViewById(android.R.id.content), false);
        // Arguments are parsed before initView so views can be bound with them.
        parseBundle();
        initView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        params.windowAnimations = getAnimResource();  //添加动画
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // dialog takes two thirds of the screen height unless getHeight gives one
        int height = getHeight() != 0 ? getHeight() : dm.heightPixels * 2 / 3;
        // With getHeight() returning 0 on a 1920 px tall display, the window is 1280 px tall and
        // spans the full width.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    protected void parseBundle() {

    }

    protected void initView(View view) {

    }

    /**
     * This is the only required override; onCreateView inflates this layout.
     */
    public abstract int getLayoutId();

    /** Window gravity; bottom unless a subclass says otherwise. */
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /** Window animation style. */
    protected int getAnimResource() {
        return R.style.BottomDialogAnimation;
    }

    /** Window height in px or a LayoutParams constant; 0 means two thirds of the screen. */
    protected int getHeight() {
        return 0;
    }


}
