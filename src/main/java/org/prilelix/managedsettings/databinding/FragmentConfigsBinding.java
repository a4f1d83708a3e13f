/*
 * Declares the views and included bindings of the fragment_configs layout, together with one
 * bindable SettingsViewModel. Every static inflate and bind overload funnels into
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_configs. These use the default
 * binding component unless one is passed, and the library builds the concrete binding for that
 * layout. A subclass supplies the resolved views through the constructor and implements
 * setMainViewModel.
 */
package org.prilelix.managedsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.prilelix.managedsettings.R;
import org.prilelix.managedsettings.ui.SettingsViewModel;

@SuppressWarnings("deprecation")
public abstract class FragmentConfigsBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutMsg;

  @NonNull
  public final TextView appDetails;

  @NonNull
  public final TextView availableActionsHeading;

  @NonNull
  public final ItemIconBinding prilelixIcon;

  @NonNull
  public final ImageView prilelixImg;

  @NonNull
  public final TextView deviceConfigurationHeading;

  @NonNull
  public final ItemSettingsBinding discord;

  @NonNull
  public final CardView discordCard;

  @NonNull
  public final ItemSettingsBinding feedback;

  @NonNull
  public final CardView feedbackCard;

  @NonNull
  public final CardView iconCard;

  @NonNull
  public final ImageView miniLogo;

  @NonNull
  public final ItemSettingsBinding reload;

  @NonNull
  public final CardView reloadConfigCard;

  @NonNull
  public final ItemSettingsBinding support;

  @NonNull
  public final TextView supportMsg;

  @NonNull
  public final TextView versionCode;

  @NonNull
  public final TextView versionName;

  @Bindable
  protected SettingsViewModel mMainViewModel;

  /**
   * Views arrive already resolved by the subclass; _localFieldCount is how many observable slots
   * the base class tracks. Several parameters share a type, such as the four ItemSettingsBinding
   * ones, so the compiler cannot catch a swapped order.
   */
  protected FragmentConfigsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutMsg, TextView appDetails, TextView availableActionsHeading,
      ItemIconBinding prilelixIcon, ImageView prilelixImg, TextView deviceConfigurationHeading,
      ItemSettingsBinding discord, CardView discordCard, ItemSettingsBinding feedback,
      CardView feedbackCard, CardView iconCard, ImageView miniLogo, ItemSettingsBinding reload,
      CardView reloadConfigCard, ItemSettingsBinding support, TextView supportMsg,
      TextView versionCode, TextView versionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutMsg = aboutMsg;
    this.appDetails = appDetails;
    this.availableActionsHeading = availableActionsHeading;
    this.prilelixIcon = prilelixIcon;
    this.prilelixImg = prilelixImg;
    this.deviceConfigurationHeading = deviceConfigurationHeading;
    this.discord = discord;
    this.discordCard = discordCard;
    this.feedback = feedback;
    this.feedbackCard = feedbackCard;
    this.iconCard = iconCard;
    this.miniLogo = miniLogo;
    this.reload = reload;
    this.reloadConfigCard = reloadConfigCard;
    this.support = support;
    this.supportMsg = supportMsg;
    this.versionCode = versionCode;
    this.versionName = versionName;
  }

  /**
   * The implementation stores the model, sets its dirty bit and requests a rebind.
   */
  public abstract void setMainViewModel(@Nullable SettingsViewModel mainViewModel);

  @Nullable
  public SettingsViewModel getMainViewModel() {
    // Null until setMainViewModel has been called with a model, or after it was called with null.
    return mMainViewModel;
  }

  @NonNull
  public static FragmentConfigsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConfigsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the full overload, with the default component filled in.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConfigsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id tells the library which binding to build; the root joins parent only when
    // attachToParent is true.
    return ViewDataBinding.<FragmentConfigsBinding>inflateInternal(inflater, R.layout.fragment_configs, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static FragmentConfigsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root stays detached.
    return ViewDataBinding.<FragmentConfigsBinding>inflateInternal(inflater, R.layout.fragment_configs, null, false, component);
  }

  @NonNull
  public static FragmentConfigsBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from fragment_configs, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConfigsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general binding, which is cast to this type.
    return (FragmentConfigsBinding)bind(component, view, R.layout.fragment_configs);
  }
}
