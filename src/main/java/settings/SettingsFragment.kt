/*
 * Builds the settings screen from one binding. The e-mail row shows the latest address from
 * EmailViewModel and opens EmailDialog. The consent switch mirrors the profile repository and
 * writes each toggle back to it. The e-mail state follows viewLifecycleOwner, while the profile
 * subscription is held in consent and disposed in onDestroyView, so each new view subscribes
 * afresh.
 */
package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.binding3.SettingsBinding
import app.user.update.UserUpdateRepository
import com.dormeria.R
import email.EmailDialog
import email.EmailViewModel
import email.state.EmailState
import id.UserProfile
import io.reactivex.rxjava3.disposables.Disposable
import lifecycleext.observe

/**
 * The drawer's Settings: the account's e-mail, which opens its edit dialog, and the privacy
 * switch for analytics tracking.
 */
class SettingsFragment : Fragment() {
    /**
     * The factory reads SettingsComponent.instance only on first access to the view model, so the
     * instance must be set by then; one service backs both the view model and its
     * UserUpdateRepository.
     */
    private val emailViewModel: EmailViewModel by viewModels {
        viewModelFactory {
            initializer {
                val service = SettingsComponent.instance.service
                EmailViewModel(service, UserUpdateRepository(service))
            }
        }
    }
    /**
     * Holds the subscription of the current view only; onViewCreated replaces it and onDestroyView
     * disposes it.
     */
    private var consent: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SettingsBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = SettingsBinding.bind(view)
        binding.toolbar.toolbar.setTitle(R.string.drawer_settings)
        binding.titleText.setText(R.string.settings_account)
        binding.firstSection.titleText.setText(R.string.email_title)
        binding.firstSection.root.setOnClickListener {
            // The tag check stops repeated taps, or a dialog restored after recreation, from
            // stacking a second dialog.
            if (childFragmentManager.findFragmentByTag(EmailDialog.TAG) == null) {
                EmailDialog().show(childFragmentManager, EmailDialog.TAG)
            }
        }
        // Any state other than Ready, or a blank address, shows the placeholder; for example, an
        // address of "   " becomes null through ifBlank and falls through to email_placeholder.
        observe(viewLifecycleOwner, emailViewModel.state()) { state ->
            binding.firstSection.subtitleText.text = (state as? EmailState.Ready)?.previousEmail?.ifBlank { null }
                ?: getString(R.string.email_placeholder)
        }
        binding.descriptionText.setText(R.string.settings_privacy)

        val profiles = SettingsComponent.instance.userProfileRepository()
        val consentSwitch = binding.secondSection.firstSwitch
        consentSwitch.setText(R.string.tracking_consent)
        binding.secondSection.captionText.setText(R.string.tracking_consent_caption)
        // An empty profile shows the switch as off.
        consent = profiles.observeProfile().subscribe { profile ->
            consentSwitch.isChecked = profile.map(UserProfile::hasTrackingConsent).orElse(false)
        }
        // Attached after subscribing, so a value delivered during subscribe() sets the switch
        // without calling updateProfile; each toggle after that writes a profile built only from
        // the new consent value.
        consentSwitch.setOnCheckedChangeListener { _, checked -> profiles.updateProfile(UserProfile(checked)) }
    }

    override fun onDestroyView() {
        // Disposed before super, so the switch of the destroyed view gets no more updates.
        consent?.dispose()
        super.onDestroyView()
    }
}
