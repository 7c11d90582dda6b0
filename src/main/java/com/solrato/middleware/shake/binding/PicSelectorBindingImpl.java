/*
 * Shows one picture slot from its PicSelectorItemViewModel. setItemModel registers the model as
 * observed field 0 and sets dirty bit 0x1; a change of the model reaches onFieldChange, which sets
 * the same bit, and invalidateAll sets bit 0x2. executeBindings takes and clears the bits, decodes
 * the model's picture file when the path is non-empty, and either shows the bitmap with the delete
 * button or restores the layout's original image and hides the button. Both click listeners
 * forward to the model and are removed when the model is null.
 */
package com.solrato.middleware.shake.binding;

import android.databinding.DataBindingComponent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.solrato.middleware.shake.BR;
import com.solrato.middleware.shake.R;
import com.solrato.middleware.shake.bug.PicSelectorItemViewModel;

/**
 * Binds ms_feedback_pic_selector: a filled slot shows its picture (scaled down) with the delete
 * button; the empty slot shows the add image and no delete button. Taps go to the model.
 */
public class PicSelectorBindingImpl extends PicSelectorBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.id_pic_image, 1);
    sViewsWithIds.put(R.id.id_pic_delete, 2);
  }

  private final Drawable addImage;
  /**
   * Bit 0x1 means the model or one of its properties changed, 0x2 means rebind everything; -1 has
   * both set until the constructor's invalidateAll replaces it with 0x2.
   */
  private long dirtyFlags = -1L;

  public PicSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private PicSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable field, the model, is tracked; it is slot 0 in updateRegistration and
    // onFieldChange.
    super(bindingComponent, root, 1, (ImageView) bindings[1], (View) bindings[2]);
    ((View) bindings[0]).setTag(null);
    // The image the layout gives the slot is what an empty slot shows.
    addImage = picImage.getDrawable();
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.itemModel == variableId) {
      setItemModel((PicSelectorItemViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItemModel(@Nullable PicSelectorItemViewModel itemModel) {
    // Observing the new model in place of the previous one means changes of a model no longer
    // shown do not rebind this slot.
    updateRegistration(0, itemModel);
    this.itemModel = itemModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.itemModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      flags = dirtyFlags;
      // Taking and zeroing the flags under the lock means a change during the rest of this method
      // sets fresh bits and causes another pass.
      dirtyFlags = 0;
    }
    if ((flags & 0x3L) == 0) {
      return;
    }
    final PicSelectorItemViewModel model = this.itemModel;
    String path = model == null ? null : model.getPicPath();
    // A null or empty path, or a file that BitmapFactory cannot decode (decodeFile then returns
    // null), all lead to the empty-slot look below.
    Bitmap bitmap = path == null || path.isEmpty() ? null : decode(path, picImage.getWidth());
    if (bitmap != null) {
      picImage.setImageBitmap(bitmap);
      deleteButton.setVisibility(View.VISIBLE);
    } else {
      picImage.setImageDrawable(addImage);
      deleteButton.setVisibility(View.GONE);
    }
    // The listeners capture the model read in this pass, so they follow a new model only after the
    // rebind that setItemModel requests.
    picImage.setOnClickListener(model == null ? null : new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        model.onItemClick(v);
      }
    });
    deleteButton.setOnClickListener(model == null ? null : new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        model.onDeleteClick(v);
      }
    });
  }

  /** The picture at path, sampled down to about width pixels across (256 when not laid out yet). */
  private static Bitmap decode(String path, int width) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    // Before layout getWidth is 0, and then 256 pixels is the target width.
    int target = width > 0 ? width : 256;
    int sample = 1;
    // Doubles the sample while halving once more still leaves at least target pixels; e.g. 3000
    // pixels wide for 256: 1500, 750 and 375 pass, 187 fails, so sample 8 gives 375 pixels. If the
    // bounds decode fails, outWidth is -1 and sample stays 1.
    while (options.outWidth / (sample * 2) >= target) {
      sample *= 2;
    }
    options.inJustDecodeBounds = false;
    options.inSampleSize = sample;
    // This second decode reads the pixels, using the power-of-two sample found above.
    return BitmapFactory.decodeFile(path, options);
  }
}
