package app.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import text.TextResource

/** An alert with a title and a button that closes it. */
fun Activity.createAlert(title: TextResource, negativeButton: TextResource): AlertDialog =
    MaterialAlertDialogBuilder(this)
        .setTitle(title.resolve(this))
        .setNegativeButton(negativeButton.resolve(this), null)
        .create()
