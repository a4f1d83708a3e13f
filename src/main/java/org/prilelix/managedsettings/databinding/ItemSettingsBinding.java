/*
 * The static inflate and bind methods all go through ViewDataBinding with R.layout.item_settings.
 * The mappers then create the concrete subclass, which is returned as this type. Overloads without
 * a component fill in DataBindingUtil's default component. Callers store values through the
 * abstract setters, and the getters read the stored values back.
 */
package org.prilelix.managedsettings.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.prilelix.managedsettings.R;

/**
 * Base for the item_settings layout. It holds the image and subtitle views and three bindable
 * values, while subclasses supply the setters that store those values.
 */
public abstract class ItemSettingsBinding extends ViewDataBinding {
  /**
   * Public and final, so callers can reach the image directly. The subclass's binding pass writes
   * the icon into it.
   */
  @NonNull
  public final ImageView imgNetwork;

  /**
   * Only the subtitle view is exposed here; the title view stays private to the subclass.
   */
  @NonNull
  public final TextView settingsSubtitle;

  /**
   * The getters below return these fields as last stored by a subclass setter; until a setter runs
   * they are null.
   */
  @Bindable
  protected Drawable mIcon;

  @Bindable
  protected String mSettingsTitle;

  @Bindable
  protected String mSubtitle;

  /**
   * The views come from slots that the subclass has already mapped, so they are never null here.
   */
  protected ItemSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgNetwork, TextView settingsSubtitle) {
    // _localFieldCount is passed to the superclass unchanged; the two views are assigned once
    // and never replaced.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgNetwork = imgNetwork;
    this.settingsSubtitle = settingsSubtitle;
  }

  /**
   * The subclass in this program stores the value, sets its dirty bit and requests a rebind, so
   * the view changes on the next binding pass rather than at once.
   */
  public abstract void setIcon(@Nullable Drawable icon);

  public abstract void setSettingsTitle(@Nullable String settingsTitle);

  public abstract void setSubtitle(@Nullable String subtitle);

  /**
   * Returns the stored value, not what the view shows, so a value that has been set but not yet
   * bound is already returned.
   */
  @Nullable
  public String getSettingsTitle() {
    return this.mSettingsTitle;
  }

  @Nullable
  public String getSubtitle() {
    return this.mSubtitle;
  }

  @Nullable
  public Drawable getIcon() {
    return this.mIcon;
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_settings, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument only casts the result; the concrete class comes from the mapper
    // registered for this layout id.
    return ViewDataBinding.<ItemSettingsBinding>inflateInternal(inflater, R.layout.item_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_settings, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the view comes back detached and no parent's layout
    // parameters are applied to it.
    return ViewDataBinding.<ItemSettingsBinding>inflateInternal(inflater, R.layout.item_settings, null, false, component);
  }

  /**
   * Meant for a view already inflated from item_settings, for example a recycled row; it uses the
   * default component.
   */
  public static ItemSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves a binding for item_settings on the given view and casts the result to this type.
    return (ItemSettingsBinding)bind(component, view, R.layout.item_settings);
  }
}
