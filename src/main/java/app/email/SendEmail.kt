/*
 * Builds a mailto SENDTO intent from resolved text resources and opens it through a chooser. A
 * missing mail app reaches onEmailNotFound whichever step finds it.
 */
package app.email

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import text.TextResource

/**
 * Opens a mail app with the recipient, subject and body filled in, through a chooser with the
 * given title; [onEmailNotFound] runs when no app can send it.
 */
fun sendEmail(
    activity: Activity,
    to: TextResource,
    subject: TextResource,
    body: TextResource,
    chooserTitle: TextResource,
    onEmailNotFound: (ActivityNotFoundException) -> Unit,
) {
    // SENDTO with a bare mailto URI limits the chooser to mail apps, and EXTRA_EMAIL takes the
    // recipient as an array.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(to.resolve(activity)))
        .putExtra(Intent.EXTRA_SUBJECT, subject.resolve(activity))
        .putExtra(Intent.EXTRA_TEXT, body.resolve(activity))
    try {
        // Checking first turns a missing mail app into the same exception that startActivity
        // throws, so both cases share one handler.
        if (intent.resolveActivity(activity.packageManager) == null) throw ActivityNotFoundException("No email app")
        activity.startActivity(Intent.createChooser(intent, chooserTitle.resolve(activity)))
    } catch (exception: ActivityNotFoundException) {
        onEmailNotFound(exception)
    }
}
