/*
 * Connects the feedback dialog layout to its view model by routing clicks on four text views to
 * the model's contact, submit, close and email handlers. Setting the model or invalidating sets
 * bits in mDirtyFlags and requests a rebind; executeBindings later clears the flags and, when
 * either bit is set, reuses or creates one listener object per view, points it at the current
 * model and attaches it. Title and subtitle views are found by id only and get no bindings.
 */
package com.solrato.middleware.shake.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.solrato.middleware.shake.BR;
import com.solrato.middleware.shake.R;
import com.solrato.middleware.shake.ui.FeedbackDialogViewModel;

public class FeedbackDialogBindingImpl extends FeedbackDialogBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Views found by id rather than by binding tag go into fixed slots of the bindings array:
        // the title at 5 and the subtitle at 6.
        sViewsWithIds.put(R.id.id_layout_title, 5);
        sViewsWithIds.put(R.id.id_sub_title, 6);
    }

    /**
     * Bit 0x1 means the view model changed and 0x2 means everything is invalid; starting at -1
     * sets every bit, so the first pass rebinds all.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Listener objects are created on first use and then kept, so later rebinds only swap the
     * model they call.
     */
    private ThirdClickListener mViewModelC;
    private FourthClickListener mViewModelD;
    private FirstClickListener mViewModelA;
    private SecondClickListener mViewModelB;

    public FeedbackDialogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-slot array from the inflated layout, one slot per view,
        // including the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent,root, 7, sIncludes, sViewsWithIds));
    }

    private FeedbackDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the view model at registration slot 0; the array order
        // decides which view each field gets, for example slot 1 becomes contactText and slot 2
        // closeText.
        super(bindingComponent, root, 1
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        this.closeText.setTag(null);
        this.submitText.setTag(null);
        this.contactText.setTag(null);
        this.emailText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to run even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than adds to the flags, so any pending 0x1 bit is folded into the
            // full rebind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((FeedbackDialogViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FeedbackDialogViewModel viewModel) {
        // Registers the model in slot 0 so its change notices arrive through case 0 of
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((FeedbackDialogViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(FeedbackDialogViewModel ViewModel, int fieldId) {
        // Only a whole-object change marks the model dirty; notices for single properties are
        // ignored, as no bound expression reads them.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedbackDialogViewModel viewModel = this.viewModel;
        ThirdClickListener viewModelCAndroidViewViewOnClickListenerNull = null;
        FourthClickListener viewModelDAndroidViewViewOnClickListenerNull = null;
        FirstClickListener viewModelAAndroidViewViewOnClickListenerNull = null;
        SecondClickListener viewModelBAndroidViewViewOnClickListenerNull = null;

        // Mask 0x3 covers both the model bit and the invalidate-all bit, so either one refreshes
        // all four listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the four locals stay null, so the views below lose their listeners
            // instead of keeping ones that point at an old model.
            if (viewModel != null) {
                viewModelCAndroidViewViewOnClickListenerNull = ((mViewModelC == null) ? (mViewModelC = new ThirdClickListener()) : mViewModelC).setViewModel(viewModel);
                viewModelDAndroidViewViewOnClickListenerNull = ((mViewModelD == null) ? (mViewModelD = new FourthClickListener()) : mViewModelD).setViewModel(viewModel);
                viewModelAAndroidViewViewOnClickListenerNull = ((mViewModelA == null) ? (mViewModelA = new FirstClickListener()) : mViewModelA).setViewModel(viewModel);
                viewModelBAndroidViewViewOnClickListenerNull = ((mViewModelB == null) ? (mViewModelB = new SecondClickListener()) : mViewModelB).setViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Close pairs with ThirdClickListener, submit with SecondClickListener, contact with
            // FirstClickListener and email with FourthClickListener.
            this.closeText.setOnClickListener(viewModelCAndroidViewViewOnClickListenerNull);
            this.submitText.setOnClickListener(viewModelBAndroidViewViewOnClickListenerNull);
            this.contactText.setOnClickListener(viewModelAAndroidViewViewOnClickListenerNull);
            this.emailText.setOnClickListener(viewModelDAndroidViewViewOnClickListenerNull);
        }
    }

    public static class FirstClickListener implements View.OnClickListener {
        private FeedbackDialogViewModel value;

        public FirstClickListener setViewModel(FeedbackDialogViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener and clear the view's listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onContactClick(arg0);
        }
    }

    public static class SecondClickListener implements View.OnClickListener {
        private FeedbackDialogViewModel value;

        public SecondClickListener setViewModel(FeedbackDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSubmitClick(arg0);
        }
    }

    public static class ThirdClickListener implements View.OnClickListener {
        private FeedbackDialogViewModel value;

        public ThirdClickListener setViewModel(FeedbackDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onCloseClick(arg0);
        }
    }

    public static class FourthClickListener implements View.OnClickListener {
        private FeedbackDialogViewModel value;

        public FourthClickListener setViewModel(FeedbackDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onEmailClick(arg0);
        }
    }
}
