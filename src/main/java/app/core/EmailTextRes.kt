/*
 * Holds one string resource id, and ADDRESS points at the app's name resource.
 */
package app.core

import com.dormeria.R

object EmailTextRes {
    /** The app, as the support e-mail's subject names it. */
    val ADDRESS: Int = R.string.app_name
}
