/*
 * Draws a drawable into a bitmap at its intrinsic size and wraps it as a map marker icon.
 */
package app.map.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** Map marker icons from the app's drawables (vectors included), drawn at their own size. */
class MarkerIconFactory(private val context: Context) {
    fun fromResource(@DrawableRes resId: Int): BitmapDescriptor {
        // Throws when the resource does not resolve to a drawable.
        val drawable = ContextCompat.getDrawable(context, resId)!!
        // Drawables with no intrinsic size report -1, so each side is raised to at least 1 px,
        // because createBitmap rejects zero or negative sizes.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
