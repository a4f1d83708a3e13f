/*
 * Builds the screen that shows support, feedback, reload and branding options, bound through data
 * binding to the SettingsViewModel shared with the host activity. onViewCreated wires click
 * handlers that open a browser, an email client or a reload, plus a switch that swaps two launcher
 * components. It then observes the view model's SettingsConfiguration, and each emission runs
 * parseAppConfiguration to set card visibility, render the support message and save the support
 * address that the email handler reads on later clicks. Branding is decided in a coroutine after
 * reading a licence flag from PreferenceDataStoreHelper. The binding is only valid between
 * onCreateView and onDestroyView.
 */
package org.prilelix.managedsettings.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.prilelix.managedsettings.R
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.managedsettings.data.local.RestrictionPreferenceKeys
import org.prilelix.managedsettings.databinding.FragmentConfigsBinding
import org.prilelix.managedsettings.model.SettingsConfiguration

/**
 * Name of the private SharedPreferences file behind prefs; MAIL_PREFS is the key for the support
 * address written by parseAppConfiguration and read by the email click handler.
 */
const val APP_PREFS = "MANAGED_SETTINGS_PREFS"
const val MAIL_PREFS = "SUPPORT_MAIL"

class ConfigsFragment : Fragment() {


    /**
     * activityViewModels scopes this to the host activity, so reload() here and any activity-level
     * observers share one configuration.
     */
    private val viewModel: SettingsViewModel by activityViewModels()
    private var _binding: FragmentConfigsBinding? = null
    /**
     * Assigned in onViewCreated before the configuration observer is registered, so
     * parseAppConfiguration can rely on it being set.
     */
    private lateinit var preferenceDataStoreHelper: PreferenceDataStoreHelper

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Lazy because requireActivity() throws until the fragment is attached; the first access
     * happens in onViewCreated.
     */
    private val prefs: SharedPreferences by lazy {
        requireActivity().getSharedPreferences(
            APP_PREFS, Context.MODE_PRIVATE
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_configs,container,false)

        binding.mainViewModel = viewModel
        // Makes LiveData expressions in the layout follow the view lifecycle, so they stop
        // updating once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asks the host activity to rebuild its options menu whenever this screen's view is
        // created.
        requireActivity().invalidateOptionsMenu()

        // Built here rather than in a field initializer because it needs an attached activity.
        preferenceDataStoreHelper = PreferenceDataStoreHelper(requireActivity())

        //Add version codes and names
        binding.versionName.text = "Version: 1.0.3.4"
        binding.versionCode.text = "Version code: 1034"

        //Make HYPERLINKS clickable
        //Add link to support
        makeLinks(
            binding.supportMsg,
            Pair(
                "the documentation",
                View.OnClickListener {
                    // startActivity throws when no app handles ACTION_VIEW for the link; the catch
                    // shows a toast instead of crashing.
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://project-site.example/projects/managed-settings/")
                            )
                        )
                    } catch (e: Exception) {
                        Toast.makeText(
                            requireActivity(),
                            "A supported web browser or engine is required",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )
        )

        //Add link to the project page
        makeLinks(
            binding.aboutMsg,
            Pair(
                "project page",
                View.OnClickListener {
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://project-site.example/projects/managed-settings/")
                            )
                        )
                    } catch (e: Exception) {
                        Toast.makeText(
                            requireActivity(),
                            "A supported web browser or engine is required",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )
        )

        //Start sending email to support
        binding.support.root.setOnClickListener {
            // Uses the built-in address until a managed configuration has stored a custom one
            // under MAIL_PREFS.
            val supportMail = prefs.getString(MAIL_PREFS, "project-support@project-site.example")
            try {
                //Open email client.
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:$supportMail") // only email apps should handle this
                    putExtra(Intent.EXTRA_SUBJECT, "MANAGED SETTINGS Support")
                }
                // The chooser makes the user pick a mail client each time rather than using a
                // saved default.
                startActivity(Intent.createChooser(emailIntent, "Select your email client"))
            } catch (e: Exception) {
                Toast.makeText(
                    requireActivity(),
                    "A supported client is required to email support",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        //Re-read the managed configuration
        binding.reload.root.setOnClickListener {
            // Any new configuration this produces reaches parseAppConfiguration through the
            // observer registered at the end of this method.
            viewModel.reload()
        }

        //Open feedback form
        binding.feedback.root.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=sf_link")
                    )
                )

            } catch (e: Exception) {
                Toast.makeText(
                    requireActivity(),
                    "A supported web browser or engine is required",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        //Start Discord
        binding.discord.root.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://discord.gg/INVITE_CODE")
                    )
                )

            } catch (e: Exception) {
                Toast.makeText(
                    requireActivity(),
                    "A supported web browser or engine is required",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        //Change icon
        binding.prilelixIcon.enablePrilelixIcon.isChecked = prefs.getBoolean("IS_CHECKED", true)
        // The stored state is applied before the listener is attached, so restoring it does not
        // fire the listener; both branches pass the same two component names in opposite order and
        // persist the choice under IS_CHECKED.
        binding.prilelixIcon.enablePrilelixIcon.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                changeEnabledComponent(
                    requireActivity(),
                    "org.prilelix.managedsettings.ui.MainActivity",
                    "org.prilelix.managedsettings.ui.MainActivityAlias"
                )
                // apply() writes asynchronously, so the switch returns without waiting for disk.
                prefs.edit().putBoolean("IS_CHECKED", true).apply()
            } else {
                changeEnabledComponent(
                    requireActivity(),
                    "org.prilelix.managedsettings.ui.MainActivityAlias",
                    "org.prilelix.managedsettings.ui.MainActivity"
                )
                prefs.edit().putBoolean("IS_CHECKED", false).apply()
            }
        }
        //Parse managed configuration
        viewModel.settingsConfiguration.observe(viewLifecycleOwner) { appConfiguration ->
            parseAppConfiguration(appConfiguration)
        }
    }

    /**
     * The icon card is shown only while no managed configuration has been received; support cards
     * change only when supportSettings is present, otherwise they keep their previous visibility.
     */
    private fun parseAppConfiguration(configuration: SettingsConfiguration) {

        //Customize Icon visibility
        binding.iconCard.setVisibleOrGone(!configuration.managedConfigReceived)
        //Support check
        configuration.supportSettings?.let { supportSettings ->
            //Customize Feedback and Discord visibility
            binding.feedbackCard.setVisibleOrGone(supportSettings.showFeedbackSettings)
            binding.discordCard.setVisibleOrGone(supportSettings.showFeedbackSettings)
            binding.reloadConfigCard.setVisibleOrGone(supportSettings.showReloadSettings)
            //Customize support msg
            binding.supportMsg.text = HtmlCompat.fromHtml(supportSettings.supportMessageSettings, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Without LinkMovementMethod the anchors from the HTML would be drawn but would not
            // respond to taps.
            binding.supportMsg.movementMethod = LinkMovementMethod.getInstance()
            //Store custom support mail
            prefs.edit().putString(MAIL_PREFS, supportSettings.customMailSettings).apply()
            //Set custom support mail
            binding.support.settingsSubtitle.text = "Email: ${supportSettings.customMailSettings}"
        }

        // Launched in the fragment's lifecycleScope because reading the licence flag from
        // DataStore suspends.
        lifecycleScope.launch {

            // Defaults to false when the key has never been written, which selects the unlicensed
            // branch below.
            val isLicenced = preferenceDataStoreHelper.getFirstPreference(
                RestrictionPreferenceKeys.IS_LICENCED,
                defaultValue = false
            )


            //Check if already is licenced
            if (isLicenced) {
                //Customize Copyright visibility
                configuration.customizationSettings?.let {
                    // removeBrand is passed as isGone for the about text and brand image and
                    // inverted for the mini logo, so exactly one of the two brandings is flagged
                    // gone.
                    binding.aboutMsg.setVisibleOrGone(isGone = it.removeBrand)
                    binding.prilelixImg.setVisibleOrGone(isGone = it.removeBrand)
                    binding.miniLogo.setVisibleOrGone(isGone = !it.removeBrand)
                }
            } else {
                // Without a licence removeBrand is ignored: any customization block forces the
                // about text and image gone and the mini logo shown, while a missing block leaves
                // them untouched.
                if (configuration.customizationSettings != null) {
                    binding.aboutMsg.setVisibleOrGone(isGone = true)
                    binding.prilelixImg.setVisibleOrGone(isGone = true)
                    binding.miniLogo.setVisibleOrGone(isGone = false)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view can be collected; the binding getter throws
        // if used after this.
        _binding = null
    }

}
