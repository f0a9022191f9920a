/*
 * Hosts the ride-creation map screen. A lazily created RideCreationViewModel supplies marker,
 * button and bottom-sheet state, plus an actions object whose streams turn into snackbars, alert
 * dialogs, navigation and cancellation notes. Once MapCamera delivers the map, three MapTask parts
 * are created and run through setup, bind and start, with the action observers attached between
 * setup and bind. Dialog buttons and cancels call back into the actions through
 * handleReminderAction, and the open dialog is tracked so it can be dismissed on destroy.
 */
package app.map

import savedstate.SavedStateDelegate
import destinations.ReminderEvent
import ride.creation.DialogModel
import ride.creation.ReminderType
import ride.creation.StartData
import ride.creation.StartDataFactory
import navigation.navigator
import analytics.logEvent
import app.analytics.events.AnalyticsEvent
import events.ConsumableEvent
import app.analytics.events.CancellationIconA
import app.analytics.events.CancellationIconB
import app.analytics.events.ReasonA
import app.analytics.events.ReasonB
import base.BaseFragment
import app.common.MapHost
import app.lifecycle.observe
import insets.Fit
import insets.InsetsFitter
import cancellation.CancellationNoteFactory
import ride.creation.viewmodel.RideCreationActions
import ride.creation.viewmodel.RideCreationViewModel
import ride.creation.binding.RideCreationMapBinding
import app.map.ui.MapCamera
import dialogs.AlertDialogBuilder
import androidx.lifecycle.ViewModelProvider
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class MapFragment : BaseFragment<RideCreationMapBinding>(), MapHost {
    /**
     * The newInstance functions write this before the fragment is shown, and only the viewModel
     * initializer reads it, setting it back to null afterwards.
     */
    internal var startData: StartData? by SavedStateDelegate()
    private val inflater = RideCreationMapBinding::inflate

    // The start data is handed to the view model once and then cleared.
    private val viewModel: RideCreationViewModel by lazy {
        // A recreated fragment finds its start data cleared; its view model is then taken from the
        // store, and only a fragment that has none starts from empty start data.
        val data = startData ?: StartData()
        startData = null
        ViewModelProvider(this, StartDataFactory(data)).get(RideCreationViewModel::class.java)
    }

    /**
     * Reading actions forces the viewModel initializer, so the first access also consumes
     * startData.
     */
    private val actions: RideCreationActions by lazy {
        viewModel.actions
    }

    /**
     * Holds the one dialog currently shown from actions.dialogs, replaced on each new dialog and
     * dismissed in onDestroy.
     */
    private var currentDialog: Dialog? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> RideCreationMapBinding =
        inflater

    private fun observeActions(actions: RideCreationActions) {
        // Each message shows with up to five lines and is consumed only when its snackbar is
        // dismissed.
        observe(actions.messages) {
            showSnackbar(
                it.value,
                binding.coordinatorLayout,
                binding.coordinatorLayout,
                onDismissed = it::consume,
                isError = false,
                maxLines = 5
            )
        }

        observe(actions.dialogs) {
            // Dismissing before replacing keeps at most one dialog from this stream on screen, and
            // the field never loses track of a shown dialog.
            currentDialog?.dismiss()
            currentDialog = createAlertDialog(it).apply { show() }
        }

        observe(actions.events) {
            if (it.value is ReminderEvent)
                navigator.navigate(it.value)
            else
                navigator.navigate(it.value)
            it.consume()
        }

        observe(actions.backEvents) {
            navigator.navigateUp()
        }

        observe(actions.cancellationNotes) {
            // The reason is logged whether or not a note is shown, and a note appears only when
            // the event carries text.
            val reason = it.reason
            reason?.logEvent()
            val text = it.text
            if (text != null) {
                val uri = it.uri
                // ReasonA maps to CancellationIconA and ReasonB to CancellationIconB, while any
                // other reason, or none, gives no icon; a null uri is passed on as null.
                val icon: AnalyticsEvent? =
                    when (it.reason) {
                        ReasonA -> CancellationIconA
                        ReasonB -> CancellationIconB
                        else -> null
                    }
                navigator.show(CancellationNoteFactory.create(text, uri?.toString(), icon))
            }
        }
    }

    /**
     * For TextContent, the title and the message are each set only when non-null and are resolved
     * against the dialog's context.
     */
    private fun createAlertDialog(consumable: ConsumableEvent<DialogModel>): Dialog {
        val dialogModel: DialogModel = consumable.value
        return AlertDialogBuilder(requireContext()).apply {
            when (dialogModel) {
                is DialogModel.TextContent -> {
                    dialogModel.title?.let {
                        setTitle(it.resolve(context))
                    }
                    dialogModel.message?.let {
                        setMessage(it.resolve(context))
                    }
                }
                is DialogModel.MessageContent -> {
                    setMessageText(dialogModel.message)
                }
            }

            // A button logs its event and triggers a reminder action only when it carries a
            // reminderType, and otherwise its click does nothing here.
            dialogModel.positiveButton?.let { button ->
                setPositiveButton(button.text.resolve(context)) { _, _ ->
                    button.reminderType?.let { reminderType ->
                        button.event.logEvent()
                        handleReminderAction(reminderType)
                    }
                }
            }

            dialogModel.negativeButton?.let { button ->
                setNegativeButton(button.text.resolve(context)) { _, _ ->
                    button.reminderType?.let { reminderType ->
                        button.event.logEvent()
                        handleReminderAction(reminderType)
                    }
                }
            }

            // On cancel the optional dismissReminder runs first and then the event is consumed;
            // setCancelable(true) lets the dialog be cancelled so this listener can run.
            setOnCancelListener {
                dialogModel.dismissReminder?.let {
                    handleReminderAction(it)
                }
                consumable.consume()
            }
            setCancelable(true)
        }.create()
    }

    /**
     * Maps each of the four reminder types to the matching call on actions.
     */
    private fun handleReminderAction(type: ReminderType) {
        when (type) {
            ReminderType.ACCEPT_TICKET_REMINDER -> actions.acceptTicketReminder()
            ReminderType.REJECT_TICKET_REMINDER -> actions.rejectTicketReminder()
            ReminderType.CONFIRM_PAYMENT_METHOD_REMINDER -> actions.confirmPaymentMethodReminder()
            ReminderType.REJECT_PAYMENT_METHOD_REMINDER -> actions.rejectPaymentMethodReminder()
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps a shown dialog from outliving the fragment.
        currentDialog?.dismiss()
        currentDialog = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val windowInsetsHelper = InsetsFitter(requireActivity().window)
        // The top spacer and the bottom sheet are padded by system bar insets, and applyInsets
        // runs only after both are registered.
        windowInsetsHelper.fit(binding.topInsetSpace) { Fit.Padding.of(Fit.SystemBars) }
        windowInsetsHelper.fit(binding.dynamicBottomSheet) { Fit.Padding.of(Fit.SystemBars) }
        windowInsetsHelper.applyInsets()

        // Everything in this block runs only after MapCamera hands over the map, so the parts that
        // need it are built here.
        MapCamera.initialize(binding.mapView, savedInstanceState, viewLifecycleOwner.lifecycle) { map ->
            val parts = listOf(
                MapController(this, viewModel.mapMarkers, map),
                MapButtonsHelper(this, viewModel.buttonsState),
                BottomSheetFragmentHelper(
                    this,
                    viewModel.bottomSheetState
                ) { viewModel.mapMarkers.refresh() }
            )

            // Every part finishes setup before actions are observed, and all parts are bound
            // before any starts; the bottom sheet helper's callback refreshes the map markers.
            parts.forEach(MapTask::setup)

            observeActions(actions)

            parts.forEach(MapTask::bind)

            parts.forEach(MapTask::start)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back is always reported as handled, and navigating up happens only through the
        // backEvents observer above.
        actions.backPressed()
        return true
    }
}
