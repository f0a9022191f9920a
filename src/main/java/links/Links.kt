/*
 * Fires an ACTION_VIEW intent; with no app for the link, startActivity throws.
 */
package links

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens [link] in the browser or the app that handles it.
 */
fun Context.openLink(link: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
}
