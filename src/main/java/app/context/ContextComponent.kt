/*
 * Reading instance before it is assigned throws UninitializedPropertyAccessException.
 */
package app.context

import android.content.res.Resources

interface ContextComponent {
    fun resources(): Resources

    companion object {
        lateinit var instance: ContextComponent
    }
}
