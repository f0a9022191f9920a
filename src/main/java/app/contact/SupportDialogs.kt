/*
 * Shows one of three support dialogs chosen by the SeriesBookings case: Generic offers only a
 * close button, while Log and Pay also offer to send an email. Each builder shows its dialog
 * before returning, and the email path falls back to an alert when no mail app can take the
 * request.
 */
package app.contact

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import app.email.sendEmail
import app.res.ResourceIds
import text.TextResource
import app.ui.createAlert
import logging.LogLevel
import logging.Logger
import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun Activity.createSupportDialog(
    supportInfo: SeriesBookings,
): MaterialAlertDialogBuilder {
    // Used as an expression, the when must cover every case, so adding a SeriesBookings case
    // requires a new branch here.
    return when (supportInfo) {
        is SeriesBookings.Generic ->
            createEmailSupportDialog(this, supportInfo)

        is SeriesBookings.Log ->
            createLogDialog(this, supportInfo)

        is SeriesBookings.Pay ->
            createPaySupportDialog(this, supportInfo)
    }
}

private fun createEmailSupportDialog(activity: Activity, supportInfo: SeriesBookings.Generic): MaterialAlertDialogBuilder {
    return MaterialAlertDialogBuilder(activity).apply {
        setMessage(supportInfo.message)
        setTitle(ResourceIds.supportDialogTitle)
        setNegativeButton(ResourceIds.closeLabel) { di, _ -> onDismissClick(di, ) }
        // show() already displays the dialog; calling show() again on the returned builder opens a
        // second one.
        show()
    }
}

private fun onDismissClick(di: DialogInterface, ) {
    di.dismiss()
}

private fun createLogDialog(activity: Activity, supportInfo: SeriesBookings.Log): MaterialAlertDialogBuilder {
    val builder = MaterialAlertDialogBuilder(activity)
    return builder.apply {
        setMessage(supportInfo.message)
        setTitle(ResourceIds.supportDialogTitle)
        setPositiveButton(ResourceIds.sendEmailLabel) { di, _ -> sendSupportEmail(activity, supportInfo, builder, di, ) }
        setNegativeButton(ResourceIds.closeLabel) { di, _ -> onCloseClick(di, ) }
        show()
    }
}

private fun sendSupportEmail(
    activity: Activity,
    supportInfo: SeriesBookings.Log,
    dialog: MaterialAlertDialogBuilder,
    di: DialogInterface,
    
) {
    // The support dialog is closed before the mail app is launched, so it is already gone if the
    // fallback alert appears.
    di.dismiss()
    sendEmail(
        activity = activity,
        to = TextResource.of(supportInfo.recipient),
        subject = TextResource.of(supportInfo.subject),
        body = TextResource.of(supportInfo.body),
        TextResource.of(""),
        onEmailNotFound = { exception -> onEmailNotFound(dialog, activity, exception) },
    )
}

private fun onEmailNotFound(dialog: MaterialAlertDialogBuilder, activity: Activity, exception: ActivityNotFoundException) {
    // The level check means the warning is only built when WARN is enabled.
    if (Logger.isLoggable(LogLevel.WARN)) {
        Logger.warn(dialog, "No email client installed", exception)
    }
    // The fallback alert has only a title and a close button.
    activity.createAlert(
        title = TextResource.of(ResourceIds.noEmailClientTitle),
        negativeButton = TextResource.of(ResourceIds.closeLabel),
    ).show()
}

private fun onCloseClick(di: DialogInterface, ) {
    di.dismiss()
}

/**
 * Mirrors the Log dialog; only the content of the email sent from the positive button differs.
 */
private fun createPaySupportDialog(activity: Activity, supportInfo: SeriesBookings.Pay): MaterialAlertDialogBuilder {
    val builder = MaterialAlertDialogBuilder(activity)
    return builder.apply {
        setMessage(supportInfo.message)
        setTitle(ResourceIds.supportDialogTitle)
        setPositiveButton(ResourceIds.sendEmailLabel) { di, _ -> sendPaySupportEmail(activity, supportInfo, builder, di, ) }
        setNegativeButton(ResourceIds.closeLabel) { di, _ -> onCancelClick(di, ) }
        show()
    }
}

private fun onCancelClick(di: DialogInterface, ) {
    di.dismiss()
}

private fun sendPaySupportEmail(
    activity: Activity,
    supportInfo: SeriesBookings.Pay,
    dialog: MaterialAlertDialogBuilder,
    di: DialogInterface,
    
) {
    di.dismiss()
    sendEmail(
        activity = activity,
        to = TextResource.of(supportInfo.recipient),
        subject = TextResource.of(supportInfo.message),
        body = TextResource.of(""),
        TextResource.of(""),
        onEmailNotFound = { exception -> onPayEmailNotFound(dialog, activity, exception) },
    )
}

/**
 * Same fallback as onEmailNotFound: a WARN log, then a close-only alert.
 */
private fun onPayEmailNotFound(dialog: MaterialAlertDialogBuilder, activity: Activity, exception: ActivityNotFoundException) {
    if (Logger.isLoggable(LogLevel.WARN)) {
        Logger.warn(dialog, "No email client installed", exception)
    }
    activity.createAlert(
        title = TextResource.of(ResourceIds.noEmailClientTitle),
        negativeButton = TextResource.of(ResourceIds.closeLabel),
    ).show()
}
