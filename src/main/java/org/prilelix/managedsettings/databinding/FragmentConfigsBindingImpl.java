/*
 * Concrete binding for fragment_configs that keeps one long of dirty bits and turns them into view
 * updates. The constructor maps the layout into twenty slots, five of which hold included item
 * layouts. It then invalidates everything, so the first pass fills every view. setMainViewModel
 * and the onChange handlers set bits and ask for a rebind. executeBindings takes and clears the
 * bits, sets the support subtitle from the configuration LiveData, loads static icons and titles
 * only on full invalidation, then runs the five child bindings.
 */
package org.prilelix.managedsettings.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import org.prilelix.managedsettings.BR;
import org.prilelix.managedsettings.R;

@SuppressWarnings("unchecked")
public class FragmentConfigsBindingImpl extends FragmentConfigsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Twenty binding slots. Each setIncludes call pairs a card slot with the slot of its included
    // binding: card 1 holds reload at 6, card 2 support at 7, card 3 discord at 8, card 4 feedback
    // at 9, and card 5 the item_icon binding at 10.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(1, 
            new String[] {"item_settings"},
            new int[] {6},
            new int[] {R.layout.item_settings});
    sIncludes.setIncludes(2, 
            new String[] {"item_settings"},
            new int[] {7},
            new int[] {R.layout.item_settings});
    sIncludes.setIncludes(3, 
            new String[] {"item_settings"},
            new int[] {8},
            new int[] {R.layout.item_settings});
    sIncludes.setIncludes(4, 
            new String[] {"item_settings"},
            new int[] {9},
            new int[] {R.layout.item_settings});
    sIncludes.setIncludes(5, 
            new String[] {"item_icon"},
            new int[] {10},
            new int[] {R.layout.item_icon});
    // Views with ids but no expressions take slots 11 to 19, which the constructor passes to the
    // superclass as plain views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.device_configuration_heading, 11);
    sViewsWithIds.put(R.id.support_msg, 12);
    sViewsWithIds.put(R.id.available_actions_heading, 13);
    sViewsWithIds.put(R.id.prilelixImg, 14);
    sViewsWithIds.put(R.id.aboutMsg, 15);
    sViewsWithIds.put(R.id.appDetails, 16);
    sViewsWithIds.put(R.id.versionName, 17);
    sViewsWithIds.put(R.id.versionCode, 18);
    sViewsWithIds.put(R.id.miniLogo, 19);
  }
  // views
  @NonNull
  private final androidx.core.widget.NestedScrollView mboundView0;
  @NonNull
  private final androidx.cardview.widget.CardView mboundView2;

  public FragmentConfigsBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root and returns the twenty-slot array that the private constructor
    // unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private FragmentConfigsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 6 is the count of observable local fields, matching cases 0 to 5 in onFieldChange; each
    // argument is cast from its slot in superclass parameter order.
    super(bindingComponent, root, 6
      , (android.widget.TextView) bindings[15]
      , (android.widget.TextView) bindings[16]
      , (android.widget.TextView) bindings[13]
      , (org.prilelix.managedsettings.databinding.ItemIconBinding) bindings[10]
      , (android.widget.ImageView) bindings[14]
      , (android.widget.TextView) bindings[11]
      , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[8]
      , (androidx.cardview.widget.CardView) bindings[3]
      , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[9]
      , (androidx.cardview.widget.CardView) bindings[4]
      , (androidx.cardview.widget.CardView) bindings[5]
      , (android.widget.ImageView) bindings[19]
      , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[6]
      , (androidx.cardview.widget.CardView) bindings[1]
      , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[7]
      , (android.widget.TextView) bindings[12]
      , (android.widget.TextView) bindings[18]
      , (android.widget.TextView) bindings[17]
      );
    this.discordCard.setTag(null);
    this.feedbackCard.setTag(null);
    this.iconCard.setTag(null);
    // Slots 0 and 2 have no public field, so they are kept here: slot 0 is the scroll root and
    // slot 2 the card around support.
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (androidx.cardview.widget.CardView) bindings[2];
    this.mboundView2.setTag(null);
    this.reloadConfigCard.setTag(null);
    // Registers each included binding as contained by this one, so a rebind requested by a child
    // is routed through this binding.
    setContainedBinding(this.prilelixIcon);
    setContainedBinding(this.discord);
    setContainedBinding(this.feedback);
    setContainedBinding(this.reload);
    setContainedBinding(this.support);
    setRootTag(root);
    // Starts with a full refresh, so the first executeBindings sets every static text and the
    // support subtitle.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs; bit 7 alone matches both the 0x80 and 0xc4 masks, so the next
        // pass redoes everything anyway.
        mDirtyFlags = 0x80L;
    }
    // Children are invalidated too, since each keeps its own dirty state.
    reload.invalidateAll();
    support.invalidateAll();
    discord.invalidateAll();
    feedback.invalidateAll();
    prilelixIcon.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Own bits are checked under the lock first, then each child in turn; any pending child makes
    // this binding pending.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (reload.hasPendingBindings()) {
        return true;
    }
    if (support.hasPendingBindings()) {
        return true;
    }
    if (discord.hasPendingBindings()) {
        return true;
    }
    if (feedback.hasPendingBindings()) {
        return true;
    }
    if (prilelixIcon.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id but mainViewModel's is ignored and reported as not set.
    if (BR.mainViewModel == variableId) {
      setMainViewModel((org.prilelix.managedsettings.ui.SettingsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMainViewModel(@Nullable org.prilelix.managedsettings.ui.SettingsViewModel MainViewModel) {
    // Bit 6 (0x40) lies inside the 0xc4 mask, so the next pass fetches the new model's LiveData,
    // moves observation to it and recomputes the support subtitle; a null model leaves that
    // subtitle null.
    this.mMainViewModel = MainViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    // Tells observers of the mainViewModel property before the rebind is scheduled.
    notifyPropertyChanged(BR.mainViewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The same owner goes to every included binding, since LiveData observation in a binding needs
    // a lifecycle owner.
    super.setLifecycleOwner(lifecycleOwner);
    reload.setLifecycleOwner(lifecycleOwner);
    support.setLifecycleOwner(lifecycleOwner);
    discord.setLifecycleOwner(lifecycleOwner);
    feedback.setLifecycleOwner(lifecycleOwner);
    prilelixIcon.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 2 is the configuration LiveData registered in executeBindings; the other slots are
    // included bindings. Returning true marks this binding dirty, and an unknown slot returns
    // false.
    switch (localFieldId) {
      case 0 :
        return onChangeSupport((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
      case 1 :
        return onChangeDiscord((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
      case 2 :
        return onChangeMainViewModelSettingsConfiguration((androidx.lifecycle.LiveData<org.prilelix.managedsettings.model.SettingsConfiguration>) object, fieldId);
      case 3 :
        return onChangePrilelixIcon((org.prilelix.managedsettings.databinding.ItemIconBinding) object, fieldId);
      case 4 :
        return onChangeReload((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
      case 5 :
        return onChangeFeedback((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSupport(org.prilelix.managedsettings.databinding.ItemSettingsBinding Support, int fieldId) {
    // Only BR._all counts as a change. Other property ids leave the flags untouched.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeDiscord(org.prilelix.managedsettings.databinding.ItemSettingsBinding Discord, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 2 (0x4) lies inside the 0xc4 mask, so a new configuration value recomputes the support
   * subtitle. Bits 0x1, 0x2, 0x8, 0x10 and 0x20 from the other handlers match no mask in
   * executeBindings; they only mark the binding pending.
   */
  private boolean onChangeMainViewModelSettingsConfiguration(androidx.lifecycle.LiveData<org.prilelix.managedsettings.model.SettingsConfiguration> MainViewModelSettingsConfiguration, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePrilelixIcon(org.prilelix.managedsettings.databinding.ItemIconBinding PrilelixIcon, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeReload(org.prilelix.managedsettings.databinding.ItemSettingsBinding Reload, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFeedback(org.prilelix.managedsettings.databinding.ItemSettingsBinding Feedback, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Bits are read and cleared in one locked step, so a change arriving mid-pass sets fresh bits
    // for the next pass rather than being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String mainViewModelSettingsConfigurationSupportSettingsCustomMailSettings = null;
    androidx.lifecycle.LiveData<org.prilelix.managedsettings.model.SettingsConfiguration> mainViewModelSettingsConfiguration = null;
    // Read once into a local, so the whole pass sees one model instance.
    org.prilelix.managedsettings.ui.SettingsViewModel mainViewModel = mMainViewModel;
    org.prilelix.managedsettings.model.SettingsConfiguration mainViewModelSettingsConfigurationGetValue = null;
    org.prilelix.managedsettings.model.SupportSettings mainViewModelSettingsConfigurationGetValueSupportSettings = null;

    // 0xc4 is 0x80 | 0x40 | 0x4: full invalidation, a new model, or a new LiveData value. Example:
    // setMainViewModel leaves 0x40, and 0x40 & 0xc4 = 0x40, so this block runs.
    if ((dirtyFlags & 0xc4L) != 0) {



                if (mainViewModel != null) {
                    // read mainViewModel.settingsConfiguration
                    mainViewModelSettingsConfiguration = mainViewModel.getSettingsConfiguration();
                }
        // Runs even when the model is null; slot 2 then tracks the current LiveData or none, so a
        // replaced model's LiveData no longer triggers rebinds.
        updateLiveDataRegistration(2, mainViewModelSettingsConfiguration);


                // Every link is null-checked, so a missing model, value or support settings leaves
                // the subtitle null instead of throwing.
                if (mainViewModelSettingsConfiguration != null) {
                    // read mainViewModel.settingsConfiguration.getValue()
                    mainViewModelSettingsConfigurationGetValue = mainViewModelSettingsConfiguration.getValue();
                }


                if (mainViewModelSettingsConfigurationGetValue != null) {
                    // read mainViewModel.settingsConfiguration.getValue().getSupportSettings()
                    mainViewModelSettingsConfigurationGetValueSupportSettings = mainViewModelSettingsConfigurationGetValue.getSupportSettings();
                }


                if (mainViewModelSettingsConfigurationGetValueSupportSettings != null) {
                    // read mainViewModel.settingsConfiguration.getValue().getSupportSettings().getCustomMailSettings()
                    mainViewModelSettingsConfigurationSupportSettingsCustomMailSettings = mainViewModelSettingsConfigurationGetValueSupportSettings.getCustomMailSettings();
                }
    }
    if ((dirtyFlags & 0xc4L) != 0) {

        // Set whenever the mask matches, including with null after a broken chain.
        this.support.setSubtitle(mainViewModelSettingsConfigurationSupportSettingsCustomMailSettings);
    }
    // Only bit 7, set by invalidateAll, reloads drawables and strings from resources; support gets
    // no static subtitle because its subtitle comes from the configuration.
    if ((dirtyFlags & 0x80L) != 0) {

        this.prilelixIcon.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.settings_24px));
        this.prilelixIcon.setSubtitle(getRoot().getResources().getString(R.string.show_icon_subtitle));
        this.prilelixIcon.setSettingsTitle(getRoot().getResources().getString(R.string.show_icon_title));
        this.discord.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.discord_24px));
        this.discord.setSubtitle(getRoot().getResources().getString(R.string.discord_subtitle));
        this.discord.setSettingsTitle(getRoot().getResources().getString(R.string.discord_title));
        this.feedback.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.feedback_24px));
        this.feedback.setSubtitle(getRoot().getResources().getString(R.string.feedback_subtitle));
        this.feedback.setSettingsTitle(getRoot().getResources().getString(R.string.feedback_title));
        this.reload.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.reload_24px));
        this.reload.setSubtitle(getRoot().getResources().getString(R.string.reload_subtitle));
        this.reload.setSettingsTitle(getRoot().getResources().getString(R.string.reload_title));
        this.support.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.support_24px));
        this.support.setSettingsTitle(getRoot().getResources().getString(R.string.support_title));
    }
    // Children run after their values were pushed, so the new icons and texts reach their views in
    // this same pass.
    executeBindingsOn(reload);
    executeBindingsOn(support);
    executeBindingsOn(discord);
    executeBindingsOn(feedback);
    executeBindingsOn(prilelixIcon);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): support
      flag 1 (0x2L): discord
      flag 2 (0x4L): mainViewModel.settingsConfiguration
      flag 3 (0x8L): prilelixIcon
      flag 4 (0x10L): reload
      flag 5 (0x20L): feedback
      flag 6 (0x40L): mainViewModel
      flag 7 (0x80L): null
    flag mapping end*/
}
