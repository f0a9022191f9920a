package app.contact

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import app.email.sendEmail
import app.res.ResourceIds
import app.text.TextResource
import app.ui.createAlert
import logging.LogLevel
import logging.Logger
import r5.b_2

fun Activity.createSupportDialog(
    supportInfo: SeriesBookings,
): b_2 {
    // The `when` is an expression without `else`, so a new SeriesBookings subtype won't compile
    // until it gets a branch here.
    return when (supportInfo) {
        is SeriesBookings.Generic ->
            createEmailSupportDialog(this, supportInfo)

        is SeriesBookings.Log ->
            createLogDialog(this, supportInfo)

        is SeriesBookings.Pay ->
            createPaySupportDialog(this, supportInfo)
    }
}

private fun createEmailSupportDialog(activity: Activity, supportInfo: SeriesBookings.Generic): b_2 {
    return b_2(activity).apply {
        t(supportInfo.message)
        F(ResourceIds.supportDialogTitle)
        j(ResourceIds.closeLabel) { di, _ -> onDismissClick(di, ) }
        w()
    }
}

private fun onDismissClick(di: DialogInterface, ) {
    di.dismiss()
}

private fun createLogDialog(activity: Activity, supportInfo: SeriesBookings.Log): b_2 {
    val builder = b_2(activity)
    return builder.apply {
        t(supportInfo.message)
        F(ResourceIds.supportDialogTitle)
        // The builder is passed along only as the log source if no email app is found.
        p(ResourceIds.sendEmailLabel) { di, _ -> sendSupportEmail(activity, supportInfo, builder, di, ) }
        j(ResourceIds.closeLabel) { di, _ -> onCloseClick(di, ) }
        w()
    }
}

private fun sendSupportEmail(
    activity: Activity,
    supportInfo: SeriesBookings.Log,
    dialog: b_2,
    di: DialogInterface,
    
) {
    // The support dialog closes before the email intent starts. If it fails, a separate alert is
    // shown instead of reopening it.
    di.dismiss()
    sendEmail(
        activity = activity,
        to = TextResource.fromText(supportInfo.recipient),
        subject = TextResource.fromText(supportInfo.subject),
        body = TextResource.fromText(supportInfo.body),
        TextResource.EMPTY,
        onEmailNotFound = { exception -> onEmailNotFound(dialog, activity, exception) },
    )
}

private fun onEmailNotFound(dialog: b_2, activity: Activity, exception: ActivityNotFoundException) {
    if (Logger.isLoggable(LogLevel.WARN)) {
        Logger.warn(dialog, "No email client installed", exception)
    }
    // This alert only has a close button and offers no other way to reach support.
    activity.createAlert(
        title = TextResource.fromResource(ResourceIds.noEmailClientTitle),
        negativeButton = TextResource.fromResource(ResourceIds.closeLabel),
    ).show()
}

private fun onCloseClick(di: DialogInterface, ) {
    di.dismiss()
}

private fun createPaySupportDialog(activity: Activity, supportInfo: SeriesBookings.Pay): b_2 {
    val builder = b_2(activity)
    return builder.apply {
        t(supportInfo.message)
        F(ResourceIds.supportDialogTitle)
        p(ResourceIds.sendEmailLabel) { di, _ -> sendPaySupportEmail(activity, supportInfo, builder, di, ) }
        j(ResourceIds.closeLabel) { di, _ -> onCancelClick(di, ) }
        w()
    }
}

private fun onCancelClick(di: DialogInterface, ) {
    di.dismiss()
}

private fun sendPaySupportEmail(
    activity: Activity,
    supportInfo: SeriesBookings.Pay,
    dialog: b_2,
    di: DialogInterface,
    
) {
    di.dismiss()
    // Unlike the log email, the subject is the dialog message and the body is left empty.
    sendEmail(
        activity = activity,
        to = TextResource.fromText(supportInfo.recipient),
        subject = TextResource.fromText(supportInfo.message),
        body = TextResource.EMPTY,
        TextResource.EMPTY,
        onEmailNotFound = { exception -> onPayEmailNotFound(dialog, activity, exception) },
    )
}

private fun onPayEmailNotFound(dialog: b_2, activity: Activity, exception: ActivityNotFoundException) {
    if (Logger.isLoggable(LogLevel.WARN)) {
        Logger.warn(dialog, "No email client installed", exception)
    }
    activity.createAlert(
        title = TextResource.fromResource(ResourceIds.noEmailClientTitle),
        negativeButton = TextResource.fromResource(ResourceIds.closeLabel),
    ).show()
}
