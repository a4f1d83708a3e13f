/*
 * Declares the views of the fragment_settings layout: section headings, cards, two LinearLayout
 * containers and many included item_settings bindings. It declares no bindable variable and no
 * setter, so nothing here ties its items to a view model. All inflate and bind overloads end in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_settings. They use the default
 * component unless one is passed.
 */
package org.prilelix.managedsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.prilelix.managedsettings.R;

@SuppressWarnings("deprecation")
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  /**
   * Each ItemSettingsBinding field is the binding of an included item_settings layout, so its
   * inner views are reached through that binding rather than by id here.
   */
  @NonNull
  public final ItemSettingsBinding aboutDevice;

  @NonNull
  public final ItemSettingsBinding accessibility;

  @NonNull
  public final ItemSettingsBinding apn;

  @NonNull
  public final ItemSettingsBinding batteryOptimisation;

  @NonNull
  public final ItemSettingsBinding batterySaver;

  @NonNull
  public final ItemSettingsBinding bluetooth;

  @NonNull
  public final ItemSettingsBinding cellular;

  /**
   * Cards, headings and containers are plain views, referenced directly with no binding of their
   * own.
   */
  @NonNull
  public final CardView connectivityConfigurationCard;

  @NonNull
  public final TextView connectivityConfigurationHeading;

  @NonNull
  public final CardView customIntentsCard;

  @NonNull
  public final LinearLayout customIntentsContainer;

  @NonNull
  public final TextView customIntentsHeading;

  @NonNull
  public final ItemSettingsBinding date;

  @NonNull
  public final ItemSettingsBinding developer;

  @NonNull
  public final TextView deviceConfigurationHeading;

  @NonNull
  public final LinearLayout deviceConfigurationLayout;

  @NonNull
  public final ItemSettingsBinding display;

  @NonNull
  public final TextView infoConfigurationHeading;

  @NonNull
  public final ItemSettingsBinding language;

  @NonNull
  public final ItemSettingsBinding network;

  @NonNull
  public final ItemSettingsBinding print;

  @NonNull
  public final ItemSettingsBinding security;

  @NonNull
  public final TextView securityConfigurationHeading;

  @NonNull
  public final ItemSettingsBinding sound;

  @NonNull
  public final ItemSettingsBinding unknownSources;

  @NonNull
  public final ItemSettingsBinding vpn;

  @NonNull
  public final ItemSettingsBinding wifi;

  @NonNull
  public final ItemSettingsBinding workPolicy;

  /**
   * Parameters, like the fields, run in alphabetical order, and most share the ItemSettingsBinding
   * type. A subclass that passes them out of order still compiles but wires the wrong items.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemSettingsBinding aboutDevice, ItemSettingsBinding accessibility, ItemSettingsBinding apn,
      ItemSettingsBinding batteryOptimisation, ItemSettingsBinding batterySaver,
      ItemSettingsBinding bluetooth, ItemSettingsBinding cellular,
      CardView connectivityConfigurationCard, TextView connectivityConfigurationHeading,
      CardView customIntentsCard, LinearLayout customIntentsContainer,
      TextView customIntentsHeading, ItemSettingsBinding date, ItemSettingsBinding developer,
      TextView deviceConfigurationHeading, LinearLayout deviceConfigurationLayout,
      ItemSettingsBinding display, TextView infoConfigurationHeading, ItemSettingsBinding language,
      ItemSettingsBinding network, ItemSettingsBinding print, ItemSettingsBinding security,
      TextView securityConfigurationHeading, ItemSettingsBinding sound,
      ItemSettingsBinding unknownSources, ItemSettingsBinding vpn, ItemSettingsBinding wifi,
      ItemSettingsBinding workPolicy) {
    // _localFieldCount goes to the base class, which tracks that many observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutDevice = aboutDevice;
    this.accessibility = accessibility;
    this.apn = apn;
    this.batteryOptimisation = batteryOptimisation;
    this.batterySaver = batterySaver;
    this.bluetooth = bluetooth;
    this.cellular = cellular;
    this.connectivityConfigurationCard = connectivityConfigurationCard;
    this.connectivityConfigurationHeading = connectivityConfigurationHeading;
    this.customIntentsCard = customIntentsCard;
    this.customIntentsContainer = customIntentsContainer;
    this.customIntentsHeading = customIntentsHeading;
    this.date = date;
    this.developer = developer;
    this.deviceConfigurationHeading = deviceConfigurationHeading;
    this.deviceConfigurationLayout = deviceConfigurationLayout;
    this.display = display;
    this.infoConfigurationHeading = infoConfigurationHeading;
    this.language = language;
    this.network = network;
    this.print = print;
    this.security = security;
    this.securityConfigurationHeading = securityConfigurationHeading;
    this.sound = sound;
    this.unknownSources = unknownSources;
    this.vpn = vpn;
    this.wifi = wifi;
    this.workPolicy = workPolicy;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with the default component and no parent; the root stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches the root to parent only when attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id tells the library which concrete binding to build for the inflated tree.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root is never attached.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from fragment_settings, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general binding, which is cast to this type.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
