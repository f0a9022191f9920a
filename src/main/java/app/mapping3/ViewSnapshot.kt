package app.mapping3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

// Renders the view at its unconstrained size into a bitmap usable as a map icon.
fun snapshotView(view: View): BitmapDescriptor {
    // UNSPECIFIED lets the view take its wrap-content size. A view that measures to zero width or
    // height makes createBitmap throw.
    view.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val bitmap =
        Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
    // The view must be laid out before drawing, or it renders with no size.
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    view.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
