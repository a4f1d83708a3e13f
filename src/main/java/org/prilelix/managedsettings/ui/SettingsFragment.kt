/*
 * Shows a screen of shortcuts into the system settings app plus admin-defined custom intent rows,
 * driven by a SettingsConfiguration observed from the activity-scoped view model. Each emission
 * re-applies per-row and per-heading visibility and rebuilds the custom rows. App icons for LAUNCH
 * and SYSTEM rows then load asynchronously under one cancellable parent job, which is restarted on
 * resume and cancelled when the view is destroyed. Every click goes through guarded start helpers
 * that catch failures, report them to PingErrorReporter and show a toast instead of crashing.
 */
package org.prilelix.managedsettings.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prilelix.managedsettings.R
import org.prilelix.managedsettings.databinding.FragmentSettingsBinding
import org.prilelix.managedsettings.databinding.ItemSettingsBinding
import org.prilelix.managedsettings.model.CustomIntentConfig
import org.prilelix.managedsettings.model.IntentType
import org.prilelix.managedsettings.model.SettingsConfiguration
import org.prilelix.ping.PingErrorReporter

/**
 * Home fragment: grouped settings categories (network, device configuration, security,
 * info) plus optional admin-defined [CustomIntentConfig] rows, showing the real app icon
 * when one can be loaded and a fallback icon otherwise.
 */
class SettingsFragment : Fragment() {

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!
    private val viewModel: SettingsViewModel by activityViewModels()
    private var isLicenced = false

    /**
     * Parent job for the icon loads started by loadAppIcons; it is cancelled before each reload
     * and in onDestroyView, so old loads never write into rows that have been replaced.
     */
    private var customIconsJob: Job? = null
    /**
     * Rows whose icon comes from an app package (LAUNCH or SYSTEM types), paired with the binding
     * to update; kept so onResume can reload icons without rebuilding the rows.
     */
    private var appIconTargets: List<Pair<CustomIntentConfig, ItemSettingsBinding>> = emptyList()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Update menu items
        requireActivity().invalidateOptionsMenu()

        viewModel.isLicenced().observe(viewLifecycleOwner) {
            isLicenced = it
        }
        // Each new configuration rebuilds the custom rows and re-applies visibility; observing
        // with viewLifecycleOwner stops delivery once the view is destroyed, before binding is
        // cleared.
        viewModel.settingsConfiguration.observe(viewLifecycleOwner) { settingsConfiguration ->
            parseSettingsConfiguration(settingsConfiguration)
        }

        // Set up navigation click listeners for each settings item

        // Network & Connectivity
        binding.network.root.setOnClickListener {
            // Network Settings
            safeguardActivityStart(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
        binding.wifi.root.setOnClickListener {
            // Wi-Fi Settings
            safeguardActivityStart(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        binding.cellular.root.setOnClickListener {
            // Cellular Settings
            safeguardActivityStart(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
        }
        // APN goes through openApnSettings rather than safeguardActivityStart because it has a
        // second, explicit-component intent to try.
        binding.apn.root.setOnClickListener {
            // APN Settings
            openApnSettings()
        }
        binding.vpn.root.setOnClickListener {
            // VPN Settings
            safeguardActivityStart(Intent(Settings.ACTION_VPN_SETTINGS))
        }
        binding.bluetooth.root.setOnClickListener {
            // Bluetooth Settings
            safeguardActivityStart(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }


        // Device Configuration
        binding.display.root.setOnClickListener {
            // Display Settings
            safeguardActivityStart(Intent(Settings.ACTION_DISPLAY_SETTINGS))
        }
        binding.sound.root.setOnClickListener {
            // Sound Settings
            safeguardActivityStart(Intent(Settings.ACTION_SOUND_SETTINGS))
        }
        binding.language.root.setOnClickListener {
            // Language Settings
            safeguardActivityStart(Intent(Settings.ACTION_LOCALE_SETTINGS))
        }
        binding.date.root.setOnClickListener {
            // Date & Time Settings
            safeguardActivityStart(Intent(Settings.ACTION_DATE_SETTINGS))
        }
        binding.print.root.setOnClickListener {
            // Print Settings
            safeguardActivityStart(Intent(Settings.ACTION_PRINT_SETTINGS))
        }
        binding.batterySaver.root.setOnClickListener {
            // Battery Saver Settings
            safeguardActivityStart(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS))
        }
        binding.batteryOptimisation.root.setOnClickListener {
            // Battery Optimisation Settings
            safeguardActivityStart(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
        }

        // Privacy & Security
        binding.security.root.setOnClickListener {
            // Security Settings
            safeguardActivityStart(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
        binding.unknownSources.root.setOnClickListener {
            // Unknown Sources / Install Unknown Apps (API 26+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                safeguardActivityStart(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES))
            } else {
                displayActionNotAvailableToast()
            }
        }
        binding.developer.root.setOnClickListener {
            // Developer Settings
            safeguardActivityStart(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
        }
        binding.accessibility.root.setOnClickListener {
            // Accessibility Settings
            safeguardActivityStart(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
        }

        // Info
        binding.aboutDevice.root.setOnClickListener {
            // About Device Settings
            safeguardActivityStart(Intent(Settings.ACTION_DEVICE_INFO_SETTINGS))
        }
        binding.workPolicy.root.setOnClickListener {
            // Work Policy Info (API 30+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                safeguardActivityStart(Intent(Settings.ACTION_SHOW_WORK_POLICY_INFO))
            } else {
                displayActionNotAvailableToast()
            }
        }
    }

    /**
     * The heading falls back to the resource string when the title is null or blank after
     * trimming. Each settings group is applied only when its block is non-null, so a null group
     * leaves its rows and heading at whatever visibility they already had from the layout or an
     * earlier emission.
     */
    private fun parseSettingsConfiguration(settingsConfiguration: SettingsConfiguration) {
        binding.customIntentsHeading.text =
            settingsConfiguration.customIntentsTitle?.trim()?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.custom_intents_ui_title)
        renderCustomIntents(settingsConfiguration.customIntents ?: emptyList())

        settingsConfiguration.networkAndConnectivitySettings?.run {
            // A heading stays visible only if at least one row in its group is enabled; for
            // example, wifiSettings true with the other five false shows just the Wi-Fi row and
            // the connectivity heading.
            val hasAtLeastAnyConnectivitySettings = listOf(
                    wirelessSettings,
                    wifiSettings,
                    roamingSettings,
                    apnSettings,
                    vpnSettings,
                    bluetoothSettings
            ).any { it }
            setVisibleOrGone(binding.network.root, wirelessSettings)
            setVisibleOrGone(binding.wifi.root, wifiSettings)
            setVisibleOrGone(binding.cellular.root, roamingSettings)
            setVisibleOrGone(binding.apn.root, apnSettings)
            setVisibleOrGone(binding.vpn.root, vpnSettings)
            setVisibleOrGone(binding.bluetooth.root, bluetoothSettings)
            setVisibleOrGone(binding.connectivityConfigurationHeading, hasAtLeastAnyConnectivitySettings)
        }

        settingsConfiguration.deviceConfigurationSettings?.run {
            val hasAtLeastAnyDeviceSettings = listOf(
                    displaySettings,
                    soundSettings,
                    localeSettings,
                    dateSettings,
                    printSettings,
                    batteryOptimSettings,
                    batterySaverSettings
            ).any { it }
            setVisibleOrGone(binding.display.root, displaySettings)
            setVisibleOrGone(binding.sound.root, soundSettings)
            setVisibleOrGone(binding.language.root, localeSettings)
            setVisibleOrGone(binding.date.root, dateSettings)
            setVisibleOrGone(binding.print.root, printSettings)
            setVisibleOrGone(binding.batterySaver.root, batterySaverSettings)
            setVisibleOrGone(binding.batteryOptimisation.root, batteryOptimSettings)
            setVisibleOrGone(binding.deviceConfigurationHeading, hasAtLeastAnyDeviceSettings)
        }

        settingsConfiguration.securitySettings?.run {
            val hasAtLeastAnySecuritySettings = listOf(
                    privacySettings,
                    unknownSourcesSettings,
                    developerSettings,
                    accessibilitySettings
            ).any { it }
            setVisibleOrGone(binding.security.root, privacySettings)
            setVisibleOrGone(binding.unknownSources.root, unknownSourcesSettings)
            setVisibleOrGone(binding.developer.root, developerSettings)
            setVisibleOrGone(binding.accessibility.root, accessibilitySettings)
            setVisibleOrGone(binding.securityConfigurationHeading, hasAtLeastAnySecuritySettings)
        }

        settingsConfiguration.infoSettings?.run {
            val hasAtLeastAnyInfoSettings = listOf(
                    aboutDeviceSettings,
                    workPolicySettings
            ).any { it }
            setVisibleOrGone(binding.aboutDevice.root, aboutDeviceSettings)
            setVisibleOrGone(binding.workPolicy.root, workPolicySettings)
            setVisibleOrGone(binding.infoConfigurationHeading, hasAtLeastAnyInfoSettings)
        }
    }

    /**
     * Cancels pending icon loads first so they cannot set icons on item bindings whose views are
     * about to be removed from the container.
     */
    private fun renderCustomIntents(customIntents: List<CustomIntentConfig>) {
        customIconsJob?.cancel()
        appIconTargets = emptyList()

        // Rows are built only for configs that are both enabled and valid; if none remain, the
        // container is emptied and the heading and card are hidden.
        val enabledIntents = customIntents.filter { it.enabled && it.isValid() }
        val showCustomIntents = enabledIntents.isNotEmpty()

        binding.customIntentsContainer.removeAllViews()
        setVisibleOrGone(binding.customIntentsHeading, showCustomIntents)
        setVisibleOrGone(binding.customIntentsCard, showCustomIntents)

        if (!showCustomIntents) {
            return
        }

        val inflater = LayoutInflater.from(requireContext())
        val packageTargets = mutableListOf<Pair<CustomIntentConfig, ItemSettingsBinding>>()

        // A divider is added after every row except the last, so three rows get two dividers, at
        // index 0 and 1.
        enabledIntents.forEachIndexed { index, config ->
            val itemBinding = ItemSettingsBinding.inflate(inflater, binding.customIntentsContainer, false)
            itemBinding.settingsTitle = config.name
            itemBinding.subtitle = config.description?.trim()?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.custom_intent_no_description)
            // The fallback icon is set immediately so the row has an icon while the real app icon
            // loads, or if it never loads.
            itemBinding.icon = AppCompatResources.getDrawable(requireContext(), config.fallbackIcon)
            itemBinding.imgNetwork.scaleType = ImageView.ScaleType.FIT_CENTER

            // Only LAUNCH and SYSTEM configs are queued for app icon loading; BROADCAST and
            // SERVICE rows keep the fallback icon.
            if (config.intentType == IntentType.LAUNCH || config.intentType == IntentType.SYSTEM) {
                packageTargets.add(config to itemBinding)
            }

            // The listener captures this row's config, so each row fires its own intent.
            itemBinding.root.setOnClickListener {
                executeCustomIntent(config)
            }
            binding.customIntentsContainer.addView(itemBinding.root)

            if (index < enabledIntents.lastIndex) {
                val divider = View(requireContext())
                divider.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    divider.resources.getDimensionPixelSize(R.dimen.settings_item_divider_height),
                )
                binding.customIntentsContainer.addView(divider)
            }
        }

        // Published only after all rows exist, so loadAppIcons and onResume always see a complete
        // list that matches the current views.
        appIconTargets = packageTargets
        loadAppIcons()
    }

    /**
     * Starts one child coroutine per target so a slow package lookup does not hold up the other
     * rows. Icon loading runs on Dispatchers.IO, and the result is assigned back on
     * lifecycleScope's main dispatcher; a null result falls back to the config's fallback icon.
     * The scope belongs to viewLifecycleOwner, so destroying the view also cancels the loads.
     */
    private fun loadAppIcons() {
        customIconsJob?.cancel()
        val targets = appIconTargets
        if (targets.isEmpty()) {
            return
        }

        // Context and package manager are taken on the main thread before launching, so the
        // coroutines do not call requireContext themselves.
        val context = requireContext()
        val packageManager = context.packageManager
        customIconsJob =
            viewLifecycleOwner.lifecycleScope.launch {
                for ((config, itemBinding) in targets) {
                    launch {
                        val icon =
                            withContext(Dispatchers.IO) {
                                config.loadAppIcon(packageManager)
                            }
                        itemBinding.icon =
                            icon ?: AppCompatResources.getDrawable(
                                context,
                                config.fallbackIcon
                            )
                    }
                }
            }
    }

    /**
     * Reloads app icons each time the fragment resumes, unless an earlier load is still active, in
     * which case it is left to finish rather than started twice.
     */
    override fun onResume() {
        super.onResume()
        if (customIconsJob?.isActive == true) {
            return
        }
        loadAppIcons()
    }

    /**
     * backgroundRequest selects which set of toasts is shown: BROADCAST and SERVICE get
     * request-style messages, while LAUNCH and SYSTEM get the activity-style ones. The config is
     * checked again here because the click may arrive after it stopped being valid.
     */
    private fun executeCustomIntent(config: CustomIntentConfig) {
        val backgroundRequest =
            config.intentType == IntentType.BROADCAST || config.intentType == IntentType.SERVICE
        if (!config.isValid()) {
            if (backgroundRequest) {
                displayRequestToast(R.string.custom_intent_request_unavailable)
            } else {
                displayActionNotAvailableToast()
            }
            return
        }

        try {
            val intent = config.toIntent()
            when (config.intentType) {
                IntentType.LAUNCH -> {
                    // Both activity types add FLAG_ACTIVITY_NEW_TASK and delegate to
                    // safeguardActivityStart, which handles their start failures, so the catches
                    // below mainly cover toIntent and the broadcast and service paths.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    safeguardActivityStart(intent, operation = "custom_launch")
                }
                IntentType.BROADCAST -> {
                    requireContext().sendBroadcast(intent)
                    displayRequestToast(R.string.custom_intent_broadcast_sent)
                }
                IntentType.SERVICE -> {
                    // startService returns the started component, or null when no matching service
                    // exists; the toast reports which case occurred.
                    val started = requireContext().startService(intent)
                    displayRequestToast(
                        if (started != null) {
                            R.string.custom_intent_service_requested
                        } else {
                            R.string.custom_intent_request_unavailable
                        },
                    )
                }
                IntentType.SYSTEM -> {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    safeguardActivityStart(intent, operation = "custom_system")
                }
            }
        } catch (error: SecurityException) {
            // A SecurityException from toIntent or the dispatch is reported, then shown as a
            // denied request or a permission message.
            reportCustomIntentFailure(error, config)
            if (backgroundRequest) {
                displayRequestToast(R.string.custom_intent_request_denied)
            } else {
                displayPermissionDeniedToast()
            }
        } catch (error: IllegalStateException) {
            // IllegalStateException covers cases such as a service start the system refuses while
            // the app is in the background; background requests show the denied message.
            reportCustomIntentFailure(error, config)
            if (backgroundRequest) {
                displayRequestToast(R.string.custom_intent_request_denied)
            } else {
                displayActionNotAvailableToast()
            }
        } catch (error: Exception) {
            // Any other exception is reported and treated as a failed request or an unavailable
            // action.
            reportCustomIntentFailure(error, config)
            if (backgroundRequest) {
                displayRequestToast(R.string.custom_intent_request_failed)
            } else {
                displayActionNotAvailableToast()
            }
        }
    }

    /**
     * Builds the report fields from the config, for example "custom_broadcast" for a BROADCAST
     * config. The component is "package/class", or "package/" when className is null, and stays
     * null without a package name; the action prefers systemAction over action.
     */
    private fun reportCustomIntentFailure(error: Exception, config: CustomIntentConfig) {
        val operation = "custom_" + config.intentType.name.lowercase()
        val component =
            config.packageName?.let { packageName ->
                "$packageName/${config.className ?: ""}"
            }
        PingErrorReporter.recordException(
            error = error,
            operation = operation,
            action = config.systemAction ?: config.action,
            component = component,
        )
    }

    private fun displayRequestToast(messageResId: Int) {
        Toast.makeText(requireContext(), messageResId, Toast.LENGTH_SHORT).show()
    }

    /**
     * ActivityNotFoundException must be caught before the general Exception clause, since it is a
     * RuntimeException subclass, so that it maps to the not-available toast rather than the
     * unexpected-error one. Each failure is reported with the given operation, "open_settings" by
     * default, before its toast.
     */
    private fun safeguardActivityStart(intent: Intent, operation: String = "open_settings") {
        try {
            startActivity(intent)
        } catch (error: ActivityNotFoundException) {
            reportLaunchFailure(error, intent, operation)
            displayActionNotAvailableToast()
        } catch (error: SecurityException) {
            reportLaunchFailure(error, intent, operation)
            displayPermissionDeniedToast()
        } catch (error: RemoteException) {
            reportLaunchFailure(error, intent, operation)
            displaySystemBusyToast()
        } catch (error: Exception) {
            reportLaunchFailure(error, intent, operation)
            displayUnexpectedErrorToast()
        }
    }

    /**
     * Implicit intents, such as the Settings actions, have no component, so component is reported
     * as null for them.
     */
    private fun reportLaunchFailure(error: Exception, intent: Intent, operation: String = "open_settings") {
        PingErrorReporter.recordException(
            error = error,
            operation = operation,
            action = intent.action,
            component = intent.component?.flattenToShortString(),
        )
    }

    /**
     * Shares the custom_intent_request_unavailable string with the background-request toasts, but
     * uses requireActivity as the context.
     */
    private fun displayActionNotAvailableToast() {
        Toast.makeText(
            requireActivity(),
            R.string.custom_intent_request_unavailable,
            Toast.LENGTH_SHORT,
        ).show()
    }

    private fun displayPermissionDeniedToast() {
        Toast.makeText(
            requireActivity(),
            "Your device doesn't allow this app to open this setting directly",
            Toast.LENGTH_SHORT,
        ).show()
    }

    private fun displaySystemBusyToast() {
        Toast.makeText(
            requireActivity(),
            "Couldn't reach system settings right now. Please try again",
            Toast.LENGTH_SHORT,
        ).show()
    }

    private fun displayUnexpectedErrorToast() {
        Toast.makeText(
            requireActivity(),
            "Something went wrong opening this setting",
            Toast.LENGTH_SHORT,
        ).show()
    }

    /**
     * Checks that something resolves the intent before starting it, so a missing APN screen goes
     * straight to the fallback. Security, remote and unexpected failures are reported and then
     * also retried with the fallback, while ActivityNotFoundException only shows the not-available
     * toast.
     */
    private fun openApnSettings() {
        val intent = Intent(Settings.ACTION_APN_SETTINGS)
        try {
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                tryFallbackApnIntent()
            }
        } catch (error: SecurityException) {
            reportLaunchFailure(error, intent)
            tryFallbackApnIntent()
        } catch (error: RemoteException) {
            reportLaunchFailure(error, intent)
            tryFallbackApnIntent()
        } catch (error: ActivityNotFoundException) {
            reportLaunchFailure(error, intent)
            displayActionNotAvailableToast()
        } catch (error: Exception) {
            reportLaunchFailure(error, intent)
            tryFallbackApnIntent()
        }
    }

    /**
     * The last attempt: an explicit component in the system settings package, started with
     * ACTION_MAIN. Every path from here ends in a start or a toast, with no further fallback.
     * Failures are reported under the default "open_settings" operation.
     */
    private fun tryFallbackApnIntent() {
        // Try alternative APN settings intent for some devices
        val fallbackIntent = Intent(Intent.ACTION_MAIN).apply {
            setClassName("com.android.settings", "com.android.settings.ApnSettings")
        }
        try {
            if (fallbackIntent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(fallbackIntent)
            } else {
                displayActionNotAvailableToast()
            }
        } catch (error: SecurityException) {
            reportLaunchFailure(error, fallbackIntent)
            displayPermissionDeniedToast()
        } catch (error: RemoteException) {
            reportLaunchFailure(error, fallbackIntent)
            displaySystemBusyToast()
        } catch (error: ActivityNotFoundException) {
            reportLaunchFailure(error, fallbackIntent)
            displayActionNotAvailableToast()
        } catch (error: Exception) {
            reportLaunchFailure(error, fallbackIntent)
            displayUnexpectedErrorToast()
        }
    }

    /**
     * Cancels icon loads and drops the item bindings before the binding is cleared, so no
     * coroutine or list keeps references to views of the destroyed hierarchy.
     */
    override fun onDestroyView() {
        customIconsJob?.cancel()
        appIconTargets = emptyList()
        super.onDestroyView()
        _binding = null
    }
}
