/*
 * Binds a settings screen made of a scrolling root, five parent views holding nineteen included
 * item_settings rows, and eight views found only by id, and fills each row with an icon, subtitle
 * and title from app resources. Construction maps the inflated views into a 33-slot array and
 * hands them to the superclass. It then registers each row as a contained binding and calls
 * invalidateAll, which sets the full-rebind bit. A row reporting a whole-binding change sets its
 * own bit in mDirtyFlags. executeBindings takes and clears those flags under the lock, writes the
 * resources only when the full-rebind bit is set, then runs every row's pending bindings.
 */
package org.prilelix.managedsettings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.prilelix.managedsettings.BR;
import org.prilelix.managedsettings.R;

/**
 * No data variable is read anywhere in this class, so every value shown in the rows comes from
 * fixed drawable and string resources.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  {

    /**
     * Describes where item_settings layouts are included: for each parent slot (1 to 5), the
     * binding-array slots that receive its rows and the layout each row uses. mapBindings reads
     * this so those slots hold ItemSettingsBinding objects rather than plain views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding-array slots 25 to 32 for views that have an id but no binding
     * expression; mapBindings stores each such view at its slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 33 slots in all: 0 is the root, 1 to 5 are the parents of included rows, 6 to 24 are the
        // nineteen rows, and 25 to 32 are the id-only views. The public constructor passes the
        // same count to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
        // Parent slot 1 holds six rows in slots 6 to 11. The name, slot and layout arrays are
        // matched by position, so all three must keep the same length and order.
        sIncludes.setIncludes(1, 
            new String[] {"item_settings", "item_settings", "item_settings", "item_settings", "item_settings", "item_settings"},
            new int[] {6, 7, 8, 9, 10, 11},
            new int[] {org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings});
        // Parent slot 2 holds seven rows, slots 12 to 18.
        sIncludes.setIncludes(2, 
            new String[] {"item_settings", "item_settings", "item_settings", "item_settings", "item_settings", "item_settings", "item_settings"},
            new int[] {12, 13, 14, 15, 16, 17, 18},
            new int[] {org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings});
        // Parent slot 3 holds four rows, slots 19 to 22.
        sIncludes.setIncludes(3, 
            new String[] {"item_settings", "item_settings", "item_settings", "item_settings"},
            new int[] {19, 20, 21, 22},
            new int[] {org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings, org.prilelix.managedsettings.R.layout.item_settings});
        // Parents 4 and 5 each hold a single row, in slots 23 and 24; six plus seven plus four
        // plus one plus one gives the nineteen rows counted as local fields in the private
        // constructor.
        sIncludes.setIncludes(4, 
            new String[] {"item_settings"},
            new int[] {23},
            new int[] {org.prilelix.managedsettings.R.layout.item_settings});
        sIncludes.setIncludes(5, 
            new String[] {"item_settings"},
            new int[] {24},
            new int[] {org.prilelix.managedsettings.R.layout.item_settings});
        // These slots start right after the last included row, so adding a row shifts them and the
        // array size of 33 together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.custom_intents_heading, 25);
        sViewsWithIds.put(R.id.custom_intents_card, 26);
        sViewsWithIds.put(R.id.custom_intents_container, 27);
        sViewsWithIds.put(R.id.connectivity_configuration_heading, 28);
        sViewsWithIds.put(R.id.connectivity_configuration_card, 29);
        sViewsWithIds.put(R.id.device_configuration_heading, 30);
        sViewsWithIds.put(R.id.security_configuration_heading, 31);
        sViewsWithIds.put(R.id.info_configuration_heading, 32);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Slots 2 to 5, the parents of included rows, are kept here rather than in the superclass; the
     * constructor reads each one from the array and clears its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView4;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView5;

    /**
     * mapBindings walks the view tree under root and returns the 33-slot array, with rows already
     * bound as ItemSettingsBinding objects; the private constructor unpacks it.
     */
    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type the superclass constructor expects at that position. The casts
     * must follow the superclass parameter order, and a slot holding another type throws
     * ClassCastException here.
     */
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of local observable fields, one per included row. It matches
        // onFieldChange cases 0 to 18 and bits 0 to 18 of mDirtyFlags.
        super(bindingComponent, root, 19
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[23]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[22]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[9]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[18]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[17]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[11]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[15]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[21]
            , (android.widget.TextView) bindings[30]
            , (android.widget.LinearLayout) bindings[1]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[12]
            , (android.widget.TextView) bindings[32]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[14]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[6]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[16]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[19]
            , (android.widget.TextView) bindings[31]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[13]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[20]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[10]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[7]
            , (org.prilelix.managedsettings.databinding.ItemSettingsBinding) bindings[24]
            );
        // Registering a row as contained makes this binding its container, so a rebind the row
        // requests is routed to this binding; every one of the nineteen rows is registered this
        // way.
        setContainedBinding(this.aboutDevice);
        setContainedBinding(this.accessibility);
        setContainedBinding(this.apn);
        setContainedBinding(this.batteryOptimisation);
        setContainedBinding(this.batterySaver);
        setContainedBinding(this.bluetooth);
        setContainedBinding(this.cellular);
        setContainedBinding(this.date);
        setContainedBinding(this.developer);
        // Clears the tag that mapping left on the view, so the view's tag is free afterwards; the
        // root and the four other parents below are cleared the same way.
        this.deviceConfigurationLayout.setTag(null);
        setContainedBinding(this.display);
        setContainedBinding(this.language);
        // Slot 0 is the root scroll view that the layout inflates to.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.cardview.widget.CardView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.cardview.widget.CardView) bindings[5];
        this.mboundView5.setTag(null);
        setContainedBinding(this.network);
        setContainedBinding(this.print);
        setContainedBinding(this.security);
        setContainedBinding(this.sound);
        setContainedBinding(this.unknownSources);
        setContainedBinding(this.vpn);
        setContainedBinding(this.wifi);
        setContainedBinding(this.workPolicy);
        // Tags the root with this binding, so a lookup from the root view, such as
        // DataBindingUtil.getBinding, finds it.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with just the full-rebind bit and
        // requests the first pass, which fills every row; without it the rows would stay empty
        // until something else invalidated them.
        invalidateAll();
    }

    /**
     * Overwrites the flags with bit 19 (0x80000) alone, dropping any row bits, since a full pass
     * covers them. Every row is then invalidated so its own bindings also rerun, and requestRebind
     * comes last so the pass it schedules sees all of these flags set.
     */
    @Override
    public void invalidateAll() {
        // This lock guards every read and write of mDirtyFlags in this class.
        synchronized(this) {
                mDirtyFlags = 0x80000L;
        }
        // Rows are visited in the same order here as in hasPendingBindings, setLifecycleOwner and
        // the closing loop of executeBindings; keep these lists in step when a row is added or
        // removed.
        network.invalidateAll();
        wifi.invalidateAll();
        cellular.invalidateAll();
        apn.invalidateAll();
        vpn.invalidateAll();
        bluetooth.invalidateAll();
        display.invalidateAll();
        sound.invalidateAll();
        language.invalidateAll();
        date.invalidateAll();
        print.invalidateAll();
        batterySaver.invalidateAll();
        batteryOptimisation.invalidateAll();
        security.invalidateAll();
        unknownSources.invalidateAll();
        developer.invalidateAll();
        accessibility.invalidateAll();
        aboutDevice.invalidateAll();
        workPolicy.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or any row does; the first true
     * result ends the search, so rows after it are not asked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read is done under the lock so it does not overlap executeBindings clearing the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (network.hasPendingBindings()) {
            return true;
        }
        if (wifi.hasPendingBindings()) {
            return true;
        }
        if (cellular.hasPendingBindings()) {
            return true;
        }
        if (apn.hasPendingBindings()) {
            return true;
        }
        if (vpn.hasPendingBindings()) {
            return true;
        }
        if (bluetooth.hasPendingBindings()) {
            return true;
        }
        if (display.hasPendingBindings()) {
            return true;
        }
        if (sound.hasPendingBindings()) {
            return true;
        }
        if (language.hasPendingBindings()) {
            return true;
        }
        if (date.hasPendingBindings()) {
            return true;
        }
        if (print.hasPendingBindings()) {
            return true;
        }
        if (batterySaver.hasPendingBindings()) {
            return true;
        }
        if (batteryOptimisation.hasPendingBindings()) {
            return true;
        }
        if (security.hasPendingBindings()) {
            return true;
        }
        if (unknownSources.hasPendingBindings()) {
            return true;
        }
        if (developer.hasPendingBindings()) {
            return true;
        }
        if (accessibility.hasPendingBindings()) {
            return true;
        }
        if (aboutDevice.hasPendingBindings()) {
            return true;
        }
        if (workPolicy.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ignores both arguments and reports every id as accepted; no variable is stored, and
     * executeBindings reads none.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Stores the owner in the superclass first, then passes the same owner, null included, to each
     * of the nineteen rows so they all observe under one owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        network.setLifecycleOwner(lifecycleOwner);
        wifi.setLifecycleOwner(lifecycleOwner);
        cellular.setLifecycleOwner(lifecycleOwner);
        apn.setLifecycleOwner(lifecycleOwner);
        vpn.setLifecycleOwner(lifecycleOwner);
        bluetooth.setLifecycleOwner(lifecycleOwner);
        display.setLifecycleOwner(lifecycleOwner);
        sound.setLifecycleOwner(lifecycleOwner);
        language.setLifecycleOwner(lifecycleOwner);
        date.setLifecycleOwner(lifecycleOwner);
        print.setLifecycleOwner(lifecycleOwner);
        batterySaver.setLifecycleOwner(lifecycleOwner);
        batteryOptimisation.setLifecycleOwner(lifecycleOwner);
        security.setLifecycleOwner(lifecycleOwner);
        unknownSources.setLifecycleOwner(lifecycleOwner);
        developer.setLifecycleOwner(lifecycleOwner);
        accessibility.setLifecycleOwner(lifecycleOwner);
        aboutDevice.setLifecycleOwner(lifecycleOwner);
        workPolicy.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the row's local field number, 0 to 18; each case casts the object and calls
     * that row's handler, which may set the row's bit. Any other id returns false, meaning nothing
     * changed. Example: id 7 goes to onChangeSound, which sets 0x80 when fieldId is BR._all.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCellular((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 1 :
                return onChangeWorkPolicy((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 2 :
                return onChangeNetwork((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 3 :
                return onChangeDate((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 4 :
                return onChangeBatteryOptimisation((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 5 :
                return onChangeApn((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 6 :
                return onChangeWifi((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 7 :
                return onChangeSound((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 8 :
                return onChangeSecurity((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 9 :
                return onChangeBatterySaver((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 10 :
                return onChangeDeveloper((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 11 :
                return onChangeVpn((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 12 :
                return onChangeAccessibility((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 13 :
                return onChangeLanguage((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 14 :
                return onChangeBluetooth((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 15 :
                return onChangeUnknownSources((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 16 :
                return onChangePrint((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 17 :
                return onChangeAboutDevice((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
            case 18 :
                return onChangeDisplay((org.prilelix.managedsettings.databinding.ItemSettingsBinding) object, fieldId);
        }
        return false;
    }
    // BR._all stands for a change of the whole included binding
    private boolean onChangeCellular(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        // Only a whole-binding change marks the row; any other field id returns false, so no
        // rebind is requested. Returning true asks the framework to schedule executeBindings.
        // Example: bit 0x1 makes hasPendingBindings true, and the next pass clears it but, with
        // 0x80000 unset, skips the resource block and only runs each row's pending bindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWorkPolicy(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // The bit position equals the local field number of the case in onFieldChange
                    // that calls this handler; the same holds for every handler below.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNetwork(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDate(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBatteryOptimisation(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeApn(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWifi(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSound(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecurity(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBatterySaver(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeveloper(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVpn(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccessibility(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLanguage(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBluetooth(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUnknownSources(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrint(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAboutDevice(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 18 is the highest row bit; bit 19, directly above it, is the full-rebind bit tested in
     * executeBindings, so row bits and that bit must not overlap.
     */
    private boolean onChangeDisplay(org.prilelix.managedsettings.databinding.ItemSettingsBinding ItemSettings, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the pass that requestRebind schedules, or when pending bindings are executed
     * directly.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the field in one locked step, so a change that arrives
        // during this pass sets fresh bits and leads to another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit writes resources. A row bit alone, such as 0x80 from sound,
        // gives 0x80 & 0x80000 == 0 and skips this block. Right after construction the flags are
        // 0x80000, so all nineteen rows get their icon, subtitle and title.
        if ((dirtyFlags & 0x80000L) != 0) {
            // Each row's drawable comes through AppCompatResources with the root view's context,
            // and its two strings from the root's resources; the lookups are repeated on every
            // full pass, not cached.
            this.aboutDevice.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.about_24px));
            this.aboutDevice.setSubtitle(getRoot().getResources().getString(R.string.about_subtitle));
            this.aboutDevice.setSettingsTitle(getRoot().getResources().getString(R.string.about_title));
            this.accessibility.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.accessibility_24px));
            this.accessibility.setSubtitle(getRoot().getResources().getString(R.string.accessibility_subtitle));
            this.accessibility.setSettingsTitle(getRoot().getResources().getString(R.string.accessibility_title));
            this.apn.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.apn_24px));
            this.apn.setSubtitle(getRoot().getResources().getString(R.string.apn_subtitle));
            this.apn.setSettingsTitle(getRoot().getResources().getString(R.string.apn_title));
            this.batteryOptimisation.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.battery_optim_24px));
            this.batteryOptimisation.setSubtitle(getRoot().getResources().getString(R.string.battery_optim_subtitle));
            this.batteryOptimisation.setSettingsTitle(getRoot().getResources().getString(R.string.battery_optim_title));
            this.batterySaver.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.battery_24px));
            this.batterySaver.setSubtitle(getRoot().getResources().getString(R.string.battery_saver_subtitle));
            this.batterySaver.setSettingsTitle(getRoot().getResources().getString(R.string.battery_saver_title));
            this.bluetooth.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bluetooth_24px));
            this.bluetooth.setSubtitle(getRoot().getResources().getString(R.string.bluetooth_subtitle));
            this.bluetooth.setSettingsTitle(getRoot().getResources().getString(R.string.bluetooth_title));
            this.cellular.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.mobile_network_24px));
            this.cellular.setSubtitle(getRoot().getResources().getString(R.string.mobile_network_subtitle));
            this.cellular.setSettingsTitle(getRoot().getResources().getString(R.string.mobile_network_title));
            this.date.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.date_time_24px));
            this.date.setSubtitle(getRoot().getResources().getString(R.string.date_subtitle));
            this.date.setSettingsTitle(getRoot().getResources().getString(R.string.date_title));
            this.developer.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.developer_24px));
            this.developer.setSubtitle(getRoot().getResources().getString(R.string.dev_settings_subtitle));
            this.developer.setSettingsTitle(getRoot().getResources().getString(R.string.dev_settings_title));
            this.display.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.display_24px));
            this.display.setSubtitle(getRoot().getResources().getString(R.string.display_subtitle));
            this.display.setSettingsTitle(getRoot().getResources().getString(R.string.display_title));
            this.language.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.language_24px));
            this.language.setSubtitle(getRoot().getResources().getString(R.string.language_subtitle));
            this.language.setSettingsTitle(getRoot().getResources().getString(R.string.language_title));
            this.network.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.network_manage_24px));
            this.network.setSubtitle(getRoot().getResources().getString(R.string.network_internet_subtitle));
            this.network.setSettingsTitle(getRoot().getResources().getString(R.string.network_internet_title));
            this.print.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.print_24px));
            this.print.setSubtitle(getRoot().getResources().getString(R.string.print_subtitle));
            this.print.setSettingsTitle(getRoot().getResources().getString(R.string.print_title));
            this.security.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.security_24px));
            this.security.setSubtitle(getRoot().getResources().getString(R.string.security_subtitle));
            this.security.setSettingsTitle(getRoot().getResources().getString(R.string.security_title));
            this.sound.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.sound_24px));
            this.sound.setSubtitle(getRoot().getResources().getString(R.string.sound_subtitle));
            this.sound.setSettingsTitle(getRoot().getResources().getString(R.string.sound_title));
            this.unknownSources.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.unknown_24px));
            this.unknownSources.setSubtitle(getRoot().getResources().getString(R.string.unknown_sources_subtitle));
            this.unknownSources.setSettingsTitle(getRoot().getResources().getString(R.string.unknown_sources_title));
            this.vpn.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.vpn_24px));
            this.vpn.setSubtitle(getRoot().getResources().getString(R.string.vpn_subtitle));
            this.vpn.setSettingsTitle(getRoot().getResources().getString(R.string.vpn_title));
            this.wifi.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.wifi_24px));
            this.wifi.setSubtitle(getRoot().getResources().getString(R.string.wifi_subtitle));
            this.wifi.setSettingsTitle(getRoot().getResources().getString(R.string.wifi_title));
            this.workPolicy.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.work_24px));
            this.workPolicy.setSubtitle(getRoot().getResources().getString(R.string.work_policy_subtitle));
            this.workPolicy.setSettingsTitle(getRoot().getResources().getString(R.string.work_policy_title));
        }
        // Runs each row's pending bindings now, so the values just set reach the rows' own views
        // in this pass rather than waiting for a separate one.
        executeBindingsOn(network);
        executeBindingsOn(wifi);
        executeBindingsOn(cellular);
        executeBindingsOn(apn);
        executeBindingsOn(vpn);
        executeBindingsOn(bluetooth);
        executeBindingsOn(display);
        executeBindingsOn(sound);
        executeBindingsOn(language);
        executeBindingsOn(date);
        executeBindingsOn(print);
        executeBindingsOn(batterySaver);
        executeBindingsOn(batteryOptimisation);
        executeBindingsOn(security);
        executeBindingsOn(unknownSources);
        executeBindingsOn(developer);
        executeBindingsOn(accessibility);
        executeBindingsOn(aboutDevice);
        executeBindingsOn(workPolicy);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cellular
        flag 1 (0x2L): workPolicy
        flag 2 (0x4L): network
        flag 3 (0x8L): date
        flag 4 (0x10L): batteryOptimisation
        flag 5 (0x20L): apn
        flag 6 (0x40L): wifi
        flag 7 (0x80L): sound
        flag 8 (0x100L): security
        flag 9 (0x200L): batterySaver
        flag 10 (0x400L): developer
        flag 11 (0x800L): vpn
        flag 12 (0x1000L): accessibility
        flag 13 (0x2000L): language
        flag 14 (0x4000L): bluetooth
        flag 15 (0x8000L): unknownSources
        flag 16 (0x10000L): print
        flag 17 (0x20000L): aboutDevice
        flag 18 (0x40000L): display
        flag 19 (0x80000L): all bindings
    flag mapping end*/
}
