/*
 * Shows the e-mail edit dialog and wires it to EmailViewModel: typing and the save button go to
 * the view model, its state sets what is enabled and the hint text, its errors go to the field,
 * and a finished save closes the dialog.
 */
package email

import android.app.Dialog
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.binding.EditTextDialogBinding
import com.dormeria.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import lifecycleext.observe
import lifecycleext.observeEvents

/**
 * The edit-text dialog for the e-mail, over the settings screen that owns its view model.
 */
class EmailDialog : DialogFragment() {
    /**
     * Owned by the parent fragment, so the dialog and the settings screen share one instance and
     * its state outlives the dialog.
     */
    private val viewModel: EmailViewModel by viewModels({ requireParentFragment() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = EditTextDialogBinding.inflate(layoutInflater, null, false)
        binding.titleText.setText(R.string.email_title)
        binding.iconImage.setImageResource(R.drawable.ic_email)
        binding.positiveButton.setText(R.string.save)
        // The field is filled once here; later states never rewrite its text, so the user's typing
        // is not overwritten.
        binding.inputField.setText(viewModel.state().value.email)
        binding.inputField.doAfterTextChanged { viewModel.onEmailChanged(it?.toString().orEmpty()) }
        binding.positiveButton.setOnClickListener { viewModel.save() }
        observe(this, viewModel.state()) { state ->
            binding.inputLayout.isEnabled = !state.isInvalid
            binding.positiveButton.isEnabled = state.isSaveEnabled
            binding.messageText.text = state.message.resolve(requireContext())
        }
        observeEvents(this, viewModel.errors()) { binding.inputLayout.error = it.resolve(requireContext()) }
        // Collected from creation, so a save that ends while the dialog is stopped still dismisses
        // it.
        observeEvents(this, viewModel.savedEvents()) { dismiss() }
        return MaterialAlertDialogBuilder(requireContext()).setView(binding.root).create()
    }

    companion object {
        const val TAG = "email"
    }
}
