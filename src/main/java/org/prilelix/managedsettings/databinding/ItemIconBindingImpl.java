/*
 * Data-binding class for item_icon that copies three plain variables into the row's views. Each
 * setter stores its value in the base class's field, sets one dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the object's lock and writes only the
 * views whose bits are set. The constructor collects the tagged views and the switch into a
 * five-slot array, clears their tags and marks everything dirty, so the first pass fills every
 * view.
 */
package org.prilelix.managedsettings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.prilelix.managedsettings.BR;

/**
 * Binds item_icon: the icon into the image, the title into the title view and the subtitle
 * into settingsSubtitle, each when its value was set.
 */
public class ItemIconBindingImpl extends ItemIconBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, 1 the image, 2 the title and 3 the subtitle, each found by its tag; the
    // switch, which binds nothing, is found by its id.
    sIncludes = null;
    // mapBindings uses this table to put the view with this id into slot 4, so the slot count of 5
    // given below must cover it.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(org.prilelix.managedsettings.R.id.enable_prilelix_icon, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView2;

  public ItemIconBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 slots are passed: indexes 0 to 3 for the tagged views and 4 for the switch.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemIconBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local observable fields, which matches onFieldChange never reporting a change.
    super(bindingComponent, root, 0
      , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[4]
      , (android.widget.ImageView) bindings[1]
      , (android.widget.TextView) bindings[3]
      );
    // The tags only marked the views for mapBindings, so they are cleared once every view has been
    // found.
    this.imgNetwork.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.settingsSubtitle.setTag(null);
    // Stores this binding on the root view, so a later bind call on the same view gets this
    // instance back.
    setRootTag(root);
    // Marks everything dirty as the constructor's last step, so the first executeBindings writes
    // all three views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls inside every mask in executeBindings (0x9, 0xa, 0xc), so all three views are
        // written. Assigning it replaces any pending single bits, which it already covers.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true from construction until the first binding pass, because the field starts as
        // all ones and invalidateAll sets 0x8.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Sends a generic BR id to its typed setter; a value of the wrong type throws
    // ClassCastException. Ids that are not listed return false, so callers can tell the variable
    // does not belong to this layout.
    if (BR.icon == variableId) {
      setIcon((android.graphics.drawable.Drawable) variable);
    }
    else if (BR.settingsTitle == variableId) {
      setSettingsTitle((java.lang.String) variable);
    }
    else if (BR.subtitle == variableId) {
      setSubtitle((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setIcon(@Nullable android.graphics.drawable.Drawable Icon) {
    this.mIcon = Icon;
    synchronized(this) {
      // Sets only the icon bit, so the next pass leaves the two text views alone unless their own
      // bits are set too.
      mDirtyFlags |= 0x1L;
    }
    // Tells listeners of this binding that icon changed, then schedules the binding pass that
    // writes the image.
    notifyPropertyChanged(BR.icon);
    super.requestRebind();
  }

  public void setSettingsTitle(@Nullable java.lang.String SettingsTitle) {
    this.mSettingsTitle = SettingsTitle;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.settingsTitle);
    super.requestRebind();
  }

  public void setSubtitle(@Nullable java.lang.String Subtitle) {
    this.mSubtitle = Subtitle;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.subtitle);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields: the three values are plain variables.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared together under the lock. A setter running at the same
    // moment either lands in this snapshot or leaves its bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The values are read after the flags are cleared, so a value that changes in between is
    // written now and again on the next pass.
    android.graphics.drawable.Drawable icon = mIcon;
    java.lang.String settingsTitle = mSettingsTitle;
    java.lang.String subtitle = mSubtitle;

    // 0x9 is the icon bit (0x1) or invalidate-all (0x8). For example, after only setSubtitle the
    // flags are 0x4: both 0x4 & 0x9 and 0x4 & 0xa are 0, so only the subtitle is written.
    if ((dirtyFlags & 0x9L) != 0) {
        this.imgNetwork.setImageDrawable(icon);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        this.mboundView2.setText(settingsTitle);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        this.settingsSubtitle.setText(subtitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): icon
      flag 1 (0x2L): settingsTitle
      flag 2 (0x4L): subtitle
      flag 3 (0x8L): null
  flag mapping end*/
}
