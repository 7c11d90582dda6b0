/*
 * Binds a screen layout made of a content frame and two included layouts, a title and an image
 * header, to a title model and a screen model. Setters and change notices set bits in mDirtyFlags;
 * executeBindings clears them, shows or hides both included roots from the screen model's
 * visibility, passes each model down to its include and then runs the included bindings.
 * Invalidation, pending checks and the lifecycle owner are all passed on to both includes.
 */
package com.solrato.middleware.shake.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.solrato.middleware.shake.BR;
import com.solrato.middleware.shake.R;
import com.solrato.middleware.shake.vm.ScreenViewModel;
import com.solrato.middleware.shake.vm.TitleViewModel;

public class ScreenActivityBinding extends ScreenLayoutBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes
            = new android.databinding.ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds
            = new android.util.SparseIntArray();

    static {
        // Root slot 0 includes the title layout into binding slot 1 and the bottom layout into
        // slot 2; the content frame is found by id into slot 3.
        sIncludes.setIncludes(0,
                new String[]{"ms_activity_screen_title", "ms_activity_screen_bottom"},
                new int[]{1, 2},
                new int[]{R.layout.ms_activity_screen_title,
                        R.layout.ms_activity_screen_bottom});
        sViewsWithIds.put(R.id.id_content_frame, 3);
    }

    /**
     * Bits: 0x1 title model, 0x2 image header, 0x4 screen model, 0x8 title layout, 0x20
     * visibility, 0x40 invalidate all; executeBindings adds 0x80 or 0x100 for the hidden or shown
     * branch. Starting at -1 makes the first pass rebind everything.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    // The included title and image header, under the names this class uses for them.
    private final ScreenTitleBinding titleLayout;
    private final ScreenImageBinding imageHeaderLayout;

    public ScreenActivityBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ScreenActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields map to registration slots 0 to 3, which onFieldChange dispatches
        // on; bindings[1] and bindings[2] are the include bindings built by mapBindings.
        super(bindingComponent, root, 4
                , (FrameLayout) bindings[3]
                , (ScreenTitleBinding) bindings[1]
                , (ScreenImageBinding) bindings[2]
        );
        this.titleLayout = screenTitleBinding;
        this.imageHeaderLayout = screenImageBinding;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        // Includes are invalidated too, so a full rebind reaches their own views and not just the
        // values passed to them.
        titleLayout.invalidateAll();
        imageHeaderLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts, since executeBindings here also runs theirs.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        if (imageHeaderLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.clickHandler == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (BR.titleModel == variableId) {
            setTitleModel((TitleViewModel) variable);
        } else if (BR.viewModel == variableId) {
            // The layout variable named viewModel is stored as the screen model, so BR.viewModel
            // is the id that sets it.
            setScreenModel((ScreenViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void setTitleModel(@Nullable TitleViewModel titleModel) {
        updateRegistration(0, titleModel);
        this.titleModel = titleModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.titleModel);
        super.requestRebind();
    }

    @Override
    public void setScreenModel(@Nullable ScreenViewModel screenModel) {
        // Slot 2 matches case 2 of onFieldChange, so later visibility notices from this model set
        // bit 0x20.
        updateRegistration(2, screenModel);
        this.screenModel = screenModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Included bindings get the same owner so any lifecycle-aware values they bind follow this
        // screen.
        super.setLifecycleOwner(lifecycleOwner);
        titleLayout.setLifecycleOwner(lifecycleOwner);
        imageHeaderLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleModel((TitleViewModel) object, fieldId);
            case 1:
                return onChangeImageHeaderLayout((ScreenImageBinding) object, fieldId);
            case 2:
                return onChangeScreenModel((ScreenViewModel) object, fieldId);
            case 3:
                return onChangeTitleLayout((ScreenTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleModel(TitleViewModel TitleModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImageHeaderLayout(ScreenImageBinding ImageHeaderLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeScreenModel(ScreenViewModel ScreenModel, int fieldId) {
        // A whole-object change sets the model bit, while a visibility change sets only 0x20,
        // which executeBindings also checks through mask 0x64.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.visibility) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleLayout(ScreenTitleBinding TitleLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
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
        TitleViewModel titleModel = this.titleModel;
        ScreenViewModel screenModel = this.screenModel;
        int screenModelVisibility = 0;

        // Mask 0x64 is 0x40 | 0x20 | 0x4, so visibility is recomputed on a full rebind, a
        // visibility notice or a new screen model; for example setScreenModel sets 0x4, and 0x4 &
        // 0x64 is nonzero.
        if ((dirtyFlags & 0x64L) != 0) {
            boolean screenModelVisible = false;

            // A null screen model counts as not visible, which makes both headers GONE.
            if (screenModel != null) {
                // read screenModel.visibility
                screenModelVisible = screenModel.isVisible();
            }

            if ((dirtyFlags & 0x64L) != 0) {
                if (screenModelVisible) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }


            // read screenModel.visibility ? View.VISIBLE : View.GONE
            screenModelVisibility = screenModelVisible ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // GONE rather than INVISIBLE, so hidden headers take no space in the constraint
            // layout.
            this.titleLayout.getRoot().setVisibility(screenModelVisibility);
            this.imageHeaderLayout.getRoot().setVisibility(screenModelVisibility);
        }
        // Mask 0x41 sends the title model down on its own change or a full rebind; 0x44 below does
        // the same for the screen model.
        if ((dirtyFlags & 0x41L) != 0) {

            this.titleLayout.setTitleModel(titleModel);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.imageHeaderLayout.setScreenModel(screenModel);
        }
        // Runs the includes only after their variables were set above, so they bind the new models
        // in this same pass.
        executeBindingsOn(titleLayout);
        executeBindingsOn(imageHeaderLayout);
    }
}
